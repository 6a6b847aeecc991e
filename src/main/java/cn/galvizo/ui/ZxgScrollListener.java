/*
 * Records the first visible list position in owner.listPosition whenever the scroll state changes.
 * onScroll itself records nothing.
 */
package cn.galvizo.ui;

import android.widget.AbsListView;

final class ZxgScrollListener implements AbsListView.OnScrollListener {
	final CBlockAddZXG owner;

	ZxgScrollListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onScroll(AbsListView lv, int first, int count, int total) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView av, int scrollState) {
		owner.listPosition = av.getFirstVisiblePosition();
	}
}
