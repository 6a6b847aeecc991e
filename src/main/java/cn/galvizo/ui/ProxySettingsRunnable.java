/*
 * Cancels the block's progress dialog and shows a proxy settings dialog, which is built once and
 * kept in block.pendingDialog for later runs. On the first build, it pre-selects a radio button
 * from the SIM's network code or the saved CBlock.lastPage, then attaches the handlers.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

final class ProxySettingsRunnable implements Runnable {
	final CBlock block;
	
	ProxySettingsRunnable(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void run() {
		if (block.progressDialog != null)
			block.progressDialog.cancel();	
		
		// show network settings
		LayoutInflater li = LayoutInflater.from(CStock.currentInstance);
		
		if (block.pendingDialog == null) {
			View radioSettings = li.inflate(R.layout.radio_network, null);
			RadioGroup group = 
				(RadioGroup)radioSettings.findViewById(R.id.radio_network);

			// Stays "00" when there is no telephony manager, the subscriber id is missing or
			// shorter than 5 characters, or the lookup throws.
			String nwk = "00";
			try {
				TelephonyManager mgr = 
					(TelephonyManager)block.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (mgr != null) {    
					String strIMSI = mgr.getSubscriberId();
					
					// Characters 3 and 4 of the IMSI: the first two digits of the network code,
					// after the 3-digit country code.
					if (strIMSI != null && strIMSI.length() >= 5)
						nwk = mgr.getSubscriberId().substring(3, 5);
				}
			} catch (Exception e) {}
			
			// A radio group with nothing checked reports -1, so pre-selection runs only for an
			// unchecked group.
			if (group.getCheckedRadioButtonId() <= 0) {				
				// lastPage -1 means there is no earlier choice, and the detected code is stored in
				// both lastSelected and lastPage. For example, "02" with proxyMode 0 checks cmwap
				// and stores 1.
				if (CBlock.lastPage == -1) {
					if (nwk.equals("03") &&
							StockUtils.proxyMode == 0) {
						group.check(R.id.radio_network_ctwap);
						CBlock.lastSelected = 0;
						CBlock.lastPage = 0;
					}
					else if ((nwk.equals("02") || nwk.equals("01")) &&
							StockUtils.proxyMode == 0) {
						group.check(R.id.radio_network_cmwap);
						CBlock.lastSelected = 1;
						CBlock.lastPage = 1;
					}
					else if (nwk.equals("00") ||
							StockUtils.proxyMode == 1) {
						group.check(R.id.radio_network_cmnet);
						CBlock.lastSelected = 2;
						CBlock.lastPage = 2;
					}
					else {
						group.check(R.id.radio_network_uniwap);
						CBlock.lastSelected = 3;
						CBlock.lastPage = 3;
					}
				}
				else {
					switch (CBlock.lastPage) {
					case 0:
						group.check(R.id.radio_network_ctwap);
						break;
					case 1:
						group.check(R.id.radio_network_cmwap);
						break;
					case 2:
						group.check(R.id.radio_network_cmnet);
						break;
					case 3:
						group.check(R.id.radio_network_uniwap);
						break;
					}
				}
			}

			// Attached after pre-selection, so the check made in code above neither reaches
			// ProxyRadioListener nor changes pendingCode.
			group.setOnCheckedChangeListener(new ProxyRadioListener(this));
		
			block.pendingDialog = 
			new AlertDialog.Builder(CStock.currentInstance).setTitle("代理服务器设置")
					.setView(radioSettings)
					.setPositiveButton("确定", new ProxyConfirmListener(this))
					.setNegativeButton("取消", new ProxyCancelListener(this))
					.create();
		}
		
		block.pendingDialog.show();		
	}
}
