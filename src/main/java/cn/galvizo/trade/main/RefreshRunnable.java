package cn.galvizo.trade.main;

import cn.galvizo.trade.action.ActionManager;

/**
 * The timed refresh of the trade page: fires the main page's "refresh" chain, then runs again
 * after refreshDelay seconds while a delay is set and the page is the one it started on.
 */
final class RefreshRunnable implements Runnable {
	final CTrade owner;

	RefreshRunnable(CTrade owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (CTrade.mainCtrl == null || CTrade.instance != owner)
			return;
		if (!ActionManager.getInstance().hasChain(CTrade.mainCtrl))
			CTrade.mainCtrl.applyItemValue(CTrade.mainCtrl, "refresh");
		if (owner.refreshDelay > 0 && owner.handler2 != null)
			owner.handler2.postDelayed(this, owner.refreshDelay * 1000L);
	}
}
