package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Strip of sub-title tabs. The tabs are the bar's children; layoutItems gives each one an equal
 * slot of 1/visibleCount of the width (smaller when there are more tabs), and one tab at a time
 * is selected.
 */
public class CSubTitleBar extends LinearLayout {
	private int visibleCount = 0;
	private int selectedIndex = -1;

	public CSubTitleBar(Context context) {
		super(context);
	}

	public CSubTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void clearItems() {
		removeAllViews();
		selectedIndex = -1;
	}

	/**
	 * Number of tab slots the width is split into.
	 */
	public final void setVisibleCount(int count) {
		visibleCount = count;
	}

	/**
	 * Appends a tab; a view already in the bar stays where it is.
	 */
	public final void addItem(View item) {
		if (item.getParent() != this)
			addView(item);
	}

	public final void layoutItems() {
		int n = getChildCount();
		setWeightSum(Math.max(n, visibleCount));
		for (int i = 0; i < n; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
			lp.gravity = Gravity.CENTER;
			getChildAt(i).setLayoutParams(lp);
		}
		selectItem(selectedIndex);
		requestLayout();
	}

	/**
	 * Selects item and clears the other tabs; null or a view not in the bar changes nothing.
	 */
	public final void selectItem(View item) {
		selectItem(item == null ? -1 : indexOfChild(item));
	}

	/**
	 * Selects the tab at index; an index outside the bar changes nothing.
	 */
	public final void selectItem(int index) {
		if (index < 0 || index >= getChildCount())
			return;
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == selectedIndex);
	}
}
