package cn.galvizo.ui;

@SuppressWarnings("all")
final class DelayedClickRunner implements Runnable {

	final WatchTabHost host;

	DelayedClickRunner(
	final WatchTabHost host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// Taps the watch tab if it exists; otherwise nothing happens.
		if (this.host.block.watchTab != null) {
			this.host.block.watchTab.performClick();
		}
	}
}
