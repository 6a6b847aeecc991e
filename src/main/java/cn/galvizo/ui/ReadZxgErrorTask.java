package cn.galvizo.ui;

/**
 * Runs on the UI thread when the server refused the watch-list sync: closes the progress and
 * shows the server's message.
 */
final class ReadZxgErrorTask implements Runnable {
	final CBlockReadZXG owner;
	private final String message;

	ReadZxgErrorTask(CBlockReadZXG o, String msg) {
		owner = o;
		message = msg;
	}

	@Override
	public final void run() {
		owner.dismissProgress();
		owner.showDialog("同步自选股", message, "确定");
	}
}
