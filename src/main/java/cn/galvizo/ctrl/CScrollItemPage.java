package cn.galvizo.ctrl;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One page of a ymScrollPageBar: a row of labels exactly as wide as the bar that scrolls it.
 */
public class CScrollItemPage extends LinearLayout {
	public CScrollItemPage(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Object bar = getParent() == null ? null : getParent().getParent();
		if (bar instanceof ymScrollPageBar && ((ymScrollPageBar) bar).pageWidth > 0)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(((ymScrollPageBar) bar).pageWidth, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
