package cn.galvizo.ui;

/** After a K-line reply: closes the progress and pushes the new bars and ranges to the areas. */
final class PostRunnable implements Runnable {
	final CBlockPicHis pic;

	PostRunnable(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void run() {
		if (pic.progressDialog != null) {
			pic.progressDialog.dismiss();
		}
		pic.computeVisibleRange();
		pic.refreshIndicatorAreas(pic.minPrice);
		pic.refreshPicHis(pic.minPrice);
		pic.refreshIfPending();
		pic.invalidate();
	}
}
