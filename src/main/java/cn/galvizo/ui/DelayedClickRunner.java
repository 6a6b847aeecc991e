/*
 * Runnable that simulates a click on the host owner's watchTab, doing nothing when that tab is
 * null.
 */
package cn.galvizo.ui;

@SuppressWarnings("all")
final class DelayedClickRunner implements Runnable {

	final MenuTabClickListener host;

	DelayedClickRunner(
	final MenuTabClickListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (this.host.owner.watchTab != null) {
			this.host.owner.watchTab.performClick();
		}
	}
}
