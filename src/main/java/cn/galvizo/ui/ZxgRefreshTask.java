/*
 * Applies the owner's changes, empties addList, refreshes the list, and then rebuilds the layout,
 * in that order.
 */
package cn.galvizo.ui;

final class ZxgRefreshTask implements Runnable {
	final CBlockAddZXG owner;

	ZxgRefreshTask(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		owner.applyChanges();
		owner.addList.removeAllElements();
		owner.refreshList();
		owner.rebuildLayout();
	}
}
