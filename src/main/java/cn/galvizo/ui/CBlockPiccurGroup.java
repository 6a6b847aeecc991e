package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.DataHeader;

import com.zygj.stock.R;

/**
 * Flipper with a tab bar of five pages, reduced to three while data is not ready.
 */
public class CBlockPiccurGroup extends CBlockEFlipper {
	protected CBlockPicCur picCur;
	protected CBlockQuoteL2 quoteL2;
	protected CBlockCurSets curSets;
	protected CBlockBaseWebPage orderCountPage;
	protected CBlockBargain bargain = null;
	protected static final String infoUrlPrefix = cn.galvizo.StockUtils.serverUrl
			+ "/info/lh/lh.html?c=";
	protected String[] tabNames = { "走势", "龙虎", "资金", "十档", "分笔" };

	public CBlockPiccurGroup(Context context) {
		super(context);
	}

	public CBlockPiccurGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every child block is optional. initFlipper runs last, after the children are bound.
	 */
	@Override
	protected final void bindViews() {
		this.curSets = ((CBlockCurSets) findBlock(R.id.c_flippercursets));
		if (this.curSets != null) {
			this.curSets.parentBlock = this.parentBlock;
			this.curSets.refreshSets();
		}
		this.orderCountPage = ((CBlockBaseWebPage) findBlock(R.id.c_flipperordercount));
		if (this.orderCountPage != null) {
			this.orderCountPage.setShowTitle(false);
			if (this.orderCountPage.contentView != null) {
				this.orderCountPage.contentView.setBackgroundColor(0);
			}
		}
		this.picCur = ((CBlockPicCur) findBlock(R.id.c_flipperpiccurmoney));
		if (this.picCur != null) {
			this.picCur.autoFocus = false;
		}
		this.quoteL2 = ((CBlockQuoteL2) findBlock(R.id.c_flipperquotel2));

		this.bargain = ((CBlockBargain) findBlock(R.id.c_blockBargain));

		if (this.bargain != null) {
			this.bargain.onPageSwitched(false);
		}

		initFlipper();
	}

	@Override
	public final void stopUpdate() {
		if (this.curSets != null)
			this.curSets.stopUpdate();
	}

	/**
	 * Rebuilds the tabs each time. When the list shrinks to three, the current page is shifted
	 * back by two, so the last tab (4) becomes the last tab (2).
	 */
	@Override
	protected final void updateTitleBar() {
		if (this.titleBar == null)
			this.titleBar = ((CSubTitleBar) findBlock(R.id.e_curbtnsubtitle));
		if (this.titleBar != null) {
			this.titleBar.removeAllItems();
			this.titleBar.setVisibleCount(5);
			if (isNotDataReady())
				this.tabNames = new String[] { "走势", "龙虎", "分笔" };
			else {
				this.tabNames = new String[] { "走势", "龙虎", "资金", "十档", "分笔" };
			}
			for (int i = 0; i < this.tabNames.length; i++) {
				TextView tv = createTabView(this.tabNames[i], 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new PageTabClickListener(this, i));
				this.titleBar.addItem(tv);
			}
			this.titleBar.layoutItems();
			if ((this.currentPage >= this.tabNames.length)
					&& (isNotDataReady()))
				this.currentPage -= 2;
			if ((this.currentPage >= 0)
					&& (this.currentPage < this.tabNames.length))
				this.titleBar.selectItem(this.currentPage);
		}
	}

	/**
	 * Opens "资金" when it is present at index 2, otherwise the first tab.
	 */
	private void updateTabSelection() {
		int idx = 0;
		if ((isDataReady())
				&& (this.tabNames != null)
				&& (this.tabNames[2].equals("资金")))
			idx = 2;
		switchPage(idx, false);
	}

	@Override
	protected final void onPrepareStock(DataHeader dh) {
		super.onPrepareStock(dh);
	}

	@Override
	public final void setStock(DataHeader dh) {
		boolean bDataReady = isDataReady();
		// The extended info survives a refresh of the same goods.
		if ((dh != null) && (this.dataState != null)
				&& (dh.goodsId == this.dataState.goodsId))
			dh.extInfo = this.dataState.extInfo;
		super.setStock(dh);
		boolean bDataReady2 = isDataReady();
		updateTitleBar();
		// Tabs are reselected only when readiness flipped during the update.
		if (bDataReady != bDataReady2) {
			updateTabSelection();
		}
		if (this.orderCountPage != null) {
			this.orderCountPage.popupWindow = null;

			this.orderCountPage.loadUrl(infoUrlPrefix + dh.goodsId);
		}
	}

	@Override
	protected final void onLoadData() {
		// Set before the superclass loads.
		this.keepOpen = true;
		super.onLoadData();
	}

	@Override
	public final void setStockCode(int code) {
		boolean bDataReady = isDataReady();
		super.setStockCode(code);
		boolean bDataReady2 = isDataReady();
		updateTitleBar();
		if (bDataReady != bDataReady2) {
			updateTabSelection();
		}
		if (this.orderCountPage != null) {
			this.orderCountPage.popupWindow = null;

			this.orderCountPage.loadUrl(infoUrlPrefix + code);
		}
	}
}
