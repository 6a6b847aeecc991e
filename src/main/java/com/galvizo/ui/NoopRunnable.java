/*
 * Does nothing when run; it only holds the progress task it was built with.
 */
package com.galvizo.ui;

final class NoopRunnable implements Runnable {
	final StartProgressRunnable task;

	NoopRunnable(StartProgressRunnable task) {
		this.task = task;
	}

	public final void run() {
	}
}
