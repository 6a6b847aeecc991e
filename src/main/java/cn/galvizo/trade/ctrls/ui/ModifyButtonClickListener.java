/*
 * Runs an edit/save toggle for an EmInputModifyEdit. When the button reads 修改, it switches to 保存
 * and unlocks the field. Otherwise it checks the text against the account's input mask and length.
 * On success it relocks the field, restores 修改 and clears its compound drawables; on failure it
 * shows a system dialog and leaves the field editable in save mode.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.regex.Pattern;

final class ModifyButtonClickListener implements android.view.View.OnClickListener {

	ModifyButtonClickListener(EmInputModifyEdit p0) {
		owner = p0;
	}

	public final void onClick(View view) {
		final String value = owner.modifyButton.getText().toString();
		if (value.equals("修改")) {
			owner.modifyButton.setText("保存");
			owner.editText.setEnabled(true);
			owner.setReadOnlyStyle(owner.editText, false);
			return;
		} 
		// With no mask, the text is accepted without any check.
		String desc = owner.account.getInputMask();
		String txt = owner.editText.getText().toString();
		if (desc == null) {
			owner.modifyButton.setText("修改");
			owner.editText.setEnabled(false);
			owner.setReadOnlyStyle(owner.editText, true);
			owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if ("email".equals(desc)) {
			if (txt.length() > 0) {
				boolean be = Pattern.compile("^([a-z0-9A-Z]+[_|-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(txt)
						.find();
				if (be) {
					owner.modifyButton.setText("修改");
					owner.editText.setEnabled(false);
					owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
					owner.setReadOnlyStyle(owner.editText, true);
				} else {
					// The error dialog here appears only when the field has a parent control.
					if (owner.getParentCtrl() != null) {
						EmClassCtrl.createDialog("系统提示", "电子邮件格式不正确，请确认后重新输入！", "确定");
					}
				}
			} else {
				owner.modifyButton.setText("修改");
				owner.editText.setEnabled(false);
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				owner.setReadOnlyStyle(owner.editText, true);
			}
		} else if ("moblie_phone".equals(desc) && owner.account.getLength() != -1 && txt.length() > 0) {
			if (txt.startsWith("0")) {
				// Unlike the other error paths, this dialog is shown whether or not a parent
				// control exists.
				owner.getParentCtrl();
				EmClassCtrl.createDialog("系统提示", "输入不正确,不能以0开头", "确定");
			} else {
				owner.modifyButton.setText("修改");
				owner.editText.setEnabled(false);
				owner.setReadOnlyStyle(owner.editText, true);
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
			}
		} else {
			// A fixed length must match exactly: with length 6, "123456" is accepted and "12345"
			// brings up the length dialog. Length -1 accepts any text.
			if (owner.account.getLength() != -1) {
				if (txt.length() == owner.account.getLength()) {
					owner.modifyButton.setText("修改");
					owner.editText.setEnabled(false);
					owner.setReadOnlyStyle(owner.editText, true);
					owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
				} else {
					if (owner.getParentCtrl() != null) {

						EmClassCtrl.createDialog("系统提示", "输入长度不正确，请确认后重新输入！","确定");
					}
				}
			} else {
				owner.modifyButton.setText("修改");
				owner.editText.setEnabled(false);
				owner.setReadOnlyStyle(owner.editText, true);
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
			}
		}
	}

	final EmInputModifyEdit owner;
}
