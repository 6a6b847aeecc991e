package cn.galvizo.ui;

/**
 * Shows the search results on the UI thread once the reply (25007) was read; inside the add-watch
 * screen they show in its "添加自选" dialog.
 */
final class SearchResultTask implements Runnable {
	final CBlockSearch owner;

	SearchResultTask(CBlockSearch search) {
		owner = search;
	}

	@Override
	public final void run() {
		owner.dismissProgress();
		owner.bindViews();
		if (owner.dialog != null && !owner.dialog.isShowing())
			owner.dialog.show();
	}
}
