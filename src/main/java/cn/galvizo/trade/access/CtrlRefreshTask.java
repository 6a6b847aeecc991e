/*
 * Runnable that hides a control's progress indicator; a null control makes it do nothing.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.ctrls.ui.EmClassCtrl;

final class CtrlRefreshTask implements Runnable {
	private final EmClassCtrl ctrl;

	CtrlRefreshTask(EmClassCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void run() {
		if (ctrl != null) {
			ctrl.hideProgress();
		}
	}

}
