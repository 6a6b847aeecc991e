package cn.galvizo.ui;

import android.view.View;

/** The add-watch button once the watch list is synced: opens the watch-list management screen. */
final class AddStockClickListener implements View.OnClickListener {
	final CBlockMenu owner;

	AddStockClickListener(CBlockMenu menu) {
		owner = menu;
	}

	@Override
	public final void onClick(View v) {
		v.setPressed(false);
		owner.openAddWatch();
	}
}
