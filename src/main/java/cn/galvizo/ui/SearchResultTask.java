package cn.galvizo.ui;

/** Shows the search results on the UI thread once the reply (25007) was read. */
final class SearchResultTask implements Runnable {
	final CBlockSearch owner;

	SearchResultTask(CBlockSearch search) {
		owner = search;
	}

	@Override
	public final void run() {
		owner.dismissProgress();
		owner.bindViews();
	}
}
