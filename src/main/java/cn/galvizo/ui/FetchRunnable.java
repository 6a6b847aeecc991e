package cn.galvizo.ui;

/** Shows the notice (memo 214) about the expired 操盘线 feature, once per process. */
final class FetchRunnable implements Runnable {
	final CBlockPicHis pic;

	FetchRunnable(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void run() {
		pic.showMemo(214, "");
	}
}
