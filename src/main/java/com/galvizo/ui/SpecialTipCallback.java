/*
 * On a refresh request from the list control, makes the special-tip block reload its data.
 */
package com.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

final class SpecialTipCallback implements RefreshListener {
	final SWSpecialTip tip;

	SpecialTipCallback(SWSpecialTip tip) {
		this.tip = tip;
	}

	public final void onRefresh() {
		this.tip.reloadData();
	}
}
