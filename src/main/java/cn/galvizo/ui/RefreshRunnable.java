package cn.galvizo.ui;

/** Refreshes a block's title and texts on the handler's thread. */
final class RefreshRunnable implements Runnable {
	final CBlock block;

	RefreshRunnable(CBlock block) {
		this.block = block;
	}

	@Override
	public void run() {
		block.onRefresh();
	}
}
