/*
 * Click handler that closes the CBlockPicCur it was built with, ignoring the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class CurCloseClick implements View.OnClickListener {

	final CBlockPicCur cur;

	CurCloseClick(
	final CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public final void onClick(View view) {
		this.cur.close();
	}
}
