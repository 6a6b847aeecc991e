/*
 * Refreshes the site list for messages 1 and 2 before normal dispatch, so any handleMessage or
 * message callback still runs afterwards.
 */
package com.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class SiteSelectionHandler extends Handler {
	final SwSiteSelection site;

	SiteSelectionHandler(SwSiteSelection site) {
		this.site = site;
	}

	public final void dispatchMessage(Message msg) {
		if (msg.what == 1 || msg.what == 2) {
			this.site.refreshSites();
		}

		super.dispatchMessage(msg);
	}
}
