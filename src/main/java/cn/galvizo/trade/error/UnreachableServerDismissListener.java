/*
 * Handles the dismissal of the cannot-reach-server alert shown when no user info exists, hiding
 * the loading indicator and calling clearFirst on the shared ActionManager.
 */
package cn.galvizo.trade.error;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.main.CTrade;

final class UnreachableServerDismissListener  implements DialogInterface.OnDismissListener {

	final ErrorMessageHandler handler;
	
	UnreachableServerDismissListener(ErrorMessageHandler handler) {
		this.handler = handler;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		CTrade.instance.dismissLoading();
		ActionManager.getInstance().clearFirst();
	}
}
