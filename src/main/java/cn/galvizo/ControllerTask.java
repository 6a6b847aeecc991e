package cn.galvizo;

/**
 * Work the controller runs on its handler's (main) thread: starting the background work after
 * the login, the periodic notice and rolling-news requests (again every minute while the
 * controller stays active), and showing the login page.
 */
final class ControllerTask implements Runnable {
	static final int START = 0;
	static final int PERIODIC = 1;
	static final int SHOW_LOGIN = 2;
	private final MainController controller;
	private final int kind;

	ControllerTask(MainController controller, int kind) {
		this.controller = controller;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == START) {
			controller.startBackgroundWork();
		} else if (kind == PERIODIC) {
			if (controller.requestPeriodic()) {
				controller.handler.postDelayed(this, 60000L);
			}
		} else {
			controller.showLoginPage();
		}
	}
}
