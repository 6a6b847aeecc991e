package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Paged label bar: the pages (CScrollItemPage, each as wide as the bar) lie side by side and a
 * swipe ends on the nearest whole page.
 */
public class ymScrollPageBar extends HorizontalScrollView {
	private final LinearLayout pageRow;
	private int page = 0;
	/** Offset to apply once the bar has a width; -1 when none is waiting. */
	private int pendingPosition = -1;
	private boolean flung = false;
	/** Width each page takes: the bar's own width, known from its measure. */
	int pageWidth = 0;

	public ymScrollPageBar(Context context) {
		this(context, null);
	}

	public ymScrollPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		pageRow = new LinearLayout(context);
		pageRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(pageRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	}

	public final void setPages(List pages) {
		pageRow.removeAllViews();
		for (int i = 0; pages != null && i < pages.size(); i++)
			pageRow.addView((View) pages.get(i));
		page = 0;
	}

	/**
	 * Shows page index, clamped to the pages there are.
	 */
	public final void setPage(int index) {
		page = Math.max(0, Math.min(index, pageRow.getChildCount() - 1));
		// Before the first layout, onLayout scrolls to the page.
		pendingPosition = -1;
		if (getWidth() > 0)
			scrollTo(page * getWidth(), 0);
	}

	/**
	 * The position is -1 while the bar has no width yet.
	 */
	public final ScrollBarState getState() {
		return new ScrollBarState(page, getWidth() > 0 ? getScrollX() : pendingPosition);
	}

	/**
	 * Scrolls to x pixels; before the bar is laid out the offset is kept until it is. A negative x
	 * (no saved offset) keeps the current page.
	 */
	public final void scrollTo(int x) {
		if (x < 0)
			return;
		if (getWidth() == 0) {
			pendingPosition = x;
		} else {
			pendingPosition = -1;
			scrollTo(x, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getWidth() > 0) {
			if (pendingPosition >= 0) {
				scrollTo(pendingPosition, 0);
				page = pendingPosition / getWidth();
				pendingPosition = -1;
			} else {
				scrollTo(page * getWidth(), 0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		flung = false;
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0 && !flung) {
			page = Math.max(0, Math.min((getScrollX() + getWidth() / 2) / getWidth(), pageRow.getChildCount() - 1));
			smoothScrollTo(page * getWidth(), 0);
		}
		return handled;
	}

	@Override
	public void fling(int velocityX) {
		// A fling turns one page at most.
		if (getWidth() > 0 && velocityX != 0) {
			flung = true;
			page = Math.max(0, Math.min(page + (velocityX > 0 ? 1 : -1), pageRow.getChildCount() - 1));
			smoothScrollTo(page * getWidth(), 0);
		}
	}
}
