package cn.galvizo.ui;

/**
 * Runs on the UI thread after the watch list was synced: closes the progress and shows (or
 * refreshes) the watch-list grid.
 */
final class ReadZxgDoneTask implements Runnable {
	final CBlockReadZXG owner;

	ReadZxgDoneTask(CBlockReadZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		owner.dismissProgress();
		owner.buildRegisterUrl();
	}
}
