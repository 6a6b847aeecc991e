/*
 * Cancelling the proxy dialog switches to direct mode (proxyMode 1, empty proxy URL), the same
 * values the cmnet choice sets, then closes the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;

final class ProxyCancelListener implements DialogInterface.OnClickListener {
	final ProxySettingsRunnable proxy;
	
	ProxyCancelListener(ProxySettingsRunnable proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		StockUtils.proxyMode = 1;
		StockUtils.proxyUrl = "";
    	
		dialog.dismiss();
	}
}
