/*
 * Grid-style variant of the home menu. bindViews turns the static parallel icon and title arrays
 * into one map per cell, with keys item_id and item_name, stored in menuItems2. It then attaches a
 * MenuGridAdapter and a MenuItemClickListener to the e_maingrid view. Because it overrides
 * bindViews completely, the parent's grid, channel strip and watchlist area are never set up here.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockMenu2 extends CBlockMenu {
	private static String[] menuTitles;
	private static Integer[] menuIcons;
	protected GridView mainGrid = null;
	/**
	 * Row maps for the grid cells, rebuilt on every bindViews.
	 */
	protected ArrayList menuItems2 = new ArrayList();

	static {
		// Parallel arrays: icon i goes with title i. bindViews loops over the titles' length and
		// indexes icons with it, so both must keep the same length (16).
		menuIcons = new Integer[]{new Integer(R.drawable.wdzx),
				new Integer(R.drawable.zjll),
				new Integer(R.drawable.zdpm), new Integer(R.drawable.znxg),
				new Integer(R.drawable.dpfx),
				new Integer(R.drawable.bkjc),
				new Integer(R.drawable.wdkf),
				new Integer(R.drawable.wddz), new Integer(R.drawable.zx),
				new Integer(R.drawable.xxzx),
				new Integer(R.drawable.wtjy), new Integer(R.drawable.tgjy),
				new Integer(R.drawable.yxhd), new Integer(R.drawable.xgrl),
				new Integer(R.drawable.tbts), new Integer(R.drawable.xtgn)};

		menuTitles = new String[]{"我的自选", "最近浏览", "涨跌排名", "智能选股",
				"大盘分析", "主力数据", "我的客服", "我的定制", "资　　讯", "消息中心",
				"委托交易", "优秀投顾", "营销活动", "新股日历", "特别提示", "系统设置"};
	}

	public CBlockMenu2(Context context) {
		super(context);
	}

	public CBlockMenu2(Context context, AttributeSet atts) {
		super(context, atts);
	}

	@Override
	protected final boolean hasRefreshButton() {
		return false;
	}

	@Override
	public final void startNetwork() {
		// Unlike the parent, this ignores apnId and does nothing in portrait. In landscape it
		// shows a progress dialog (created on first use), resets the socket-started state and sets
		// the connection flags before opening the socket.
		if (!StockUtils.isPortrait) {
			if (this.progressDialog == null) {
				initProgress();
			}

			this.progressDialog.setMessage("正在请求数据...");
			this.progressDialog.show();
			ProgressDialog dialog = this.progressDialog;

			resetSocketStarted();

			stopped = false;
			connectPending = true;
			startSocket();
		}

	}

	@Override
	public final void bindViews() {
		this.mainGrid = ((GridView) findViewById(R.id.e_maingrid));

		Integer[] iconIds = menuIcons;
		String[] menuTitles = CBlockMenu2.menuTitles;

		// bindViews runs twice during initViews, once through super.initViews and once directly,
		// so clearing first keeps the list at 16 entries instead of 32.
		this.menuItems2.clear();

		int cnt = menuTitles.length;
		int i;
		for (i = 0; i < cnt; i++) {
			HashMap rowItem = new HashMap();
			rowItem.put("item_id", iconIds[i]);
			rowItem.put("item_name", menuTitles[i]);

			this.menuItems2.add(rowItem);
		}

		if (this.mainGrid != null) {
			// Setup adapter
			MenuGridAdapter adapter = new MenuGridAdapter(this, getContext());
			mainGrid.setAdapter(adapter);

			// Setup click listener
			mainGrid.setOnItemClickListener(new MenuItemClickListener(this));
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	@Override
	public final void initViews() {
		super.initViews();

		bindViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for exit confirmation like the parent but leaves CBlock.searchText as it is.
		boolean b = false;
		switch (keyCode) {
		case android.view.KeyEvent.KEYCODE_BACK:
			CStock.currentInstance.confirmExit();
			b = true;
			break;
		}
		return b;
	}
}
