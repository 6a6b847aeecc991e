/*
 * Long-click listener that passes the press to the chart's onKeyDown with key code 0 and a null
 * event, then consumes it.
 */
package cn.galvizo.ui;

import android.view.View;

public final class PicLongClickListener implements View.OnLongClickListener {

	final CBlockPicCur cur;

	protected PicLongClickListener(
	final CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public final boolean onLongClick(View view) {
		this.cur.onKeyDown(0, null);
		return true;
	}
}
