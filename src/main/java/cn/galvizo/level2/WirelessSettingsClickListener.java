/*
 * Handles the no-network dialog's settings button: it closes and forgets the stored message
 * dialog, then opens the system wireless settings.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** The no-network dialog's settings button: opens the wireless settings. */
final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	private final CStock stock;

	WirelessSettingsClickListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (stock.messageDialog != null) {
			stock.messageDialog.dismiss();
		}
		// Cleared even when no dialog was stored.
		CStock.clearMessageDialog(stock);
		stock.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
