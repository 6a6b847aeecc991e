/*
 * Runnable run after a request finishes. During a server check it reports the round-trip timing;
 * otherwise it routes the LoginResponseHandler's outcome. An error opens a blocking dialog whose
 * dismissal removes the action, and a success feeds the reply to the control.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.handler.LoginResponseHandler;
import cn.galvizo.trade.main.CTrade;

final class RequestCompleteTask implements Runnable {

	private final LoginResponseHandler session;

	private final int ctrlIndex;
	private final EmClassCtrl ctrl;
	private final Packet2 owner;

	RequestCompleteTask(Packet2 owner,LoginResponseHandler session, EmClassCtrl ctrl,
			int index) {
		this.owner = owner;
		this.session = session;
		this.ctrl = ctrl;
		this.ctrlIndex = index;
	}

	@Override
	public final void run() {
		RequestDispatcher.lastRefreshTime = System.currentTimeMillis();

		if (ActionExecutor.isChecking) {
			// Elapsed time since the last login, e.g. a login at 1000 and a refresh at 1250 gives
			// "250ms".
			long time = RequestDispatcher.lastRefreshTime - RequestDispatcher.lastLoginTime;
			ActionExecutor.setServerTime(time + "ms", owner.getSize());
		} else {
			CTrade.tradeStep = 0;
			// 数据请求失败
			if (!session.isOk()) {

				CTrade.netManager.showBlockingDialog("系统提示", session.message, "确定")
						.setOnDismissListener(new DismissListener(this,ctrlIndex));
			}
			else if (CTrade.loggedIn2 && ActionManager.getInstance().hasChain(ctrl) && ctrl.getCtrlId() == 0) {
				ActionManager.getInstance().remove(ctrl);
				ActionManager.getInstance().resetAll();
				CTrade.loggedIn2 = false;
			}
			// 数据请求成功, 更新当前UI组件的数据
			else {
				// The reply content reaches the control under key 999 before the fallback action
				// for this index runs.
				String temp = session.reply.content;
				ValueMap newMap = new ValueMap();
				newMap.put(999, temp);
				ctrl.setAccessHandler(newMap);
				ActionManager.getInstance().dispatchFallback(ctrlIndex);
			}
		}
	}
}
