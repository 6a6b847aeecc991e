/*
 * Entry point for opening the finance purchase pages from a host Activity, keeping its state in
 * static fields shared with CTrade and the action classes. User details come from the "user_info"
 * shared preferences, which the getters open lazily into CTrade.userPrefs. openFinancePage checks
 * its arguments, picks page 1117 or 1113 and stores the identity card and account as request
 * fields. It then either opens the full trade page with EntryCallback queued as the pending
 * action, or, when enabled and not in order mode, builds the page control itself and shows it in a
 * dialog. Results go to the static listener.
 */
package cn.galvizo.trade.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.action.ActionCallback;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.ui.CBlock;

public final class TradeEntry {
	/**
	 * Set by the constructor and again by openFinancePage, so it holds the most recently used
	 * entry.
	 */
	public static TradeEntry instance = null;
	/**
	 * When true and CTrade is not in order mode, openFinancePage takes the dialog path; otherwise
	 * the full trade page is opened.
	 */
	public static boolean enabled = false;

	public static Activity activity = null;
	
	public static EmClassCtrl currentCtrl = null;
	public static FinanceListener listener;
	
	/**
	 * 页面
	 * */
	public static int pendingPage = -1;
	
	public CtrlFactory ctrlManager = null;
	
	/**
	 * Stays -1 until a constructor call sets it to 3203.
	 */
	public static int moduleId = -1;
	
	
	/**
	 * 理财请求参数
	 * */
	private ValueMap request = new ValueMap();

	public TradeEntry(Activity activity) {
		instance = this;
		TradeEntry.activity = activity;
		TradeEntry.moduleId=3203;
	}

	/**
	 * Created with each instance and handed to ActionExecutor when openFinancePage takes the full
	 * trade page path.
	 */
	ActionCallback callback = new EntryCallback(this);

	/**
	 * 〔获得当前账号〕
	 * 
	 * @return int 当前账号id
	 */
	public static int getCurrentAccountId() {
		// Returns -1 when no user session info exists.
		if (TradeSession.userInfo != null) {
			return TradeSession.userInfo.accountId;
		}
		return -1;
	}

	public static void requestPage(int code) {
		WatchlistManager.getInstance().requestWatchlist(code, "");
	}

	/**
	 * 保存手机号
	 * 
	 * @param number
	 */
	public static void savePhoneNumber(String number) {
		if (activity != null) {
			// The preferences are opened on first use and shared through CTrade.userPrefs by every
			// getter here; without an Activity the number is not saved.
			if (CTrade.userPrefs == null) {
				CTrade.userPrefs = activity.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
			}
			CTrade.userPrefs.edit().putString("PhoneNumber", number).commit();
		}

	}

	/**
	 * 〔得到用户身份证号〕
	 * 
	 * @return String 用户身份证号
	 */
	public static String getIdentityCard() {
		// Returns an empty string when there is no Activity or the key has never been saved.
		String value = "";
		if (activity != null) {
			if (CTrade.userPrefs == null) {
				CTrade.userPrefs = activity.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
			}
			if (CTrade.userPrefs.contains("IdentityCard")) {
				value = CTrade.userPrefs.getString("IdentityCard", "");
			}
		}
		return value;
	}

	/**
	 * 〔获得用户资金账号〕
	 * 
	 * @return String 用户资金账号
	 */
	public static String getAccount() {
		// Same lookup as getIdentityCard, but for the "Account" key.
		String value = "";
		if (activity != null) {
			if (CTrade.userPrefs == null) {
				CTrade.userPrefs = activity.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
			}
			if (CTrade.userPrefs.contains("Account")) {
				value = CTrade.userPrefs.getString("Account", "");
			}
		}
		return value;
	}

	/**
	 * 〔获得用户号〕
	 * 
	 * @return String 用户号
	 */
	public static String getUserCode() {
		// Same lookup again, for the "UserCode" key.
		String value = "";
		if (activity != null) {
			if (CTrade.userPrefs == null) {
				CTrade.userPrefs = activity.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
			}
			if (CTrade.userPrefs.contains("UserCode")) {
				value = CTrade.userPrefs.getString("UserCode", "");
			}
		}
		return value;
	}

	/**
	 * 〔打开理财页面〕
	 * 
	 * @param accountSerial
	 *            int 账户序列
	 * @param p
	 *            int 页面类型，1 或 2
	 * @param identityCard
	 *            String 身份证号
	 * @param account
	 *            String 资金账户
	 * @param l
	 *            FinanceListener 结果监听器
	 */
	public final void openFinancePage(int accountSerial, int p,
			String identityCard, String account, FinanceListener l) {

		// Each guard returns silently with no listener call: an Activity must exist, accountSerial
		// must be 2 and p must be 1 or 2.
		if (activity == null) {
			return;
		}

		if (accountSerial != 2) {
			return;
		}
		if (!(p == 1 || p == 2)) {// 页面为1、2
			return;
		}

		// A blank or whitespace-only identity card or account also ends the call; the untrimmed
		// values are the ones stored.
		if (identityCard.trim().equals("") || identityCard.trim().length() == 0) {
			return;
		}

		if (account.trim().equals("") || account.trim().length() == 0) {
			return;
		}

		instance = this;
		
		// Page type 1 maps to page 1117 and type 2 to page 1113.
		if(p==1){
			pendingPage=1117;
		}

		if(p==2){
			pendingPage=1113;
		}

		// Field 8202 carries the identity card and 8201 the account; this map replaces any earlier
		// request.
		ValueMap map = new ValueMap();
		map.put(8202, identityCard);
		map.put(8201, account);
		request = map;

		if (request.size() == 0) {
			return;
		}
		
		//赋值给通用的监听器
		listener=l;

		// The full trade page is used whenever the dialog path is disabled or CTrade is in order
		// mode, with callback queued as the pending action.
		if (!enabled || CTrade.orderMode) {
			// 启动交易主界面
			ActionExecutor.actionTask = callback;

			if (!enabled || CTrade.orderMode) {

				if (CTrade.instance != null) {
					// Any existing trade state is reset before the page opens.
					CTrade.instance.resetState();
				}

				instance = this;
				// CTrade is a block of the main screen, opened like the other blocks
				CBlock.openTradePage();
			}
		} else {
			// 只在对话框中加载交易界面
			int page = pendingPage;

			// The page definition is looked up by number; if it or its control is missing, nothing
			// is shown and no result is reported.
			if (enabled) {
				this.ctrlManager = CtrlFactory.getInstance();
				AccessBase ab = this.ctrlManager.findItem(page);

				if (ab != null) {
					CtrlFactory ctrlFactory = this.ctrlManager;
					EmBaseCtrl ctrl = CtrlFactory.createCtrlByType(activity,
							ab.getType());
					if (ctrl != null) {
						ctrl.setData(ab);
						ctrl.registerCtrl();
						// The new control becomes CTrade.mainCtrl and must be an EmClassCtrl for
						// the cast to succeed.
						CTrade.mainCtrl = (EmClassCtrl) ctrl;
						ctrl.applyStyle();
						// Full width, content height and weight 1, so the control takes the free
						// space in a LinearLayout parent.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						params.weight = 1;
						ctrl.applyLayoutParams(params);
						ctrl.onRefresh();
						// The request fields reach the control after onRefresh and before onLoad.
						if(request.size()>0){
							ctrl.setAccessHandler(request);
						}					
						ctrl.onLoad();
						
						// The dialog is shown only while pendingPage still holds one of the two
						// finance pages.
						if(1113==TradeEntry.pendingPage || 1117==TradeEntry.pendingPage){
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setView(ctrl);
							builder.setTitle("理财");
							AlertDialog dialog = builder.create();
							dialog.show();
							
							// pendingPage returns to -1 once the dialog is up; on the trade page
							// path it stays set.
							pendingPage=-1;
							ctrl.setDialog(dialog);
							
							// The listener gets false here, whereas EntryCallback reports true.
							TradeEntry.listener.onFinanceResult(false, "进入申购或认购界面", "进入申购或认购界面");
						}
					}
				}
			}
		}
	}
	
}
