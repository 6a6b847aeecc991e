package cn.galvizo.ui;

import android.view.View;

/** "删除" of the watch-list screen: deletes the ticked rows (request 3003, mode 2, when registered). */
final class ZxgDeleteClickListener implements View.OnClickListener {
	final CBlockAddZXG owner;

	ZxgDeleteClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		v.setPressed(false);
		owner.initPopup();
	}
}
