package cn.galvizo.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Follows the connection state: network back restarts the current block, network lost pauses it. */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final CStock stock;

	ConnectivityReceiver(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CStock.isNetworkAvailable(stock)) {
			CStock.activate(stock);
		} else {
			CStock.deactivate(stock);
		}
	}
}
