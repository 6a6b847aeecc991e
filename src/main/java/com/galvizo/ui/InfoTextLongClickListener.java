/*
 * Returns true for every long click, so the view treats it as handled and runs no default
 * long-press action.
 */
package com.galvizo.ui;

import android.view.View;

final class InfoTextLongClickListener implements View.OnLongClickListener {
	final SWInfoText text;

	InfoTextLongClickListener(SWInfoText text) {
		this.text = text;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
