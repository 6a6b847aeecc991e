/*
 * Runs on ActionExecutor.handler after a speed test to refresh ActionExecutor.siteAdapter, doing
 * nothing when no adapter is set.
 */
package cn.galvizo.trade.action;

final class NotifyAdapterTask implements Runnable {
	final SpeedTestThread speedTestThread;

	NotifyAdapterTask(SpeedTestThread speedTestThread) {
		this.speedTestThread = speedTestThread;
	}

	@Override
	public final void run() {
		if(ActionExecutor.siteAdapter != null){
			ActionExecutor.siteAdapter.notifyDataSetChanged();
			ActionExecutor.siteAdapter.notifyDataSetInvalidated();
		}
	}
}
