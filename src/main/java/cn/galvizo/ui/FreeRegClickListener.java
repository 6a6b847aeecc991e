package cn.galvizo.ui;

import android.view.View;

/**
 * 免费注册: fetches and shows the registration memo (207), as the account page does.
 */
final class FreeRegClickListener implements View.OnClickListener {
	final CBlockLogin login;

	FreeRegClickListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		CBlockMemo memo = new CBlockMemo(login.getContext());
		memo.setup(login, 207, 0, "");
		memo.startNetwork();
	}
}
