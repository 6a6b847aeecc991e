/*
 * Each tap inflates a new find-password page, links it to the login block and shows it as the main
 * content.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;
import cn.galvizo.ui.system.CBlockSystemSearchPWD;

import com.zygj.stock.R;

/**
 * 忘记密码: opens the find-password page, returning to the login block.
 */
final class ForgetPwdClickListener implements View.OnClickListener {
	final CBlockLogin login;

	ForgetPwdClickListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		CBlockSystemSearchPWD page = (CBlockSystemSearchPWD) CBlock.inflateLayout(R.layout.cstock_system_searchpwd);
		// Linked before showContent so the page already has its parent block when it is shown.
		page.parentBlock = login;
		MainController.instance.showContent(page);
	}
}
