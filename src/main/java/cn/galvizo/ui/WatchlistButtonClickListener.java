package cn.galvizo.ui;

import android.view.View;

/** The home screen's "添加自选股" button: opens the watch-list management screen. */
final class WatchlistButtonClickListener implements View.OnClickListener {
	final CBlockMenu owner;

	WatchlistButtonClickListener(CBlockMenu menu) {
		owner = menu;
	}

	@Override
	public final void onClick(View v) {
		owner.openAddWatch();
	}
}
