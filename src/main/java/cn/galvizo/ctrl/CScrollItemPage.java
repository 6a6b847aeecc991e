package cn.galvizo.ctrl;

import android.content.Context;
import android.view.View;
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
		View bar = getParent() instanceof View ? (View) ((View) getParent()).getParent() : null;
		if (bar != null && bar.getWidth() > 0)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(bar.getWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
