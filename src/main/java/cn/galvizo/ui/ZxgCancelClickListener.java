/*
 * On click, removes the owner's input box and then calls buildRegisterUrl on the same block.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgCancelClickListener implements View.OnClickListener {
	final CBlockAddZXG owner;

	ZxgCancelClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(View view) {
		owner.removeInputBox();
		owner.buildRegisterUrl();
	}
}
