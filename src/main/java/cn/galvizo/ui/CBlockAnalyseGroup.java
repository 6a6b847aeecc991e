/*
 * Shows a stock's analysis as two tabbed pages, a financial page and an F10 page. The tab bar is
 * rebuilt each time data loads or a tab is picked. Index, fund, futures, bond and special codes
 * get only the first tab, and the saved tab index is reset when it no longer fits. Turning to page
 * 1 gives the F10 block the market type and starts its network load, while onPrepare wires both
 * page blocks to the parent block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.DataHeader;

import com.zygj.stock.R;

public class CBlockAnalyseGroup extends CBlockEFlipper
{
	protected final String[] tabTitles;
	protected CBlockJBM jbmBlock;
	protected CBlockGoodsInfoNew goodsInfoBlock;
	protected CBlockGoodsInfoNew f10Block;
	/**
	 * -1 means no tab chosen yet; buildViews then selects tab 0.
	 */
	int selectedTab;

	public CBlockAnalyseGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		tabTitles = new String[]{ "财务", "F10" };
		jbmBlock = null;
		goodsInfoBlock = null;
		f10Block = null;
		selectedTab = -1;
	}

	public CBlockAnalyseGroup(Context context)
	{
		super(context);
		tabTitles = new String[]{ "财务","F10" };
		jbmBlock = null;
		goodsInfoBlock = null;
		f10Block = null;
		selectedTab = -1;
	}

	@Override
	protected final void onPageChanged(int index)
	{
		super.onPageChanged(index);
		switch (index)
		{
		case 1:
			if (f10Block != null)
			{
				f10Block.needLoadHk = true;
				f10Block.setMarketType(getMarketType());
				f10Block.startNetwork();
			}
			break;
		}
	}

	@Override
	public final void onDataLoaded(DataHeader newState)
	{
		// When the new data is for the same type, the old subType is kept so the sub-view does not
		// change.
		if ((newState != null) && (dataState != null) &&
				(newState.type == dataState.type)) {
			newState.subType = dataState.subType;
		}
		super.onDataLoaded(newState);
		buildViews();
	}

	@Override
	public final void onPageSwitched(boolean active)
	{
		// Becoming active rebuilds the views; becoming inactive stops the pages' content.
		if (active) {
			initViews();
		} else {
			stopContent();
		}
	}

	@Override
	protected final void buildViews()
	{
		subTitleBar = (CSubTitleBar)findView(R.id.e_Analyse_subtitle);
		if (subTitleBar == null) {
			return;
		}
		subTitleBar.clearItems();
		subTitleBar.setVisibleCount(5);
		String[] abridgedTitles = tabTitles;
		// These kinds of codes have no F10 page, so only the first title is offered.
		if (dataState.isIndex() || 
				dataState.isFund() || 
				dataState.isFutures() || 
				DataHeader.isSpecialCode(dataState.type) || 
				dataState.isBondCode()) {
			abridgedTitles = new String[] { "财务" };
		}
		if (!checkDataReadyAlt())
		{
			if ((dataState.isIndex()) || 
					(dataState.isFund()) || 
					(dataState.isFutures()) || 
					(DataHeader.isSpecialCode(dataState.type)) || 
					(dataState.isBondCode())) {
				abridgedTitles = new String[] { "财务" };
			} else {
				abridgedTitles = new String[]{ "财务", "F10" };
			}
		}
		for (int i = 0; i < abridgedTitles.length; i++)
		{
			TextView widget = createSubTitleText(abridgedTitles[i], 3, 3, R.attr.subtitle_style_oneCBlockPager_field);
			// Each tab's listener carries its own index, which is the index selectTab uses.
			widget.setOnClickListener(new AnalyseTabClickListener(this, i));
			subTitleBar.addItem(widget);
		}
		// Keeps the index inside the offered titles; e.g. with tab 1 selected and an index code
		// loaded, only one title exists, so selection falls back to 0.
		if (selectedTab == -1) {
			selectedTab = 0;
		} else if (selectedTab >= abridgedTitles.length) {
			selectedTab = 0;
		}
		subTitleBar.selectItem(selectedTab);
		selectTab(selectedTab, false);
		subTitleBar.layoutItems();
	}

	@Override
	protected final void onPrepare()
	{
		jbmBlock = ((CBlockJBM)findView(R.id.c_blockjbm));
		if (jbmBlock != null) {
			jbmBlock.resetFrom(parentBlock);
		}
		f10Block = ((CBlockGoodsInfoNew)findView(R.id.c_blockf10));
		if (f10Block != null) {
			f10Block.parentBlock = parentBlock;
		}
		// Page 3, what a user without the rights sees, offers to register or buy.
		if (flipper.getChildAt(3) instanceof CBlockOverDate) {
			((CBlockOverDate) flipper.getChildAt(3)).initViews();
		}
	}

	@Override
	public final void onTabSelected(int index)
	{
		super.onTabSelected(index);
		buildViews();
	}
}
