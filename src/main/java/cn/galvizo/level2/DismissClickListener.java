package cn.galvizo.level2;

import android.content.DialogInterface;

/** Closes a dialog of the activity; the no-network dialog is also forgotten. */
final class DismissClickListener implements DialogInterface.OnClickListener {
	private final CStock stock;

	DismissClickListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (stock.messageDialog != null) {
			stock.messageDialog.dismiss();
			CStock.clearMessageDialog(stock);
		}
	}
}
