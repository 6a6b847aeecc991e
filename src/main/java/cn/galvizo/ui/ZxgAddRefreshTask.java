/*
 * Runs as the deferred action queued by ZxgAddClickListener and calls goBackIfLoggedIn. The outer
 * reference is only stored.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

final class ZxgAddRefreshTask implements Runnable {
	final ZxgAddClickListener outer;

	ZxgAddRefreshTask(ZxgAddClickListener o) {
		outer = o;
	}

	@Override
	public final void run() {
		MainController.instance.goBackIfLoggedIn();
	}
}
