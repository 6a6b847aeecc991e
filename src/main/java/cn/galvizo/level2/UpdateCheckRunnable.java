package cn.galvizo.level2;

/**
 * Starts the update download: without external storage the APK is fetched by the browser from
 * the update URL, otherwise the download progress is shown (on the main thread).
 */
final class UpdateCheckRunnable implements Runnable {
	private final CStock stock;
	private final boolean onMainThread;

	UpdateCheckRunnable(CStock stock) {
		this(stock, false);
	}

	private UpdateCheckRunnable(CStock stock, boolean onMainThread) {
		this.stock = stock;
		this.onMainThread = onMainThread;
	}

	@Override
	public void run() {
		if (onMainThread) {
			stock.showUpdateProgress();
		} else if (!CStock.isExternalStorageMounted()) {
			CStock.openUpdatePage();
		} else {
			stock.mainHandler.post(new UpdateCheckRunnable(stock, true));
		}
	}
}
