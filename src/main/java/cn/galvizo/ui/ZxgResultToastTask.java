/*
 * Clears the static lastQuery and picks one of three fixed result messages for owner.mode 1, 2 or
 * 0; any other mode gives an empty message. A parent CBlockGrid with groupType 12 is reset and
 * rebuilt before the message shows.
 */
package cn.galvizo.ui;

final class ZxgResultToastTask implements Runnable {
	final CBlockAddZXG owner;

	ZxgResultToastTask(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		CBlockAddZXG.lastQuery = "";
		String msg = owner.mode == 1 ? "\u81ea\u9009\u6dfb\u52a0\u6210\u529f" : (owner.mode == 2 ? "\u81ea\u9009\u5220\u9664\u6210\u529f" : (owner.mode == 0 ? "\u81ea\u9009\u66f4\u65b0\u6210\u529f" : ""));
		if (owner.parentBlock instanceof CBlockGrid && ((CBlockGrid) owner.parentBlock).groupType == 12) {
			owner.parentBlock.resetState();
			owner.parentBlock.rebuildLayout();
		}
		owner.showMessage(msg);
	}
}
