/*
 * A detail page built on CBlockGoods that coordinates three child views: a quote block created in
 * initViews, a trend chart looked up by id, and a grid found in rebuildLayout. initViews has to
 * run first, since it builds the layout and creates the quote that startNetwork, updateViews and
 * initPopup later use, and each of those checks for a null child before touching it. startNetwork
 * reloads the quote only when its code differs from dataState or a reload is forced, then asks the
 * chart for data and, in portrait with apnId 0, starts the grid. onDataLoaded and setDataType push
 * the new data state down to the chart, quote and add button.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;

import com.zygj.stock.R;

public class CBlockBKDetail extends CBlockGoods
{

	public CBlockBKDetail(Context c)
	{
		super(c);
	}

	public CBlockBKDetail(Context c, AttributeSet a)
	{
		super(c, a);
	}

	public CBlockGrid grid = null;
	
	protected CBlockPicCur chart = null;
	
	protected CBlockQuote quote;
	
	/**
	 * Binds the chart from the layout on first use and hands it the current data state; in
	 * portrait it also reopens the grid on this block's group, whose id is the negated blockType,
	 * so a blockType of 3 opens group -3.
	 */
	private void refreshChart()
	{
		if(chart == null)
		{
			chart = (CBlockPicCur)findViewById(R.id.trendChart);
		}
		
		if(chart != null)
			chart.onDataLoaded(dataState);		
		
		if(grid != null && StockUtils.isPortrait)
			grid.openGroup(this, "板块", (short)(-dataState.blockType), dataState.name, (short)42, CBlockGrid.MODE_MARKET);
		
	}
	
	@Override
	public final void onRefresh()
	{
		super.onRefresh();
	}
	
	@Override
	public final void onStart()
	{
		startNetwork();
	}
	
	@Override
	public final boolean initMenuBar()
	{
		return super.initMenuBar(true);
	}
	
	@Override
	public final void startNetwork()
	{
		if(quote != null)
		{
			quote.updateViews();
			// A quote that already shows the same code is left alone unless forceReload is set, so
			// repeated starts do not refetch it.
			if(quote.dataState == null || dataState.code != quote.dataState.code || quote.forceReload){
				quote.stopped = false;
				// The quote is given a fresh DataHeader carrying only the code and name before it
				// is asked for more data.
				quote.onDataLoaded(new DataHeader(dataState.code, dataState.name));
				quote.requestMore();
			}
		}			
		
		if(chart == null)
			chart = (CBlockPicCur)findViewById(R.id.trendChart);
		if(chart != null)
		{
			// loaded is cleared after the request is sent, and invalidate makes the chart redraw
			// with that flag.
			chart.requestData();
			chart.loaded = false;
			chart.invalidate();
		}
		
		// The grid is only refreshed and started in portrait and when apnId is 0.
		if(grid != null && StockUtils.isPortrait && StockUtils.apnId == 0)
		{
			if(grid != null)
			{
				grid.updateViews();
				grid.startNetwork();
			}
		}
	}
	
	@Override
	public final void onDataState(DataHeader state)
	{
		super.onDataState(state);
		super.onRefresh();
	}
		
	@Override
	public final boolean copyFrom(CBlock src)
	{
		if (!(src instanceof CBlockBKDetail)) return false;
		
		
		if (!super.copyFrom(src)) return false;

		if (((CBlockBKDetail)src).grid != null &&
				((CBlockBKDetail)src).grid.inputDialog != null
			)
		{
			if(((CBlockBKDetail)src).grid != null && ((CBlockBKDetail)src).grid.dialogInputBox != null)
				searchMode = ((CBlockBKDetail)src).grid.dialogInputBox.getMode();
			((CBlockBKDetail)src).grid.inputDialog.dismiss();
			((CBlockBKDetail)src).grid.inputDialog = null;
			grid = (CBlockGrid)findViewById(R.id.c_grid);
			if(grid != null)
			{
				searchMode = ((CBlockBKDetail)src).grid.dialogInputBox.getMode();
				grid.showSearchDialog();
			}
			
			if(chart == null)
				chart = (CBlockPicCur)findViewById(R.id.trendChart);
			if(chart != null && grid != null)
				src.initViews();
		}
		
		startNetwork();
		
		return true;
	}
	
	@Override
	protected final void removeSideViews(int type)
	{
		super.removeSideViews(type);
	}
	
	@Override
	public final void rebuildLayout()
	{
		//init grid 
		grid = (CBlockGrid)findViewById(R.id.c_grid);
		if(grid != null)
		{
			// The grid starts paused with its title hidden and forceRefresh set; portrait switches
			// its page without reinit, landscape builds its menu bar instead.
			grid.paused = true;
			grid.titleVisible = false;
			if(StockUtils.isPortrait)
				grid.onPageSwitched(false);
			else
				grid.initMenuBar();
		}
		if(grid != null)
			grid.forceRefresh = true;
		
		if(chart == null)
		{
			chart = (CBlockPicCur)findViewById(R.id.trendChart);
			if(chart != null)
			{
				chart.setBlockAndType(null, false);
				chart.displayMode = 1;
				chart.resetChart();
			}
		}
	}
	
	/**
	 * Clears stopped on the grid and chart so both accept new loads.
	 */
	public final void resetLoadFlags()
	{
		if(grid != null)
		{
			grid.stopped = false;
		}
		if(chart != null)
		{
			chart.stopped = false;
		}
	}
	
	@Override
	public final void updateViews()
	{
		super.updateViews();
		if(grid != null)
		{
			grid.updateViews();
		}
		if(quote != null)
			quote.updateViews();
		// The chart is looked up from the layout here rather than read from the field, so it is
		// updated even before the field is bound.
		CBlockPicCur chart = (CBlockPicCur)findViewById(R.id.trendChart);
		if(chart != null)
			chart.updateViews();	
	}
	
	@Override
	public final void onDataLoaded(DataHeader old) 
	{
		// The superclass runs first so dataState is already the new one when the chart, quote,
		// price info and add button are refreshed.
		super.onDataLoaded(old);
		refreshChart();
		if(quote != null)
			quote.onDataLoaded(old);
		initPopup();
		super.updateAddButton(this);	
		onDataState(dataState);
		
		// Side views are removed only for a non-negative code.
		if(dataState.code >= 0)
			super.removeSideViews(dataState.code);
	}
	
	public final void reloadAll()
	{
		if(grid != null)
			grid.updateViews();
		if(chart != null)
			chart.updateViews();	
		
		updateViews();		
	}
	
	@Override
	public final void releaseViews()
	{
		// The grid's menu bar is released and dropped before the superclass releases the views.
		if(grid != null && grid.menuBar != null){
			grid.menuBar.release();
			grid.menuBar = null;
		}
		super.releaseViews();
	}
	
	
	@Override
	public final void onPause()
	{
		if(grid != null)
			grid.onPause();
		super.onPause();
	}

	@Override
	public final void initViews()
	{
		// Builds the layout and loads the chart group if present, then creates a new quote whose
		// callback holds this block and that group, and finally updates the price info from the
		// quote's data state.
		setMeasuredDimension(-1, -1);
		super.initViews();
		initPriceViews();
		rebuildLayout();
		super.updateAddButton(this);
		
		CBlockPiccurGroup cbp = (CBlockPiccurGroup)findView(R.id.c_blockpiccurgroup);
        if(cbp!=null){
        	cbp.parentBlock = this;
        	cbp.load();
        }
        
        quote = new CBlockQuote(getContext());
        quote.setCallback(new BKDetailCallback(this, cbp));
        onDataState(dataState);
        super.onRefresh();
        if(quote != null)
        	super.updatePriceInfo(quote.dataState);
	}
	
	@Override
	public final void updatePriceInfo(DataHeader basedata)
	{
		super.updatePriceInfo(basedata);
	}
	
	/**
	 * Refreshes the price info from the quote's data state; does nothing until initViews has
	 * created the quote.
	 */
	public final void initPopup()
	{
		
		if(quote != null)
			super.updatePriceInfo(quote.dataState);
	}
	
	@Override
	protected final void updateAddButton(CBlock block)
	{
		super.updateAddButton(block);
	}
	
	@Override
	public final void setDataType(int type)
	{
		// Follows the same order as onDataLoaded: the superclass takes the type first, then the
		// chart, quote and add button follow, and side views are removed only for a non-negative
		// type.
		super.setDataType(type);
		refreshChart();
		if(quote != null)
			quote.setDataType(type);
		super.updateAddButton(this);	
		if(type >= 0)
			super.removeSideViews(type);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(chart == null)
			chart = (CBlockPicCur)findViewById(R.id.trendChart);
		if(chart != null && (keyCode == StockUtils.tabOther ||
				keyCode == 42))
		{
			if(chart.displayMode == 1){
				openInMenu = true;
				openFirstPager();
				
				return true;
			}
			
			StockUtils.isDemoMode();
			
			if (!chart.expanded || dataState != null && dataState.hasOrderQueue())
			{
				openOrderCount();
				return true;
			}
			
			if (!chart.expanded && DataHeader.isFutures((long)dataState.code))
			{
				return true;
			}
			
			if(viewButton != null && chart.expanded)
			{
				viewButton.performClick();
				return true;
			}
			
			if (!chart.expanded && viewButton == null)
			{
				openPicHistory((byte)2);	
				return true;
			}
			
			openPicHistory((byte)2);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
