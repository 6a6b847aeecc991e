package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.main.CTrade;

/**
 * On a button click, sets CTrade.lastAction and CTrade.lastCommand to null and then dismisses the
 * dialog.
 */
final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	DialogDismissListener(EmClassCtrl ctrl) {
		owner = ctrl;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		CTrade.lastAction = null;
		CTrade.lastCommand = null;
		dialoginterface.dismiss();
	}

	final EmClassCtrl owner;
}
