package com.galvizo.ui;

import android.view.View;

/** Hands the SW page title bar's search and share buttons to the page. */
final class TitleButtonListener implements View.OnClickListener {
	final SWGuiBase page;

	TitleButtonListener(SWGuiBase page) {
		this.page = page;
	}

	public final void onClick(View v) {
		page.onTitleButton(v);
	}
}
