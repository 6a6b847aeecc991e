package cn.galvizo.ui;

import android.view.View;

import com.zygj.stock.R;

/**
 * The 登录 button of the home title opens the login page.
 */
final class LogoLoginClickListener implements View.OnClickListener {
	final CBlockMenu menu;

	LogoLoginClickListener(CBlockMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		BlockUtils.showLogin(menu, R.string.login_notice_title_welcome, null, R.layout.cstock_login_frame_a, 0);
	}
}
