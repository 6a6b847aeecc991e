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
		// Shows the notice memo 214 of the chart; nothing here depends on the picture's state.
		this.cur.showMemo(214, "");
	}
}
