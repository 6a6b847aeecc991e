/*
 * Applies "focused" or "unFocused" to the owner as its field gains or loses focus. In both cases
 * it then calls refreshState, after the event.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class ModifyEditFocusListener implements View.OnFocusChangeListener {

	ModifyEditFocusListener(EmInputModifyEdit modifyEdit) {
		owner = modifyEdit;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			owner.applyItemValue(owner, "focused");
		else
			owner.applyItemValue(owner, "unFocused");
		owner.refreshState();
	}

	final EmInputModifyEdit owner;
}
