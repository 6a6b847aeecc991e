package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Layout holding a PullToRefreshListView that fills it; the list itself is getRefreshableView.
 */
public class PullToRefreshListView2 extends LinearLayout {
	private final PullToRefreshListView listView;

	public PullToRefreshListView2(Context context) {
		this(context, null);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new PullToRefreshListView(context);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public final ListView getRefreshableView() {
		return listView;
	}

	/**
	 * Texts shown while pulling the header (down at the top) and the footer (up at the bottom).
	 */
	public final void setLabels(String headerLabel, String footerLabel) {
		listView.setLabels(headerLabel, footerLabel);
	}

	public final void setLabelColor(int color) {
		listView.setLabelColor(color);
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		listView.setOnRefreshListener(listener);
	}

	public final void onRefreshComplete() {
		listView.onRefreshComplete();
	}
}
