package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * Horizontally scrolling button row with a left and a right arrow beside it; once the row
 * scrolls, an arrow is shown selected while the row is at that end.
 */
public class CHorizontalScrollView extends HorizontalScrollView {
	private TextView leftArrow, rightArrow;

	public CHorizontalScrollView(Context context) {
		super(context);
	}

	public CHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setArrows(TextView left, TextView right) {
		leftArrow = left;
		rightArrow = right;
	}

	/**
	 * Scrolls so that the row starts offset pixels in.
	 */
	public final void scrollToOffset(int offset) {
		smoothScrollTo(offset, 0);
	}

	private void updateArrows(int x) {
		int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
		if (leftArrow != null)
			leftArrow.setSelected(x <= 0);
		if (rightArrow != null)
			rightArrow.setSelected(x >= max);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows(l);
	}
}
