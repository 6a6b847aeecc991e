/*
 * When a dialog is cancelled, drops the pending request with the stored code and clears the
 * control's task and list-dialog references.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class CancelListener implements DialogInterface.OnCancelListener
{
	/**
	 * Code used to find the pending request in the action manager.
	 */
	private final int requestId;
	final EmClassCtrl ctrl;
	
	CancelListener(EmClassCtrl ctrl ,int requestId)
	{
		this.ctrl = ctrl;
		this.requestId = requestId;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{				
		// 移除挂起的请求，并清除task和对话框
		ActionManager.getInstance().removeByCode(requestId);
		ctrl.accessTask = null;
		ctrl.listDialog = null;
	}	
}
