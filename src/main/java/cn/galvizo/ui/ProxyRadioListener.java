/*
 * Applies a proxy choice as soon as a radio button is checked, before any confirm. Each of the
 * four ids sets StockUtils.proxyMode, proxyUrl and the block's pendingCode (ctwap 0, cmwap 1,
 * cmnet 2, uniwap 3). Mode 0 carries a proxy URL and mode 1 an empty one; any other id changes
 * nothing.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

final class ProxyRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ProxySettingsRunnable proxy;
	
	ProxyRadioListener(ProxySettingsRunnable proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		if (checkedId == R.id.radio_network_uniwap) {
			StockUtils.proxyMode = 0;
			StockUtils.proxyUrl = "http://10.0.0.172:80";
			
			proxy.block.pendingCode = 3;
		}
		else if (checkedId == R.id.radio_network_cmwap) {
			StockUtils.proxyMode = 0;
			StockUtils.proxyUrl = "http://10.0.0.172:80";
			
			proxy.block.pendingCode = 1;
		}
		else if (checkedId == R.id.radio_network_ctwap) {
			StockUtils.proxyMode = 0;
			StockUtils.proxyUrl = "http://10.0.0.200:80";
			
			proxy.block.pendingCode = 0;
		}
		else if (checkedId == R.id.radio_network_cmnet) {
			StockUtils.proxyMode = 1;
			StockUtils.proxyUrl = "";		
			
			proxy.block.pendingCode = 2;
		}
	}
}
