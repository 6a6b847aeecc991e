/*
 * Runnable that passes the chart's data state to the controller's current block; it does nothing
 * when the controller or that block is null.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

@SuppressWarnings("all")
final class CurRefreshRunner implements Runnable {

	final CBlockPicCur cur;

	CurRefreshRunner(
	final CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public final void run() {
		if (MainController.instance != null
				&& MainController.instance.currentBlock != null) {
			MainController.instance.currentBlock.onDataState(this.cur.dataState);
		}
	}
}
