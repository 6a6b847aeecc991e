package cn.galvizo.ui;

/** Shows the notice memo (215..223) of a level-2 indicator the server rebuilt without rights. */
final class CodedFetchRunnable implements Runnable {
	final CBlockPicHis pic;
	private final int memoId;

	CodedFetchRunnable(CBlockPicHis pic, int memoId) {
		this.pic = pic;
		this.memoId = memoId;
	}

	@Override
	public void run() {
		pic.showMemo(memoId, "");
	}
}
