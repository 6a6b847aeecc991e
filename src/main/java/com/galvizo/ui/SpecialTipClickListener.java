/*
 * Routes any click on its view to the tip block's onFooterClick.
 */
package com.galvizo.ui;

import android.view.View;

final class SpecialTipClickListener implements View.OnClickListener {
	final SWSpecialTip tip;

	SpecialTipClickListener(SWSpecialTip tip) {
		this.tip = tip;
	}

	public final void onClick(View view) {
		this.tip.onFooterClick();
	}
}
