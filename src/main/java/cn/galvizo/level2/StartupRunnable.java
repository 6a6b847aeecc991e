package cn.galvizo.level2;

import cn.galvizo.MainController;

/** Loads the info column config when none is stored yet. */
final class StartupRunnable implements Runnable {
	private final CStock stock;

	StartupRunnable(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void run() {
		if (MainController.instance != null) {
			MainController.instance.requestIndexInfo(stock);
		}
	}
}
