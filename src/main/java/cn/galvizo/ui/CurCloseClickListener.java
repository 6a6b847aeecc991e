/*
 * Click listener that calls close on the CBlockPicCur given at construction; the clicked view is
 * ignored.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class CurCloseClickListener implements View.OnClickListener {

	final CBlockPicCur cur;

	CurCloseClickListener(
	final CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public final void onClick(final View view) {
		this.cur.close();
	}
}
