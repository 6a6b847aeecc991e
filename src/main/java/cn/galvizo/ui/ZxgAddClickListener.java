/*
 * On click, clears the static presetInput and queues a ZxgAddRefreshTask as the block's pending
 * action. If executePending returns false, goBackIfLoggedIn runs at once.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

final class ZxgAddClickListener implements View.OnClickListener {
	final CBlockAddZXG owner;

	ZxgAddClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(View view) {
		CBlockAddZXG.presetInput = "";
		owner.pendingAction = new ZxgAddRefreshTask(this);
		if (!owner.executePending()) {
			MainController.instance.goBackIfLoggedIn();
		}
	}
}
