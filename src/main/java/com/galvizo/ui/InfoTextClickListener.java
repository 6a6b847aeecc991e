/*
 * Passes any click to SWInfoText.onInfoClick with the info text given at construction.
 */
package com.galvizo.ui;

import android.view.View;

final class InfoTextClickListener implements View.OnClickListener {
	final SWInfoText text;

	InfoTextClickListener(SWInfoText text) {
		this.text = text;
	}

	public final void onClick(View view) {
		SWInfoText.onInfoClick(this.text);
	}
}
