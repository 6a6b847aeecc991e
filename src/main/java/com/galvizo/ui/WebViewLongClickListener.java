package com.galvizo.ui;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener {
	final SWWebViewPage page;

	WebViewLongClickListener(SWWebViewPage page) {
		this.page = page;
	}

	/**
	 * Returning true consumes the long press, so default handling does not run.
	 */
	public final boolean onLongClick(View view) {
		return true;
	}
}
