package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

/**
 * 登录: checks the phone number (11 digits) and password (6 digits), keeps them as the account and
 * sends the login request of the block (type StockUtils.defaultCodeS) on a login thread, as the
 * registration page does, so that it goes out as a login even while the trial session is open.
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
		login.stopSocket();
		login.socketThread = new SocketIOThread(StockUtils.capabilityFlags, false, CStock.initialized);
		login.socketThread.block = login;
		login.socketThread.start();
	}
}
