/*
 * Clears lastQuery and picks a fixed message for owner.mode 1, 2 or 0, or an empty one for any
 * other mode. It checks MainController's current block rather than the owner's parent: if that
 * block is a CBlockGrid with groupType 12, it is reset and rebuilt. The message is then shown.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

final class ZxgStaticResultToastTask implements Runnable {
	final CBlockAddZXG owner;

	ZxgStaticResultToastTask(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		CBlockAddZXG.lastQuery = "";
		String msg = owner.mode == 1 ? "\u81ea\u9009\u6dfb\u52a0\u6210\u529f" : (owner.mode == 2 ? "\u81ea\u9009\u5220\u9664\u6210\u529f" : (owner.mode == 0 ? "\u81ea\u9009\u66f4\u65b0\u6210\u529f" : ""));
		if (MainController.instance.currentBlock instanceof CBlockGrid && ((CBlockGrid) MainController.instance.currentBlock).groupType == 12) {
			MainController.instance.currentBlock.resetState();
			MainController.instance.currentBlock.rebuildLayout();
		}
		owner.showMessage(msg);
	}
}
