/*
 * Builds a header row over a PullToRefreshListView2 that fills the remaining height. In the header
 * the fixed part is sized to its cells and the scroll part takes the rest of the width. The
 * horizontal position is one field, offset, which scrollColumns clamps and applies to the scroll
 * header and to every view in itemHolders. GridAdapter adds each new row's scroll group to that
 * list and starts it at the first holder's scrollX. So the same list must go to setItemHolders and
 * to the adapter, or the rows won't follow the header. Only mostly-horizontal drags are
 * intercepted, so vertical scrolls and pulls stay with the list.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Quote table: a header row of fixed and scrolling column labels over a pull-to-refresh list.
 * A sideways drag anywhere scrolls the scrolling header and the scroll part of every row (the
 * item holders the adapter registers) together, up to the last column.
 */
public class ScrollListView extends LinearLayout {
	private final LinearLayout fixedHeader, scrollHeader;
	private final PullToRefreshListView2 pullLayout;
	private final PullToRefreshListView listView;
	private final ArrayList footers = new ArrayList();
	private ArrayList itemHolders = new ArrayList();
	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// New rows end a running pull.
			pullLayout.onRefreshComplete();
		}
	};
	private int columnWidth = 0;
	private int offset = 0;
	private float downX, downY, lastX;
	private boolean dragging = false;
	private final int touchSlop;

	public ScrollListView(Context context) {
		this(context, null);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LinearLayout headerRow = new LinearLayout(context);
		fixedHeader = new LinearLayout(context);
		scrollHeader = new LinearLayout(context);
		headerRow.addView(fixedHeader, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		// With weight 1, the scroll header's visible width is whatever the fixed labels leave, and
		// scrollColumns uses that width as its limit.
		headerRow.addView(scrollHeader, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
		addView(headerRow, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		pullLayout = new PullToRefreshListView2(context);
		listView = (PullToRefreshListView) pullLayout.getRefreshableView();
		listView.setCacheColorHint(0);
		addView(pullLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
	}

	public final PullToRefreshListView2 getPullLayout() {
		return pullLayout;
	}

	public final LinearLayout getFixedHeader() {
		return fixedHeader;
	}

	public final LinearLayout getScrollHeader() {
		return scrollHeader;
	}

	/**
	 * Width of every header cell and row cell, fixed or scrolling.
	 */
	public final void setColumnWidth(int width) {
		columnWidth = width;
		// Only the header cells are resized here. Row cells get their width from the adapter.
		resizeCells(fixedHeader);
		resizeCells(scrollHeader);
	}

	private void resizeCells(LinearLayout row) {
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LayoutParams.FILL_PARENT));
	}

	public final void setHeaders(String[] fixedLabels, String[] scrollLabels) {
		fillHeader(fixedHeader, fixedLabels);
		fillHeader(scrollHeader, scrollLabels);
		// Adding -offset brings offset to 0, so new headers and all rows start scrolled back to
		// the first column.
		scrollColumns(-offset);
	}

	private void fillHeader(LinearLayout row, String[] labels) {
		row.removeAllViews();
		for (int i = 0; labels != null && i < labels.length; i++) {
			TextView cell = new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine();
			cell.setPadding(0, 6, 0, 6);
			cell.setText(labels[i]);
			row.addView(cell, new LinearLayout.LayoutParams(columnWidth, LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * A new adapter starts unscrolled; each change of its data completes a pull.
	 */
	public final void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		listView.setAdapter(adapter);
		scrollColumns(-offset);
		// Replacing the adapter also folds any pull header or footer that is showing.
		pullLayout.onRefreshComplete();
	}

	/**
	 * The list of row scroll views the adapter fills; they follow the header's scroll.
	 */
	public final void setItemHolders(ArrayList holders) {
		itemHolders = holders;
	}

	public final void setOnRowClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public final void setPullEnabled(boolean enabled) {
		listView.setPullEnabled(enabled);
	}

	public final boolean isAtTop() {
		return listView.isAtTop();
	}

	public final boolean isAtBottom() {
		return listView.isAtBottom();
	}

	/**
	 * Adds v below the rows once; adding it again does nothing.
	 */
	public final void addFooter(View v) {
		// footers records the views added, so a repeated add, or the removal of a view never
		// added, leaves the list untouched.
		if (v != null && !footers.contains(v)) {
			footers.add(v);
			listView.addFooterView(v, null, true);
		}
	}

	public final void removeFooter(View v) {
		if (v != null && footers.remove(v))
			listView.removeFooterView(v);
	}

	private void scrollColumns(int dx) {
		// Example: 8 columns of 100 px in a 500 px header give a maximum of 300. When all the
		// columns fit, the maximum is 0 and nothing scrolls.
		int max = Math.max(0, scrollHeader.getChildCount() * columnWidth - scrollHeader.getWidth());
		offset = Math.max(0, Math.min(max, offset + dx));
		scrollHeader.scrollTo(offset, 0);
		for (int i = 0; i < itemHolders.size(); i++)
			((View) itemHolders.get(i)).scrollTo(offset, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// The drag is taken only when the horizontal distance is past the slop and larger than
			// the vertical one.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY))
				dragging = true;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// Returning true on DOWN keeps the rest of the gesture coming here when no child takes
			// it, such as a touch on the header labels.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left raises the offset, so the columns follow the finger.
			scrollColumns((int) (lastX - ev.getX()));
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
