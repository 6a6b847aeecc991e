/*
 * Once the site list holds entries, stops the connect timer and refreshes the list. With a null or
 * empty list it does nothing, and the timer keeps running.
 */
package com.galvizo.ui;

final class LoadSitesRunnable implements Runnable {
	final SwSiteSelection site;

	LoadSitesRunnable(SwSiteSelection site) {
		this.site = site;
	}

	public final void run() {
		if (this.site.sites != null && this.site.sites.size() > 0) {
			if (this.site.connectTimer != null) {
				this.site.connectTimer.cancel();
			}

			this.site.refreshSites();
		}
	}
}
