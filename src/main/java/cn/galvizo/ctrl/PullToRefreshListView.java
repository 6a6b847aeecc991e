package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zygj.stock.R;

/**
 * ListView whose first row is a pull header and whose first footer is a pull footer. Dragging
 * down at the top (or up at the bottom) stretches the header (footer); releasing it past its own
 * height shows the loading state and calls the RefreshListener, until onRefreshComplete folds
 * it back. Item positions therefore start at 1.
 */
public class PullToRefreshListView extends ListView {
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	final PullToRefreshHeader header, footer;
	private RefreshListener refreshListener;
	private int state = IDLE;
	/** 1 while the header is pulled or loading, -1 for the footer, 0 otherwise. */
	private int pullDir = 0;
	private float startY;
	private boolean pullEnabled = true;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String release = context.getString(R.string.pull_to_refresh_release_label);
		String loading = context.getString(R.string.pull_to_refresh_refreshing_label);
		header = new PullToRefreshHeader(context, 1, release, context.getString(R.string.pull_to_refresh_pull_headerlabel), loading);
		footer = new PullToRefreshHeader(context, 2, release, context.getString(R.string.pull_to_refresh_pull_footerlabel), loading);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		header.showPullState();
		footer.showPullState();
		fold();
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * With pulling disabled the header and footer stay folded.
	 */
	public final void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
		if (!enabled && state != REFRESHING)
			fold();
	}

	/**
	 * Shows the loading header without asking the listener, for a load started elsewhere.
	 */
	public final void setRefreshing() {
		state = REFRESHING;
		pullDir = 1;
		header.setPadding(0, 0, 0, 0);
		header.showLoadingState();
		setSelection(0);
	}

	public final void onRefreshComplete() {
		fold();
		header.showPullState();
		footer.showPullState();
	}

	/**
	 * True while the header is pulled or loading, or, with no pull going on, when the first row is
	 * fully in view.
	 */
	public final boolean isAtTop() {
		if (pullDir != 0)
			return pullDir > 0;
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	/**
	 * As isAtTop, for the footer and the last row.
	 */
	public final boolean isAtBottom() {
		if (pullDir != 0)
			return pullDir < 0;
		int n = getChildCount();
		return getLastVisiblePosition() == getCount() - 1
				&& (n == 0 || getChildAt(n - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	final void setLabels(String headerLabel, String footerLabel) {
		header.setPullText(headerLabel);
		footer.setPullText(footerLabel);
	}

	final void setLabelColor(int color) {
		header.setTextColor(color);
		footer.setTextColor(color);
	}

	private void fold() {
		state = IDLE;
		pullDir = 0;
		header.setPadding(0, -contentHeight(header), 0, 0);
		footer.setPadding(0, 0, 0, -contentHeight(footer));
	}

	private static int contentHeight(View v) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.setPadding(0, 0, 0, 0);
		v.measure(spec, spec);
		return v.getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled || state == REFRESHING)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			if (pullDir == 0) {
				if (dy > 0 && isAtTop())
					pullDir = 1;
				else if (dy < 0 && isAtBottom())
					pullDir = -1;
				else {
					startY = ev.getY();
					break;
				}
				// The list stops tracking this gesture (no scroll, no click).
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			int stretch = (int) (dy * pullDir / 2);
			if (stretch <= 0) {
				// Pushed back past the start: the header folds and the gesture stays with the pull.
				int dir = pullDir;
				if (state == RELEASE)
					(dir > 0 ? header : footer).showPullBackState();
				fold();
				pullDir = dir;
				state = PULL;
				return true;
			}
			PullToRefreshHeader v = pullDir > 0 ? header : footer;
			int h = contentHeight(v);
			if (pullDir > 0) {
				v.setPadding(0, stretch - h, 0, 0);
			} else {
				v.setPadding(0, 0, 0, stretch - h);
				setSelection(getCount() - 1);
			}
			int next = stretch > h ? RELEASE : PULL;
			if (next == RELEASE && state != RELEASE)
				v.showReleaseState();
			else if (next == PULL && state == RELEASE)
				v.showPullBackState();
			state = next;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDir == 0)
				break;
			if (state == RELEASE) {
				PullToRefreshHeader p = pullDir > 0 ? header : footer;
				state = REFRESHING;
				p.setPadding(0, 0, 0, 0);
				p.showLoadingState();
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else {
				fold();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
