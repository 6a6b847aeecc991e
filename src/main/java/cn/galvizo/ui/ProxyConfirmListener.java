/*
 * On confirm, sets StockUtils.isRoaming and a warning loading text when the chosen code differs
 * from the detected CBlock.lastSelected. It then stores the choice in CBlock.lastPage and starts
 * the block's network request.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;

final class ProxyConfirmListener implements DialogInterface.OnClickListener {
	final ProxySettingsRunnable proxy;
	
	ProxyConfirmListener(ProxySettingsRunnable proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (proxy.block.pendingCode != CBlock.lastSelected) {
			proxy.block.loadingText = "网络连接被修改,数据请求可能失败...";
			StockUtils.isRoaming = true;
		}
		else
			StockUtils.isRoaming = false;
		
		CBlock.lastPage = proxy.block.pendingCode;
		
		proxy.block.startNetwork();
		
		dialog.dismiss();
	}
}
