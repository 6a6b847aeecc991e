package cn.galvizo.trade.error;

import android.content.DialogInterface;

import cn.galvizo.trade.main.CTrade;

/**
 * Closing the server-error dialog ends trading: back to the login page (CTrade.exitToMain).
 */
final class ServerErrorDismissListener  implements DialogInterface.OnDismissListener {

	final ErrorMessageHandler handler;
	
	ServerErrorDismissListener(ErrorMessageHandler handler) {
		this.handler = handler;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		CTrade.instance.exitToMain();
	}
}
