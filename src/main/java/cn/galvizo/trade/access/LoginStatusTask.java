/*
 * Runnable that shows a loading message on a control, with the text chosen from the bound action
 * type.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.ctrls.ui.EmClassCtrl;

final class LoginStatusTask implements Runnable {

	/**
	 * 绑定的Action类型
	 */
	private final String action;

	private final EmClassCtrl ctrl;
	final RequestDispatcher owner;

	LoginStatusTask(RequestDispatcher owner,String action, EmClassCtrl ctrl) {
		this.owner = owner;
		this.action = action;
		this.ctrl = ctrl;
	}

	@Override
	public final void run() {
		// Only network_login, query_key and user_login get their own texts; any other action shows
		// the generic please-wait text.
		String msg = action.equals("network_login") ? "登录主站" : action
				.equals("query_key") ? "获取通信密钥" : action.equals("user_login") ? "登录柜台"
				: "正在请求数据，请稍后...";
		ctrl.showLoading(msg);
	}
}
