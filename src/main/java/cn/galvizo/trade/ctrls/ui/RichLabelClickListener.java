/*
 * Applies the "click" event to the owning rich label input each time its view is clicked.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class RichLabelClickListener implements android.view.View.OnClickListener {

	RichLabelClickListener(EmInputRichLabel p0) {
		owner = p0;
	}

	public final void onClick(View view) {
		owner.applyItemValue(owner, "click");
	}

	final EmInputRichLabel owner;
}
