package cn.galvizo.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that leaves a fixed screen band to the page: a gesture starting between the band's
 * top and bottom screen y does not turn pages, so a panel there can use sideways swipes itself.
 */
public class ymViewPager extends ViewPager {
	private float fixedTop = -1, fixedBottom = -1;
	private boolean inFixedBand = false;

	public ymViewPager(Context context) {
		super(context);
	}

	public ymViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * top and bottom are screen y values; a bottom not above top (e.g. -1, -1) means no band.
	 */
	public final void setFixedSize(float top, float bottom) {
		fixedTop = top;
		fixedBottom = bottom;
	}

	private boolean startsInBand(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			inFixedBand = fixedBottom > fixedTop && ev.getRawY() >= fixedTop && ev.getRawY() <= fixedBottom;
		return inFixedBand;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (startsInBand(ev))
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (startsInBand(ev))
			return false;
		return super.onTouchEvent(ev);
	}
}
