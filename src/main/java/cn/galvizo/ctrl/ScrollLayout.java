/*
 * Lays its children side by side as pages one layout-width apart and shows one of them through the
 * horizontal scroll offset. A Scroller animates each snap, and computeScroll applies its positions
 * frame by frame. A touch is taken from the children once it moves past the touch slop, or at once
 * while a slide is running. It then drags the offset within the pages, and on release snaps by
 * fling speed or to the nearest page. currentScreen is the page index that layout, refreshScreen
 * and every snap read and update.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, each child as large as the layout, one shown at a time. A swipe or
 * showNextScreen slides to the neighbouring screen.
 */
public class ScrollLayout extends ViewGroup {
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private float lastX, downX;
	private boolean dragging = false;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at exactly the layout's own size, whatever its layout params ask
		// for.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		// While a slide runs, the Scroller owns the offset. Only when it is idle does layout jump
		// to the current screen, for example after a resize.
		if (scroller.isFinished())
			scrollTo(currentScreen * w, 0);
	}

	public final void showNextScreen() {
		snapToScreen(currentScreen + 1);
	}

	/**
	 * Stops any slide and shows the current screen again, laid out afresh (also after screens
	 * were added or changed).
	 */
	public final void refreshScreen() {
		scroller.forceFinished(true);
		// Clamps to the existing screens. With no children, the min gives -1 and the max lifts it
		// back to 0.
		currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		requestLayout();
		scrollTo(currentScreen * getWidth(), 0);
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		currentScreen = screen;
		int dx = screen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel: a full 480 px page takes 960 ms, and a snap onto the
		// current offset takes 0.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch during a slide takes the gesture straight away, so the user can catch a page
			// in motion.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
				dragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			// A finger moving left raises the offset. The offset is kept between 0 and the start
			// of the last page.
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			// Math.max(1, …) avoids dividing by zero before the first layout.
			int w = Math.max(1, getWidth());
			// The velocity is in px/s. A fling right faster than 600 goes back one page, a fling
			// left goes forward one, and anything slower rounds to the nearest page. Example:
			// width 480 and scroll 700 give (700 + 240) / 480 = page 1.
			if (vx > 600)
				snapToScreen(currentScreen - 1);
			else if (vx < -600)
				snapToScreen(currentScreen + 1);
			else
				snapToScreen((getScrollX() + w / 2) / w);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
