/*
 * Dialog dismiss listener that removes the action stored under its code from the shared
 * ActionManager once the dialog closes.
 */
package cn.galvizo.trade.access;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class DismissListener implements DialogInterface.OnDismissListener {
	
	final RequestCompleteTask parent;
	
	private final int index;

	DismissListener(RequestCompleteTask parent,int index) {
		this.parent=parent;
		this.index=index;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		
		ActionManager.getInstance().removeByCode(index);
	}
}
