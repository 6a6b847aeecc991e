/*
 * Groups an info flipper with one subtitle tab per tabNames entry and three child blocks found by
 * id: two info title lists and a news block. onPrepare looks up the children and initialises them.
 * copyFrom copies each child's state from the matching child of another group, looking up any
 * child not yet cached. The back key goes to the current child first.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;

import com.zygj.stock.R;

public class CBlockInfoGroup extends CBlockEFlipper
{
	/**
	 * Holds a single name, so the guard in onPrepare never initialises mineTitle; this array's
	 * length sets both the tab count and which title lists get initialised.
	 */
	protected final String[] tabNames = new String[] { "信息雷达"};

	protected CBlockInfoTitle singleTitle = null;
	protected CBlockInfoTitle mineTitle = null;
	
	protected CBlockGoodsInfoNew newsBlock = null;

	public CBlockInfoGroup(Context context)
	{
		super(context);
	}

	public CBlockInfoGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final boolean copyFrom(CBlock fromBlock)
	{
		boolean bRet = false;
		// The source's child fields are passed as they are, null included if the source never
		// looked them up.
		if ((!(fromBlock instanceof CBlockInfoGroup)) || (!super.copyFrom(fromBlock)))
			return bRet;

		if(singleTitle == null)singleTitle = (CBlockInfoTitle) findView(R.id.c_flipperinfosingle);
		if(singleTitle != null)
			singleTitle.copyFrom((CBlock)((CBlockInfoGroup)fromBlock).singleTitle);
		
		if(mineTitle == null)mineTitle = (CBlockInfoTitle) findView(R.id.c_flipperinfomine);
		if(mineTitle != null)
			mineTitle.copyFrom((CBlock)((CBlockInfoGroup)fromBlock).mineTitle);
		
		if(newsBlock == null)newsBlock = (CBlockGoodsInfoNew) findView(R.id.c_blockinfonew);
		if(newsBlock != null)
			newsBlock.copyFrom((CBlock)((CBlockInfoGroup)fromBlock).newsBlock);
		
		bRet = true;
		return bRet;
	}

	@Override
	protected final void buildViews() {

		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) findView(R.id.e_infobtnsubtitle);
		if (subTitleBar != null)
		{
			subTitleBar.clearItems();
			// Five tabs may be visible, but only the tabNames entries are added.
			subTitleBar.setVisibleCount(5);

			String[] items = tabNames;
			for (int i = 0; i < items.length; i++)
			{

				TextView tv = createSubTitleText(items[i], 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new InfoGroupClickListener(this, i));
				subTitleBar.addItem(tv);
			}

			subTitleBar.layoutItems();
		}

	}

	@Override
	protected final void onPrepare()
	{
		singleTitle = (CBlockInfoTitle) findView(R.id.c_flipperinfosingle);
		if(singleTitle != null)
		{
			singleTitle.setOrientation(VERTICAL);
			singleTitle.canGoBack = false;
			// The first title list gets the group's parent, the first tab name and the code 500.
			singleTitle.initTitle(this.parentBlock, tabNames[0], (short)500);
		}

		mineTitle = (CBlockInfoTitle) findView(R.id.c_flipperinfomine);
		if(mineTitle != null)
		{
			mineTitle.setOrientation(VERTICAL);
			mineTitle.canGoBack = false;
			if(tabNames.length > 1)
				mineTitle.initTitle(this.parentBlock, tabNames[1], (short)102);
		}
		
		newsBlock = (CBlockGoodsInfoNew)findView(R.id.c_blockinfonew);
		if(newsBlock != null)
		{
			// The news block shows only its message tab, with the grid hidden, under tab code
			// "XXLD".
			newsBlock.showMessageTab();
			newsBlock.hideGrid();
			newsBlock.tabCode = "XXLD";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A child that consumes the back key stops it from reaching the base class.
			if(getCurrentChild() instanceof CBlock && ((CBlock) getCurrentChild()).onKeyDown(keyCode, event))return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
