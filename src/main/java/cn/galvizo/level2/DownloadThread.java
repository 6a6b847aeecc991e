package cn.galvizo.level2;

import android.app.ProgressDialog;

import cn.galvizo.StockUtils;

import java.io.File;

/** Downloads the APK from the update URL while the dialog shows the progress, then installs it. */
final class DownloadThread extends Thread {
	private final CStock stock;
	private final ProgressDialog dialog;

	DownloadThread(CStock stock, ProgressDialog dialog) {
		this.stock = stock;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			File file = CStock.downloadFile(StockUtils.updateUrl, dialog);
			if (file != null) {
				stock.installApk(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
