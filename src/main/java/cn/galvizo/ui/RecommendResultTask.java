package cn.galvizo.ui;

/** Shows the recommend result (one line per number) on the UI thread. */
final class RecommendResultTask implements Runnable {
	final CBlockRecommend owner;
	private final String result;

	RecommendResultTask(CBlockRecommend o, String s) {
		owner = o;
		result = s;
	}

	@Override
	public final void run() {
		owner.dismissProgress();
		owner.showDialog(owner.getResources().getString(com.zygj.stock.R.string.txt_recommend2friend), result, "确定");
	}
}
