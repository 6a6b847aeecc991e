/*
 * Applies the "click" event to the owning modify-edit input whenever its view is tapped.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class ModifyEditClickListener implements android.view.View.OnClickListener {

	ModifyEditClickListener(EmInputModifyEdit p0) {
		owner = p0;
	}

	public final void onClick(View view) {
		owner.applyItemValue(owner, "click");
	}

	final EmInputModifyEdit owner;
}
