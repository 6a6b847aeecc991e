/*
 * Passes any click to SWInfoText.onInfoAction with the info text given at construction.
 */
package com.galvizo.ui;

import android.view.View;

final class InfoTextActionListener implements View.OnClickListener {
	final SWInfoText text;

	InfoTextActionListener(SWInfoText text) {
		this.text = text;
	}

	public final void onClick(View view) {
		SWInfoText.onInfoAction(this.text);
	}
}
