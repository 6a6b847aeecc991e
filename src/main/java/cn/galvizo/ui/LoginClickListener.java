package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.StockUtils;

/**
 * 登录: checks the phone number (11 digits) and password (6 digits), keeps them as the account and
 * sends the login request of the block (type StockUtils.defaultCodeS).
 */
final class LoginClickListener implements View.OnClickListener {
	final CBlockLogin login;

	LoginClickListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		String phone = login.usernameEdit.getText().toString().trim();
		String password = login.passwordEdit.getText().toString().trim();
		if (phone.length() != 11) {
			Toast.makeText(login.getContext(), "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.length() != 6) {
			Toast.makeText(login.getContext(), "请输入6位密码", Toast.LENGTH_SHORT).show();
			return;
		}
		StockUtils.priceText = phone;
		StockUtils.codeText = password;
		StockUtils.savePassword = login.rememberPwdBox.isChecked();
		login.stopped = false;
		login.startSocket();
	}
}
