package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.zygj.stock.R;

/**
 * A goods block whose pages sit in a ViewFlipper (id e_flipper) and are chosen through the tabs of
 * its subtitle bar. Subclasses build the tabs (buildViews) and bind their page blocks (onPrepare).
 */
public abstract class CBlockEFlipper extends CBlockGoods
{
	protected ViewFlipper flipper = null;

	/** Index of the page shown; kept when the pager rebuilds its pages. */
	public int viewIndex = 0;

	public CBlockEFlipper(Context context)
	{
		super(context);
	}

	public CBlockEFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Builds the tabs of the subtitle bar. */
	protected abstract void buildViews();

	/** Finds and sets up the page blocks. */
	protected abstract void onPrepare();

	/** Hands the owner (the pager) and the goods to every page that is a block. */
	protected void onAttachPages()
	{
		initFlipper();
		if (flipper == null)
			return;
		for (int i = 0; i < flipper.getChildCount(); i++)
		{
			View v = flipper.getChildAt(i);
			if (v instanceof CBlock)
			{
				CBlock page = (CBlock) v;
				if (page.parentBlock == null)
					page.parentBlock = parentBlock;
				if (dataState != null && (page.dataState == null || page.dataState.code != dataState.code))
					page.setDataType(dataState.code);
			}
		}
	}

	/** The goods of the group is the goods of every page. */
	@Override
	public void onDataLoaded(cn.galvizo.data.DataHeader header)
	{
		super.onDataLoaded(header);
		onAttachPages();
	}

	/** Starts the group, then the page shown unless it runs already (stopped, or its request never sent). */
	@Override
	public void startNetwork()
	{
		super.startNetwork();
		View v = getCurrentChild();
		if (v instanceof CBlock && (((CBlock) v).stopped || ((CBlock) v).socketThread == null && ((CBlock) v).hasRequest()))
		{
			((CBlock) v).stopped = false;
			((CBlock) v).startNetwork();
		}
	}

	/** Stops the group and switches the page shown off. */
	@Override
	public void onStop()
	{
		super.onStop();
		View v = getCurrentChild();
		if (v instanceof CBlock)
			((CBlock) v).onPageSwitched(false);
	}

	protected final void initFlipper()
	{
		if (flipper == null)
		{
			View v = findViewById(R.id.e_flipper);
			if (v instanceof ViewFlipper)
				flipper = (ViewFlipper) v;
		}
	}

	@Override
	public void initViews()
	{
		super.initViews();
		initFlipper();
		buildViews();
		onPrepare();
		onAttachPages();
		if (flipper != null && viewIndex >= 0 && viewIndex < flipper.getChildCount())
			flipper.setDisplayedChild(viewIndex);
		refreshTitle();
	}

	/** Takes the goods of the owning block and builds the pages. */
	public void load()
	{
		if (parentBlock != null && parentBlock.dataState != null)
			dataState = parentBlock.dataState;
		initViews();
	}

	public final View getCurrentChild()
	{
		initFlipper();
		return flipper == null ? null : flipper.getCurrentView();
	}

	public final int getCurrentIndex()
	{
		return viewIndex;
	}

	/** Shows page index: the page left is told it is hidden, the page shown that it is visible. */
	protected void onPageChanged(int index)
	{
		initFlipper();
		if (flipper == null || index < 0 || index >= flipper.getChildCount())
			return;
		View old = flipper.getCurrentView();
		if (index != flipper.getDisplayedChild() && old instanceof CBlock)
			((CBlock) old).onPageSwitched(false);
		viewIndex = index;
		flipper.setDisplayedChild(index);
		View cur = flipper.getCurrentView();
		if (cur instanceof CBlock)
			((CBlock) cur).onPageSwitched(true);
	}

	/** Switches to page index unless it is already shown; force switches in any case. */
	public void selectTab(int index, boolean force)
	{
		initFlipper();
		if (force || flipper == null || index != viewIndex || index != flipper.getDisplayedChild())
			onPageChanged(index);
	}

	/** Switches to page index and marks its tab. */
	public final void showTab(int index)
	{
		selectTab(index, false);
		if (subTitleBar != null)
			subTitleBar.selectItem(index);
	}

	/** The user picked tab index. */
	public void onTabSelected(int index)
	{
		selectTab(index, false);
		refreshTitle();
	}

	/** Shows the block's title; subclasses add the goods name. */
	public void refreshTitle()
	{
		setTitleText(title);
	}

	/** Whether the page shown still waits for its data. */
	public boolean hasPendingLoad()
	{
		View v = getCurrentChild();
		return v instanceof CBlock && ((CBlock) v).progressDialog != null && ((CBlock) v).progressDialog.isShowing();
	}

	/** Whether a fling may move to the next page. */
	public boolean canSwipe()
	{
		initFlipper();
		return flipper != null && flipper.getChildCount() > 1;
	}

	@Override
	public void onPageSwitched(boolean active)
	{
		super.onPageSwitched(active);
		View v = getCurrentChild();
		if (v instanceof CBlock)
			((CBlock) v).onPageSwitched(active);
	}

	/** Stops the requests of every page. */
	protected final void stopContent()
	{
		initFlipper();
		if (flipper == null)
			return;
		for (int i = 0; i < flipper.getChildCount(); i++)
		{
			View v = flipper.getChildAt(i);
			if (v instanceof CBlock)
				((CBlock) v).stopSocket();
		}
	}
}
