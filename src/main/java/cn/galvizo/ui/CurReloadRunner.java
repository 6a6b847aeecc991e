package cn.galvizo.ui;

/** Asks for the new points of an auto-refreshing intraday chart. */
final class CurReloadRunner implements Runnable {
	final CBlockPicCur cur;

	CurReloadRunner(CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public void run() {
		if (!cur.stopped && cur.autoRefresh) {
			cur.requestData();
		}
	}
}
