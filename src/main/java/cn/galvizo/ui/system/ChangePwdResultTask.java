/*
 * Runs the change-password result once the request finishes. It closes the progress dialog and, on
 * code 0, keeps the new password and clears the form. The result dialog is always shown.
 */
package cn.galvizo.ui.system;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

final class ChangePwdResultTask implements Runnable {
	private final short code;
	private final String title;
	private final String message;
	final CBlockChangePwd owner;

	ChangePwdResultTask (CBlockChangePwd block, short wrdMarketSetRet, String memoTitle, String memoMsg)
	{
		owner = block;
		code = wrdMarketSetRet;
		title = memoTitle;
		message = memoMsg;
	}

	@Override
	public final void run()
	{
		if (owner.progressDialog != null) owner.progressDialog.dismiss();
		if (code == 0)
		{
			// The new password is read before the fields are cleared below; reversing the order
			// would store an empty string.
			if (owner.newPwdEdit.getText() != null)
			{
				StockUtils.codeText = owner.newPwdEdit.getText().toString().trim();
			}
			if (owner.oldPwdEdit != null)
				owner.oldPwdEdit.setText("");
			if (owner.newPwdEdit != null)
				owner.newPwdEdit.setText("");
			if (owner.confirmPwdEdit != null)
				owner.confirmPwdEdit.setText("");
			// isLoaded is raised so that saveSettingsQuietly persists the new codeText.
			StockUtils.isLoaded = true;
			CStock.currentInstance.saveSettingsQuietly();
		}
		owner.showDialogOptional(title, message, "确定", true);
}
}
