/*
 * Interrupts the shared AutoRefreshThread if one exists and clears the static reference, so
 * getInstance builds a new thread next time.
 */
package cn.galvizo.trade.access;

final class StopRefreshTask implements Runnable {
	final AutoRefreshThread refreshThread;

	StopRefreshTask(AutoRefreshThread refreshThread) {
		this.refreshThread = refreshThread;
	}

	@Override
	public final void run() {
		if (AutoRefreshThread.instance != null) {
			AutoRefreshThread.instance.interrupt();
		}
		AutoRefreshThread.instance = null;
	}
}
