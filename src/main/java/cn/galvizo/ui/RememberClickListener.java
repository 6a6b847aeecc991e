package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

/**
 * 记住密码: whether the password is saved after a successful login.
 */
final class RememberClickListener implements View.OnClickListener {
	final CBlockLogin login;

	RememberClickListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		StockUtils.savePassword = login.rememberPwdBox.isChecked();
	}
}
