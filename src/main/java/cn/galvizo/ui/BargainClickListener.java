/*
 * Sends every click on its view to the bargain block's initPopup and ignores the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class BargainClickListener implements View.OnClickListener {
	final CBlockBargain owner;

	BargainClickListener(CBlockBargain o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.initPopup();
	}
}
