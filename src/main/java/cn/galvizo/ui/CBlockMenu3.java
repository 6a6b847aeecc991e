/*
 * Home menu block that combines a grid of market rows, a strip of market tabs and an intraday
 * trend chart. startNetwork creates the grid once for group 11, seeds the tabs through loadGoods
 * and, in portrait, starts the grid and the popup. loadGoods turns each DataHeader into a map
 * keyed by view id and posts the rebuilt items vector to GoodsPostTask on the UI handler.
 * bindViews clears items and creates marketTab2 from it, while loadGoods refills the same vector.
 * refreshData and onKeyDown go to the parent first, then to the grid and chart.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.base.app.AppContext;

import com.zygj.stock.R;

import java.util.HashMap;
import java.util.Vector;

public class CBlockMenu3 extends CBlockMenu {

	protected DataHeader goods[];
	/**
	 * Rows for marketTab2: each entry is a HashMap from view id to display text, plus key 1
	 * holding the goods code.
	 */
	protected Vector items;
	protected MarketTab marketTab2;
	protected CBlockGrid grid = null;

	/**
	 * Found lazily from R.id.trendChart in both startNetwork and bindViews, so either call order
	 * sets it.
	 */
	protected CBlockPicCur curChart = null;

	protected int pageIndex = 0;

	public CBlockMenu3(Context context) {
		super(context);
	}

	public CBlockMenu3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final boolean hasRefreshButton() {
		return true;
	}

	@Override
	protected final void initTitleBar() {
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_home_title);
			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void startNetwork() {
		// The grid is built only on the first call; later calls reuse it and only restart its
		// network.
		if (null == grid) {
			grid = new CBlockGridView(this, getContext());
			grid.setRequestHandler(AppContext.getInstance());
			if (grid != null) grid.loadFromCache();
			grid.setupGroup(this, (short) 11, StockUtils.marketNames[11], (short) 0);
			CBlockGrid.noop();
			// Lines from CBlockGrid fill the tabs before any network reply arrives; a null or
			// empty array skips loadGoods, so no GoodsPostTask is posted here.
			DataHeader[] gs = CBlockGrid.emptyLines();
			if (gs != null && gs.length > 0) {
				loadGoods(gs, true);
			}
		}
		// The grid's network starts only in portrait; in landscape the grid is created but not
		// started here.
		if (StockUtils.isPortrait)
			grid.startNetwork();


		if(curChart == null) {
			curChart = (CBlockPicCur) findViewById(R.id.trendChart);
		}

		if (null != curChart) {
			curChart.autoSwitch = false;
			// A chart whose state code is 0 is given a default header with id 1 and reloaded; a
			// chart with any other code keeps its goods.
			if (null != curChart.dataState && curChart.dataState.code == 0) {
				curChart.onDataLoaded(new DataHeader(1, "上证指数"));
				curChart.onReload();
			}

		}
		if (blockGrid != null && StockUtils.isPortrait)
			initPopup();
	}

	protected final void loadGoods(DataHeader[] gs) {
		loadGoods(gs, true);
	}

	/**
	 * Rebuilds items from gs, skipping entries with a null or empty name. When gs is null or
	 * empty, items is left untouched, but a GoodsPostTask is still posted with value passed
	 * through.
	 */
	protected final void loadGoods(DataHeader[] gs, boolean value) {
		if (null != gs && gs.length > 0) {
			if (null == items)
				items = new Vector();
			else
				items.removeAllElements();

			int num = gs.length;
			// One PriceText serves both columns: format 2 renders lastPrice, then format 42
			// renders whatever DataHeader.getValue returns for that format.
			PriceText text = new PriceText(new Paint());
			for (int b = 0; b < num; b++) {
				if (gs[b].name == null || gs[b].name.length() <= 0)
					continue;

				HashMap map = new HashMap();
				map.put(R.id.text_tab_goodsum, gs[b].name);

				text.goodsId = gs[b].code;
				text.decimals = gs[b].decimals;
				text.format = 2;
				text.value = gs[b].lastPrice;
				map.put(R.id.text_tab_goodname, text.getText());

				text.format = 42;
				text.value = gs[b].getValue(text.format);
				map.put(R.id.text_tab_updown, text.getText());

				// Key 1 holds the goods code beside the three display texts.
				map.put(1, text.goodsId);

				// A row with code 2801003 is inserted at index 1 instead of appended, but only
				// when items already holds a row.
				if (gs[b].code == 2801003 && items.size() > 0)
					items.add(1, map);
				else
					items.add(map);

				// After b == 1 is added, map sits at index 1 whether it was appended or inserted
				// there, so the set calls swap the first two rows. Example: names A, B, C give
				// [A], then [B, A], then [B, A, C].
				if (1 == b && items.size() > 1) {	// 第二项与第一项交换位置
					HashMap top = (HashMap) items.get(0);
					items.set(0, map);
					items.set(1, top);
				}
			}
		}

		handler.post(new GoodsPostTask(this, value));
	}

	@Override
	public final void bindViews() {
		super.bindViews();

		if (null != blockGrid) {
			blockGrid.forceRefresh = true;
		}

		if (null == curChart) {
			curChart = (CBlockPicCur) findViewById(R.id.trendChart);
			if (null != curChart) {
				curChart.setBlockAndType(null, false);
				curChart.displayMode = 1;
			}
		}

		// items is emptied here, so later loadGoods calls refill this same vector for the tabs.
		if (null == items)
			items = new Vector();
		else
			items.removeAllElements();

		// The tab strip and its listener are set up only once, on the first bind that finds
		// R.id.market_tab.
		if (null == marketTab2) {
			marketTab2 = (MarketTab) findViewById(R.id.market_tab);
			if (null != items && null != marketTab2) {
				int[] refs = new int[] {R.id.text_tab_goodname,
						R.id.text_tab_goodsum,
						R.id.text_tab_updown};

				// Because items was just emptied, build receives null here; the three ids name the
				// map keys each tab displays.
				marketTab2.build(refs, items.size() <= 0 ? null : items);
				marketTab2.layoutTabs();
				marketTab2.setGravity(49);

			}
			MarketTabListener listener = new MarketTabListener(this);
			if (null != marketTab2) {
				marketTab2.setOnTabClickListener(listener);
				marketTab2.refresh();
			}
		}
	}

	@Override
	public final void onShow() {
		// Only the stopped flags are reset when the block is shown; no request is issued here.
		if (null != grid) grid.stopped = false;
		if (null != curChart) curChart.stopped = false;
	}

	@Override
	public final void refreshData() {
		super.refreshData();

		if (null != grid) {
			grid.refreshData();
		}
		if (null != curChart) {
			curChart.refreshData();
		}

		// A fresh lookup by id also refreshes the trend chart when curChart was never assigned.
		CBlockPicCur chart = (CBlockPicCur)findViewById(R.id.trendChart);
		if (null != chart) {
			chart.refreshData();
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		// The parent's refresh runs first, then this class's refreshData, so the grid and chart
		// are refreshed too.
		refreshData();
	}

	@Override
	public final void initViews() {
		super.initViews();

		if (null != titleText) {
			findViewById(R.id.c_gellryChannelContent);

			buildChannelViews();
			titleText.setOnClickListener(new ToggleClickListener(this));
		}
	}

	final void buildChannelViews() {

		// The title's right-hand arrow follows the channel container: down_up while it is on
		// screen, down_move while hidden. With no container, the drawable is left unchanged.
		if (channelContainer != null && channelContainer.isShown()) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_up, 0);
		}
		else if (channelContainer != null)
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_move, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the parent first. Only keys it does not handle reach the chart, and without a
		// chart they are reported as unhandled.
		boolean handled = super.onKeyDown(keyCode, event);
		if (handled)
			return true;

		if (curChart != null)
			return curChart.onKeyDown(keyCode, event);
		return false;
	}

}
