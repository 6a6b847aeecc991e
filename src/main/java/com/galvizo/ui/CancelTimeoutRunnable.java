/*
 * Cancels the site screen's connectTimer when run; a null timer is skipped.
 */
package com.galvizo.ui;

final class CancelTimeoutRunnable implements Runnable {
	final SwSiteSelection site;

	CancelTimeoutRunnable(SwSiteSelection site) {
		this.site = site;
	}

	public final void run() {
		if (this.site.connectTimer != null) {
			this.site.connectTimer.cancel();
		}

	}
}
