package cn.galvizo.ui;

import android.view.View;

/** The "云同步自选" button: reads the watch list from the server (request 2901). */
final class SyncWatchlistClickListener implements View.OnClickListener {
	final CBlockMenu owner;

	SyncWatchlistClickListener(CBlockMenu menu) {
		owner = menu;
	}

	@Override
	public final void onClick(View v) {
		v.setPressed(false);
		new CBlockReadZXG(owner.getContext(), owner).startNetwork();
	}
}
