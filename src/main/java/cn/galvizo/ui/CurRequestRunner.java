package cn.galvizo.ui;

@SuppressWarnings("all")
final class CurRequestRunner implements Runnable {

	final CBlockPicCur cur;

	CurRequestRunner(
	final CBlockPicCur cur) {
		this.cur = cur;
	}

	@Override
	public final void run() {
		// Fixed arguments, so nothing here depends on the picture's state.
		this.cur.requestData(214, "");
	}
}
