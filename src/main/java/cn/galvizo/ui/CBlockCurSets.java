/*
 * Hosts the quote screen inside a flipper page: an embedded CBlockPicCur, a CBlockQuote panel
 * behind a toggle, and a sub-title bar of quote tabs. bindViews wires the children and picks the
 * panel's starting state from StockUtils.protocolVersion. refreshSubTitle rebuilds the bar
 * whenever data or the selected page changes. Key presses and stopPicCur are passed to picCurView.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.DataHeader;

import com.zygj.stock.R;

/**
 * 报价内嵌画面
 */
public class CBlockCurSets extends CBlockFlipperChild
{
	public CBlockCurSets(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockCurSets(Context context)
	{
		super(context);
	}

	/*
	 * 递归通知子View中除盘口外的CBlock刷新
	 */
	@Override
	protected final void notifyBlocks(ViewGroup v)
	{
		// The search refreshes the first CBlock found on each branch and goes no deeper. A
		// CBlockQuote is not refreshed, but its children are still searched, so CBlocks inside it
		// do get refreshed.
		if (v != null)
		{
			if (v instanceof CBlock && !(v instanceof CBlockQuote))
				((CBlock) v).refresh();
			else
			{
				for (int i = 0, n = v.getChildCount(); i < n; i++)
				{
					View childView = v.getChildAt(i);
					if (childView instanceof ViewGroup)
						notifyBlocks((ViewGroup) childView);
				}
			}
		}
	}

	@Override
	public final void onDataChanged(DataHeader value)
	{
		super.onDataChanged(value);
		// 更新子标签页
		refreshSubTitle();
	}

	/**
	 * 内嵌闪图
	 */
	protected CBlockPicCur picCurView = null;
	/**
	 * 内嵌盘口
	 */
	protected CBlockQuote quoteView = null;
	/**
	 * 盘口切换按钮
	 */
	private LinearLayout quoteToggleParent;
	protected CSubTitleBar subTitleBar = null;

	@Override
	protected final void bindViews()
	{
		// picCurView receives the parent block and runs its own bindViews here, with amountText
		// switched off.
		picCurView = (CBlockPicCur) findView(R.id.c_flipperpiccur);
		if (picCurView != null)
		{
			picCurView.setBlockAndType(parentBlock, false);
			picCurView.bindViews();
			picCurView.amountText = false;
		}

		quoteView = (CBlockQuote) findView(R.id.c_blockpicquote);
		if (quoteView != null)
		{
			quoteView.stopped = true;
			quoteView.displayMode = CBlockQuote.defaultMode;
		}

		quoteToggleParent = (LinearLayout) findView(R.id.c_showquote_parent);
		final ViewGroup quoteContent = (ViewGroup) findView(R.id.c_quotecontent);
		final TextView quoteToggle = (TextView) findView(R.id.c_showquote);

		// quoteContent is used without a null check in two branches, so the layout must provide
		// c_quotecontent whenever the toggle parent exists.
		if (quoteToggleParent!=null)
		{
			quoteToggleParent.setOnClickListener(new QuoteToggleListener(this, quoteContent,quoteToggle));
			
			// Sets the starting state by protocolVersion. If it equals responseCode, the quote is
			// hidden with the left icon. If it equals clientType, a tab is chosen in the enclosing
			// group. Any other value shows the quote with the right icon.
			if (StockUtils.protocolVersion == StockUtils.responseCode)
			{
				quoteContent.setVisibility(View.GONE);
				if (quoteToggle != null)
					quoteToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.v_tixing_left));
			}
			else if (StockUtils.protocolVersion == StockUtils.clientType)
			{
				
				CBlockPiccurGroup tab = null;
				// The grandparent must be a CBlockPiccurGroup or the cast fails. Tab 2 is chosen
				// only when data is ready, protocolVersion is 2 and the group's third tab is named
				// 资金; otherwise tab 0 is shown.
				if (this.getParent()!=null&&this.getParent().getParent()!=null){
					tab = (CBlockPiccurGroup)this.getParent().getParent();
				}
				if (tab!=null){
					int index = 0;
					if (isDataReady() && StockUtils.protocolVersion == 2){
						if (tab.tabNames!=null&&tab.tabNames[2].equals("资金"))
						index = 2;
					}
					
					tab.showTab(index);
				}
				
			}
			else
			{
				quoteContent.setVisibility(View.VISIBLE);
				if (quoteToggle != null)
					quoteToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.v_tixing_right));
			}
		}

	}
	
	/**
	 * 初始化subTitleBar
	 */
	public final void refreshSubTitle()
	{
		// Called from onDataChanged and onPageSelected. Clearing first stops repeated calls from
		// stacking items, and the bar stays empty while dataState is null, has no items or is
		// stale.
		subTitleBar = (CSubTitleBar) findViewById(R.id.cblockpiccur_subtitle);
		if (subTitleBar != null)
			subTitleBar.clearItems();
		// 子标题
		if (subTitleBar != null)
		{
			subTitleBar.setVisibleCount(5);

			if (dataState != null && !DataHeader.isEmpty(dataState.items) && !dataState.isStale())
			{
				// The first label depends on isTwoSidedQuote; text colour -1 is opaque white.
				final TextView d = createTextView(dataState.isTwoSidedQuote() ? "买卖档" : "五档", 0, 0, 0, 0, R.attr.menubar_style);
				d.setTextSize(13);
				d.setTextColor(-1);
				d.setBackgroundResource(R.drawable.quoteup);
				d.setOnClickListener(new OrderBookClickListener(this));
				subTitleBar.addView(d);

				final TextView cur = createTextView("盘口", 0, 0, 0, 0, R.attr.menubar_style);
				cur.setTextSize(13);
				cur.setTextColor(-1);
				cur.setBackgroundResource(R.drawable.quoteup);
				cur.setOnClickListener(new QuoteClickListener(this));
				subTitleBar.addView(cur);
				// Only the second label is also registered with addItem before layoutItems
				// arranges the bar.
				subTitleBar.addItem(cur);

				subTitleBar.layoutItems();
			}
		}
	}

	@Override
	public final void stopPicCur()
	{
		if (picCurView != null)
			picCurView.stopPicCur();
	}

	@Override
	public final void onPageSelected(int position)
	{
		super.onPageSelected(position);
		refreshSubTitle();
	}

	// 按键交给内嵌闪图处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// When picCurView exists, its result is final and the superclass never sees the key.
		if (picCurView != null)
		{
			return picCurView.onKeyDown(keyCode, keyEvent);
		}
		else
		{
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

}
