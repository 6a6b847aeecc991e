package cn.galvizo.ui;

/** Asks the level-2 quote again after the server said it had no data yet (flag 0x40). */
final class ReloadTask implements Runnable {
	final CBlockQuoteL2 owner;

	ReloadTask(CBlockQuoteL2 o) {
		owner = o;
	}

	@Override
	public final void run() {
		owner.stopped = false;
		owner.requestData();
	}
}
