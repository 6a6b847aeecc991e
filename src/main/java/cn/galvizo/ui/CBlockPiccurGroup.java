/*
 * Hosts a flipper of chart, ranking web page, money, quote depth and trade pages, with a tab bar
 * that switches between them. onPrepare looks up the child blocks and configures them before
 * initFlipper. Whenever the data or the stock code changes, buildViews rebuilds the tabs: three
 * tabs while data is not ready, otherwise five. When readiness flips, updateTabSelection picks the
 * tab to show. Each stock change also reloads the ranking page with the stock code appended to
 * infoUrlPrefix.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.DataHeader;

import com.zygj.stock.R;

public class CBlockPiccurGroup extends CBlockEFlipper {
	protected CBlockPicCur picCur;
	protected CBlockQuoteL2 quoteL2;
	protected CBlockCurSets curSets;
	protected CBlockBaseWebPage orderCountPage;
	protected CBlockBargain bargain = null;
	protected final String infoUrlPrefix = cn.galvizo.StockUtils.serverUrl
			+ "/info/lh/lh.html?c=";
	protected String[] tabNames = { "走势", "龙虎", "资金", "十档", "分笔" };

	public CBlockPiccurGroup(Context context) {
		super(context);
	}

	public CBlockPiccurGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onPrepare() {
		this.curSets = ((CBlockCurSets) findView(R.id.c_flippercursets));
		if (this.curSets != null) {
			this.curSets.parentBlock = this.parentBlock;
			this.curSets.refreshSets();
		}
		this.orderCountPage = ((CBlockBaseWebPage) findView(R.id.c_flipperordercount));
		if (this.orderCountPage != null) {
			this.orderCountPage.setShowTitle(false);
			if (this.orderCountPage.webView != null) {
				this.orderCountPage.webView.setBackgroundColor(0);
			}
		}
		this.picCur = ((CBlockPicCur) findView(R.id.c_flipperpiccurmoney));
		if (this.picCur != null) {
			// The embedded chart is kept from taking focus itself.
			this.picCur.autoFocus = false;
		}
		this.quoteL2 = ((CBlockQuoteL2) findView(R.id.c_flipperquotel2));

		this.bargain = ((CBlockBargain) findView(R.id.c_blockBargain));

		if (this.bargain != null) {
			this.bargain.onPageSwitched(false);
		}

		initFlipper();
	}

	public final void stopUpdate() {
		if (this.curSets != null)
			this.curSets.stopUpdate();
	}

	@Override
	protected final void buildViews() {
		if (this.subTitleBar == null)
			this.subTitleBar = ((CSubTitleBar) findView(R.id.e_curbtnsubtitle));
		if (this.subTitleBar != null) {
			this.subTitleBar.clearItems();
			this.subTitleBar.setVisibleCount(5);
			// When the short three-tab list is used, the shared viewIndex still refers to the
			// five-tab order.
			if (isNotDataReady())
				this.tabNames = new String[] { "走势", "龙虎", "分笔" };
			else {
				this.tabNames = new String[] { "走势", "龙虎", "资金", "十档", "分笔" };
			}
			for (int i = 0; i < this.tabNames.length; i++) {
				TextView tv = createSubTitleText(this.tabNames[i], 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new PageTabClickListener(this, i));
				this.subTitleBar.addItem(tv);
			}
			this.subTitleBar.layoutItems();
			// Shifting by 2 keeps the last tab selected: index 4 in the five-tab order becomes
			// index 2 in the three-tab order.
			if ((this.viewIndex >= this.tabNames.length)
					&& (isNotDataReady()))
				this.viewIndex -= 2;
			if ((this.viewIndex >= 0)
					&& (this.viewIndex < this.tabNames.length))
				this.subTitleBar.selectItem(this.viewIndex);
		}
	}

	/**
	 * Shows the money tab (index 2) only when data is ready and the five-tab list is in place;
	 * otherwise shows the first tab.
	 */
	private void updateTabSelection() {
		int idx = 0;
		if ((isDataReady())
				&& (this.tabNames != null)
				&& (this.tabNames[2].equals("资金")))
			idx = 2;
		selectTab(idx, false);
	}

	@Override
	public final void onDataLoaded(DataHeader dh) {
		boolean bDataReady = isDataReady();
		// The stored extra info is copied onto a header for the same stock before the superclass
		// processes it.
		if ((dh != null) && (this.dataState != null)
				&& (dh.code == this.dataState.code))
			dh.extInfo = this.dataState.extInfo;
		super.onDataLoaded(dh);
		boolean bDataReady2 = isDataReady();
		buildViews();
		if (bDataReady != bDataReady2) {
			updateTabSelection();
		}
		if ((this.orderCountPage != null) && (dh != null)) {
			this.orderCountPage.popupWindow = null;

			this.orderCountPage.loadUrl(infoUrlPrefix + dh.code);
		}
	}

	@Override
	public final void loadContent() {
		// keepOpen is set before the superclass loads, so that loading sees it.
		this.keepOpen = true;
		super.loadContent();
	}

	@Override
	public final void setDataType(int code) {
		// Readiness is sampled before and after the code change so the tab choice is reset only
		// when readiness actually flips.
		boolean bDataReady = isDataReady();
		super.setDataType(code);
		boolean bDataReady2 = isDataReady();
		buildViews();
		if (bDataReady != bDataReady2) {
			updateTabSelection();
		}
		if (this.orderCountPage != null) {
			this.orderCountPage.popupWindow = null;

			this.orderCountPage.loadUrl(infoUrlPrefix + code);
		}
	}
}
