/*
 * Stops the connect timer if one is running, then has the site screen build its register URL.
 */
package com.galvizo.ui;

final class SiteCancelRunnable implements Runnable {
	final SwSiteSelection site;
	SiteCancelRunnable(SwSiteSelection site) {
		this.site = site;
	}

	public final void run() {
		if (this.site.connectTimer != null) {
			this.site.connectTimer.cancel();
		}

		this.site.buildRegisterUrl();
	}
}
