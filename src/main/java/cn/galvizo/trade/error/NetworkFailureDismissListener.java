/*
 * Handles the dismissal of the network-error alert shown when CTrade.tradeStep is 3, hiding the
 * loading indicator and calling clearFirst on the shared ActionManager.
 */
package cn.galvizo.trade.error;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.main.CTrade;

final class NetworkFailureDismissListener implements DialogInterface.OnDismissListener {

	final ErrorMessageHandler handler;
	
	NetworkFailureDismissListener(ErrorMessageHandler handler) {
		this.handler = handler;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		CTrade.instance.dismissLoading();
		ActionManager.getInstance().clearFirst();
	}
}
