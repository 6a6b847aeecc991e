package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom menu bar: a row of tab views sharing its width equally, one of which is selected.
 */
public class CMenuBar extends LinearLayout {
	/** Number of equal slots the width is split into; 0 means one per item. */
	private int columns = 0;

	public CMenuBar(Context context) {
		super(context);
	}

	public CMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Appends a tab with weight 1 along the bar (a vertical bar stacks them).
	 */
	public final void addItem(View item) {
		LinearLayout.LayoutParams lp = item.getLayoutParams() instanceof LinearLayout.LayoutParams
				? (LinearLayout.LayoutParams) item.getLayoutParams()
				: new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (getOrientation() == VERTICAL) {
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = 0;
		} else {
			lp.width = 0;
		}
		lp.weight = 1.0f;
		addView(item, lp);
	}

	public final void clearItems() {
		removeAllViews();
	}

	/**
	 * Drops the tabs together with their click listeners.
	 */
	public final void release() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnClickListener(null);
		removeAllViews();
	}

	/**
	 * Splits the width into count slots, so each tab takes 1/count of it even when fewer are shown.
	 */
	public final void setColumns(int count) {
		columns = count;
		setWeightSum(columns > 0 ? columns : -1f);
		requestLayout();
	}

	/**
	 * Selects the tab at index and clears the others; an index outside the bar clears all.
	 */
	public final void setMenuIndex(int index) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == index);
	}

	public final void selectMenuItem(View item) {
		setMenuIndex(indexOfChild(item));
	}

	/** Clears the tab selection (a page that is none of the bar's tabs shows). */
	public final void reset() {
		setMenuIndex(-1);
	}

	/** The page layout the bar is shown with: the screen orientation, 1 portrait, 2 landscape. */
	public final int getMode() {
		return getResources().getConfiguration().orientation;
	}
}
