/*
 * Applies the "click" event to the owning radio group input each time its view is clicked.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class RadioGroupClickListener implements android.view.View.OnClickListener {

	RadioGroupClickListener(EmInputRadioGroup p0) {
		owner = p0;
	}

	public final void onClick(View view) {
		owner.applyItemValue(owner, "click");
	}

	final EmInputRadioGroup owner;
}
