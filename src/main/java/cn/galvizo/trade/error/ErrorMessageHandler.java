/*
 * Turns the messages ErrorNotifier.sendResult posts into error dialogs and trade-state changes, on
 * the thread that created it. Each message first clears PackageTableManager's tables, and nothing
 * more happens while CTrade.instance is null. what 0 shows a network notice, what 3 shows msg.obj,
 * and what 1 clears TradeSession listeners and branches on arg1, attaching dismiss listeners that
 * hide loading, clear ActionManager or exit to the main page.
 */
package cn.galvizo.trade.error;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.galvizo.trade.access.PackageTableManager;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.main.CTrade;

final class ErrorMessageHandler extends Handler {

	final ErrorNotifier notifier;
	
	ErrorMessageHandler(ErrorNotifier notifier) {
		this.notifier = notifier;
	}
	
	public final void handleMessage(Message msg) {
		PackageTableManager.getInstance().clearTables();
		
		super.handleMessage(msg);
		do {
			if (CTrade.instance == null) {
				break;
			}
			String title = null;
			String text = null;
			switch (msg.what) {
			case 1:
				TradeSession.getInstance().clearListeners();
				switch (msg.arg1) {
				case 106:
					if (CTrade.instance != null) {
						CTrade.instance.dismissLoading();
					}
					// A null or empty expired message falls back to a fixed server-error text,
					// which stays stored in the notifier.
					if( this.notifier.expiredMessage ==null || this.notifier.expiredMessage.length() == 0 )
					this.notifier.expiredMessage = "服务器出错";
					AlertDialog loggedInDlg2 = this.notifier.showBlockingDialog("系统提示",this.notifier.expiredMessage ,"确定");					
					// Dismissing this dialog goes back to the login page.
					loggedInDlg2.setOnDismissListener(new ServerErrorDismissListener(this));
					break;
				case 105:
					if(CTrade.instance == null || CTrade.instance.getStock().isFinishing()) {
						break;
					}
					// Only a tradeState of 3 shows the failure dialog; below that the state is
					// incremented and access data reset, so 1 becomes 2 with no dialog.
					if (CTrade.tradeState == 3) {
						AlertDialog block = this.notifier.showBlockingDialog("系统提示", "连接柜台失败！请重试或联系证券公司客服人员！", "确定");
						block.setOnDismissListener(new ConnectFailDismissListener(this));
					} else {
						CTrade.loggedIn2 = true;
						CTrade.tradeState++;
						CTrade.resetAccessData();
					}
					break;
				case 104:
				case 103:
				case 100:
					// This branch tests tradeStep, a different field from tradeState above.
					if (CTrade.tradeStep==3) {
						AlertDialog block2 = CTrade.instance.showAlert("网络错误", "网络出现故障，请检查网络后重试！", "确定");
						block2.setOnDismissListener(new NetworkFailureDismissListener(this));
					}
					else {
						if (CTrade.instance != null) {
							CTrade.instance.dismissLoading();
						}
						// Without user info, a running check records no response with arg2, a
						// locked executor is only unlocked, and otherwise the unreachable-server
						// alert appears.
						if (TradeSession.userInfo == null) {
							if(ActionExecutor.isChecking) {
								ActionExecutor.setServerTime("无响应", msg.arg2);
							} else {
								if(ActionExecutor.isLocked) {
									ActionExecutor.isLocked = false;
								} else {
									AlertDialog loggedInDlg = CTrade.instance.showAlert("网络错误", "无法连接到服务器：" + CTrade.accountId
											+ "！请重新选择服务器或者稍后重试！", "确定");
									loggedInDlg.setOnDismissListener(new UnreachableServerDismissListener(this));
								}
							}
						} else {
							CTrade.loggedIn2 = true;
							CTrade.tradeStep++;
							CTrade.resetAccessData();
						}
					}
					break;
				}
				break;
			case 3:
				// 通用提示
				this.notifier.showBlockingDialog("系统提示", String.valueOf(msg.obj), "确定");
				break;
			case 0:
				//网络错误
				title = "网络错误";
				text = "您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。";
				this.notifier.showBlockingDialog(title, text, "确定");
				break;
			}
		} while (false);
	}
}
