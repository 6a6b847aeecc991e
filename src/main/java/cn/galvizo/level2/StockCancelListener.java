package cn.galvizo.level2;

import android.content.DialogInterface;
import android.widget.Toast;

/** Back on the download progress: tells the user the download stopped. */
final class StockCancelListener implements DialogInterface.OnCancelListener {
	private final CStock stock;

	StockCancelListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(stock, "下载已取消", Toast.LENGTH_SHORT).show();
	}
}
