/*
 * Advances the start page's progress from a background thread and posts the login to the UI thread
 * once.
 */
package com.galvizo.ui;

final class StartProgressRunnable implements Runnable {
	final SWStartPage page;

	StartProgressRunnable(SWStartPage page) {
		this.page = page;
	}

	public final void run() {
		this.page.started = false;

		// Each pass adds 5 to lastProgress and sleeps progressMax ms. If lastProgress starts at 0,
		// the login is posted on the fifth pass, when it reaches 25.
		while (this.page.progress < 20) {
			this.page.lastProgress += 5;
			this.page.getUrlForType(this.page.lastProgress);
			if (this.page.lastProgress == 25) {
				this.page.getStock().runOnUiThread(new StartLoginRunnable(this));
			}

			try {
				Thread.sleep(this.page.progressMax);
			} catch (InterruptedException e) {
			}

			++this.page.progress;
		}

		if (!this.page.started) {
			this.page.getStock().runOnUiThread(new NoopRunnable(this));
		}

	}
}
