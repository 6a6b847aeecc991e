/*
 * Applies the owner's changes, empties addList, and refreshes the list, without rebuilding the
 * layout.
 */
package cn.galvizo.ui;

final class ZxgReloadTask implements Runnable {
	final CBlockAddZXG owner;

	ZxgReloadTask(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		owner.applyChanges();
		owner.addList.removeAllElements();
		owner.refreshList();
	}
}
