package cn.galvizo.ui;

import android.view.View;

/** "注册" on the expired-trial screen: opens the SMS editor for the registration message. */
final class RegisterClickListener implements View.OnClickListener {
	final CBlockOverDate owner;

	RegisterClickListener(CBlockOverDate o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.sendSms();
	}
}
