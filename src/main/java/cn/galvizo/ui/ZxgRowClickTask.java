/*
 * Replays a row tap by calling performClick on the stored row, which runs that row's click
 * listener again.
 */
package cn.galvizo.ui;

import android.widget.LinearLayout;

final class ZxgRowClickTask implements Runnable {
	final ZxgRowClickListener parent;
	private final LinearLayout row;

	ZxgRowClickTask(ZxgRowClickListener p, LinearLayout l) {
		parent = p;
		row = l;
	}

	@Override
	public final void run() {
		if (row != null) {
			row.performClick();
		}
	}
}
