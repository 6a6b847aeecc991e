package cn.galvizo.ui;

import android.view.View;

/**
 * The hotline icon asks whether to call the service number.
 */
final class HotlineClickListener implements View.OnClickListener {
	final CBlockLogin login;

	HotlineClickListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		login.showCallConfirm(login.hotlineNumber);
	}
}
