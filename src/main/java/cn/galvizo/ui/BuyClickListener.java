package cn.galvizo.ui;

import android.view.View;

/** "购买" on the expired-trial screen: opens the dialer with the sales number. */
final class BuyClickListener implements View.OnClickListener {
	final CBlockOverDate owner;

	BuyClickListener(CBlockOverDate o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.dialPhone();
	}
}
