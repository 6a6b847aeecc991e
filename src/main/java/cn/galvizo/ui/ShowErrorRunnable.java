package cn.galvizo.ui;

/** Shows the server's error message of the points query on the UI thread. */
final class ShowErrorRunnable implements Runnable {
	final CBlockQueryAward owner;
	private final String message;

	ShowErrorRunnable(CBlockQueryAward o, String msg) {
		owner = o;
		message = msg;
	}

	@Override
	public final void run() {
		owner.showDialogOptional(owner.title, message, "确定", false);
	}
}
