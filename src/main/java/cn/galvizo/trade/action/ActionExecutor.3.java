/*
 * Runs the helper steps of scripted trade actions against the control tree and record lists. The
 * instance methods read their arguments from commandArgs and report a branch outcome through the
 * ActionController singleton: skipCurrent first, then retrySuccess or retryFailure. The static
 * helpers split, filter and annotate ValueMap record lists, bind key codes to controls, persist
 * login groups to a RecordStore and attach sub-controls to a class control. State shared across
 * calls lives in static fields: normalItems and creditItems are rebuilt on each split, and the
 * single Handler holds at most one pending delayed refresh.
 */
package cn.galvizo.trade.action;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.LinearLayout;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.stock.code.CodeEntry;
import cn.galvizo.trade.stock.code.CodeFormatter;
import cn.galvizo.trade.stock.code.CodeTable;
import cn.galvizo.trade.storage.DataWriter;
import cn.galvizo.trade.storage.RecordStore;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public final class ActionExecutor {
	public static ActionCallback actionTask;
	public static String request = "request";
	public static String needCheck = "needCheck";
	public static String timeMillisInner = "TimeMillisInner";
	public static String setBranch = "setBranch";
	public static String diySetIf = "DIYSetIf";
	/**
	 * Filled only by splitRecordsByFlag with copies of records whose field 8350 is "0";
	 * creditItems receives copies of every other record.
	 */
	public static Vector normalItems = new Vector();
	public static Vector creditItems = new Vector();
	/**
	 * Created without a Looper argument, so it posts to the Looper of the thread that first loads
	 * this class; scheduleRefresh empties it before each post.
	 */
	protected static Handler handler = new Handler();
	/**
	 * Positional arguments read by updateCtrlByBranch, scheduleRefresh and compareCtrlValues; it
	 * must be assigned before any of them runs.
	 */
	String[] commandArgs = null;
	/**
	 * While non-null, showConfirmDialog builds no new dialog, so at most one confirmation is shown
	 * per instance.
	 */
	AlertDialog alertDialog = null;

	/**
	 * Null title or button texts fall back to built-in Chinese defaults. The positive button uses
	 * CloseMenuClickListener, while the negative button and cancelling both receive nextCtrl.
	 */
	private void showConfirmDialog(String title, String positiveText,
			String negativeText, EmBaseCtrl nextCtrl) {

		if (alertDialog == null) {

			positiveText = (positiveText == null) ? "确定" : positiveText;

			negativeText = (negativeText == null) ? "取消" : negativeText;

			title = (title == null) ? "您确认要退出在线交易？" : title;

			alertDialog = new AlertDialog.Builder(CTrade.instance.getContext())
					.setTitle(title).setPositiveButton(positiveText,
							new CloseMenuClickListener(this)).setNegativeButton(negativeText,
							new RemoveClickListener(this,nextCtrl)).create();

			// Cancelling, for example with the back key, is given the same nextCtrl as the
			// negative button, so both dismiss paths lead to the same control.
			alertDialog.setOnCancelListener(new CancelDialogListener(this, nextCtrl));

			alertDialog.show();
		}
	}

	/**
	 * Clears both shared lists first, so each call replaces the previous split rather than
	 * appending to it. Records are copied so later changes to the input records do not reach the
	 * lists.
	 */
	private static void splitRecordsByFlag(Vector vector) {
		normalItems.clear();
		creditItems.clear();

		for (Iterator itr = vector.iterator(); itr.hasNext();) {
			ValueMap record = (ValueMap) itr.next();
			String flag = record.getString(8350);

			if (flag.equals("0")) {

				normalItems.add(record.copy());
				continue;
			}

			creditItems.add(record.copy());
		}
	}

	/**
	 * Shows sub-control `control` inside hostCtrl. If the host's parent already has that id, it is
	 * reused and, on refresh, cleared. Otherwise a new control of the configured type is built and
	 * added to classCtrl. Returns silently when ctrlManager has no item for the id.
	 */
	private static void loadSubCtrl(boolean show, EmClassCtrl classCtrl,
			EmBaseCtrl hostCtrl, int control, boolean refresh) {

		AccessBase accessBase = CTrade.ctrlManager.findItem(control);

		if (accessBase == null) {
			return;
		}

		EmBaseCtrl subCtrl = hostCtrl.getParentCtrl();

		if (subCtrl != null && subCtrl.getCtrlId() == control) {
			subCtrl = hostCtrl.getParentCtrl();

			if (refresh) {
				subCtrl.clearData();
			}
		} else {
			// Built from the access item's control type; the factory may return null, in which
			// case nothing is added or shown.
			subCtrl = CtrlFactory.createCtrlByType(
					hostCtrl.getContext(), accessBase.getCtrlType());

			if (subCtrl != null) {

				subCtrl.setData(accessBase);
				subCtrl.setClassIndex(classCtrl.getCtrlId());

				// -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT. Weight 1 lets the
				// sub-control take the spare space in its linear parent.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
				layoutParams.weight = 1.0F;
				subCtrl.applyLayoutParams(layoutParams);

				classCtrl.addChild(subCtrl);

				// Replaces the manager's template data set above with classCtrl's own item for
				// this id, so the control shows the class's data.
				subCtrl.setData(classCtrl.getAccessData().getItem(control));

				subCtrl.applyStyle();

				subCtrl.onRefresh();

				// onLoad runs only on a first, non-refresh load; a refresh relies on the onRefresh
				// call above.
				if (!refresh) {
					subCtrl.onLoad();
				}
			}
		}
		if (subCtrl != null) {
			hostCtrl.showCtrl(show, refresh, accessBase.getShowType(),
					subCtrl);
		}
	}

	/**
	 * args[0] holds one key code or several joined by '*'. With one arg, every code is bound to
	 * the class control's id; with two, it is bound to the id in args[1]. For example, args
	 * {"12*34"} binds 12 and 34 to classCtrl. Any other length binds to -1.
	 */
	private static void applyCtrlSettings(String[] args,
			EmClassCtrl emClassCtrl) {
		int[] value = null;
		if (args[0].indexOf("*") != -1) {
			String[] splits = args[0].split("\\*");
			if (splits.length > 0) {
				value = new int[splits.length];
				for (int i = 0; i < splits.length; i++) {
					value[i] = FieldCodes.toInt(splits[i]);
				}
			}
		} else {
			value = new int[] { FieldCodes.toInt(args[0]) };
		}
		int n = -1;
		if (args.length == 1) {
			n = emClassCtrl.getCtrlId();
		} else if (args.length == 2) {
			n = FieldCodes.toInt(args[1]);
		}
		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				ControlKeys.getInstance().bind(value[i], n);
			}
		}
	}

	/**
	 * Serialises info as: group count, then for each group its size followed by key and value
	 * strings. The value is written via String.valueOf. Returns false only when an argument is
	 * null; exceptions are printed, and the store is closed in finally.
	 */
	private static boolean saveTradeInfo(String key, Vector info) {
		if (key == null || info == null) {
			return false;
		}
		RecordStore recordStore = null;
		try {
			recordStore = cn.galvizo.trade.storage.RecordStore.open(
					CTrade.instance.getContext(), "trade_info",
					"trade_custom_info");

			// Deleting first makes the save a replacement of any earlier record under this key.
			recordStore.deleteRecord(key);

			int count = info.size();
			DataWriter dataWriter = new DataWriter();
			dataWriter.writeInt(count);

			for (int i = 0; i < count; i++) {
				Vector vect = (Vector) info.get(i);
				int tsize = vect.size();
				dataWriter.writeInt(tsize);
				for (int j = 0; j < tsize; j++) {
					KeyValue keyValue = (KeyValue) vect.get(j);
					dataWriter.writeString(keyValue.key);
					dataWriter.writeString(String.valueOf(keyValue.value));
					String str ="save-----"+keyValue.key+" - "+keyValue.value;
				}
			}
			byte[] pack = dataWriter.buffer.toByteArray();
			recordStore.saveRecord(key, pack);
			dataWriter.close();

			// Only the "RZRQlogin" key turns orderMode on; any other key turns it off. Both paths
			// then mark the session as trading.
			if (key.equals("RZRQlogin")) {
				CTrade.orderMode = true;
			} else {
				CTrade.orderMode = false;
			}
			CTrade.inTrade = true;
			TradeEntry.enabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recordStore != null) {
				recordStore.close();
			}
		}
		return true;
	}

	/**
	 * Reads the value of the control named by commandArgs[0] in the main tree; "c" reports
	 * success, anything else failure. Always returns 0.
	 */
	private int updateCtrlByBranch(EmBaseCtrl ctrl) {
		ActionController.getDefault().skipCurrent(ctrl);
		EmBaseCtrl branchCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes
				.toInt(commandArgs[0]));
		if (((String) branchCtrl.getAccessInfo().value).equals("c")) {
			ActionController.getDefault().retrySuccess(ctrl);
		} else {
			ActionController.getDefault().retryFailure(ctrl);
		}
		return 0;
	}

	private int scheduleRefresh(EmClassCtrl ctrl) {
		Vector vect = ctrl.getAccessHandlers();
		// A null token removes every pending callback and message on the shared handler, so only
		// the most recently scheduled refresh fires.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new ExecuteRunnable(this, ctrl, vect),
				FieldCodes.toInt(commandArgs[1]) * 1000);
		return 1;
	}

	/**
	 * With two args, success requires the first control's value to be strictly less than the
	 * second's. With three args, a first arg of "true" relaxes this to less-or-equal. With values
	 * 5 and 5, the two-arg form fails and {"true",a,b} succeeds. Returns -1 without touching
	 * ActionController when the arg count is wrong, a control is missing or a value is null.
	 */
	private int compareCtrlValues(EmClassCtrl ctrl, EmBaseCtrl accCtrl) {
		int success = 0;
		int result = -1;
		boolean flag = false;
		double ctrlValue = 0;
		double branchValue = 0;
		if (commandArgs.length == 2) {
			int ctrlId = FieldCodes.toInt(commandArgs[0]);
			int branchId = FieldCodes.toInt(commandArgs[1]);

			EmBaseCtrl ctrlValueCtrl = ctrl.findCtrlById(ctrlId);
			EmBaseCtrl branchValueCtrl = ctrl.findCtrlById(branchId);

			if (ctrlValueCtrl == null || branchValueCtrl == null) {
				return result;
			}

			String ctrlVal = ctrlValueCtrl.getStringValue(ControlKeys.KEY_VALUE);
			String branchVal = branchValueCtrl.getStringValue(ControlKeys.KEY_VALUE);

			if (ctrlVal == null || branchVal == null) {
				return result;
			}

			ctrlValue = FieldCodes.toDouble(ctrlVal);
			branchValue = FieldCodes.toDouble(branchVal);

			flag = false;
		} else if (commandArgs.length == 3) {
			if (commandArgs[0].equals("true")) {
				flag = true;
			}

			int ctrlId = FieldCodes.toInt(commandArgs[1]);
			int branchId = FieldCodes.toInt(commandArgs[2]);

			EmBaseCtrl ctrlValueCtrl = ctrl.findCtrlById(ctrlId);
			EmBaseCtrl branchValueCtrl = ctrl.findCtrlById(branchId);

			if (ctrlValueCtrl == null || branchValueCtrl == null) {
				return result;
			}

			String ctrlVal = ctrlValueCtrl.getStringValue(ControlKeys.KEY_VALUE);
			String branchVal = branchValueCtrl.getStringValue(ControlKeys.KEY_VALUE);

			if (ctrlVal == null || branchVal == null) {
				return result;
			}

			ctrlValue = FieldCodes.toDouble(ctrlVal);
			branchValue = FieldCodes.toDouble(branchVal);
		} else {
			return result;
		}
		ActionController.getDefault().skipCurrent(accCtrl);
		if (flag) {
			if (ctrlValue <= branchValue) {
				ActionController.getDefault().retrySuccess(accCtrl);
			} else {
				ActionController.getDefault().retryFailure(accCtrl);
			}
		} else {
			if (ctrlValue < branchValue) {
				ActionController.getDefault().retrySuccess(accCtrl);
			} else {
				ActionController.getDefault().retryFailure(accCtrl);
			}
		}
		return success;
	}
	
	/**
	 * Returns -1 at the first EmInputCtrl that reports invalid, otherwise 0. Ids that are not
	 * found or are not input controls are ignored, and an empty array gives 0.
	 */
	private static int validateInputs(String[] names,EmClassCtrl ctrl) {
		int success = 0;
		int result = -1;
		for (int i = 0; i < names.length; i++) {
			EmBaseCtrl emBaseCtrl = ctrl
					.findCtrlById(FieldCodes.toInt(names[i]));
			if (emBaseCtrl != null && emBaseCtrl instanceof EmInputCtrl
					&& !((EmInputCtrl) emBaseCtrl).isValid()) {
				success = result;
				break;
			}
		}
		return success;
	}

	/**
	 * Tries useCtrl in the main tree, then nouseCtrl; returns null when neither exists.
	 */
	private static String getCtrlValue(int useCtrl,
			int nouseCtrl,String field) {
		EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(useCtrl);
		if (ctrl == null) {
			ctrl = CTrade.mainCtrl.findCtrlById(nouseCtrl);
		}
		if (ctrl != null) {
			return ctrl.getStringValue(field);
		}else{
			return null;
		}
	}

	/**
	 * Spreads quota across holdings in rounds, each round buying one round lot of every holding.
	 * The lot is 500 for small-lot codes and 1000 otherwise or when the code is unknown. Holdings
	 * are annotated in place and the same Vector is returned; null or empty input gives null.
	 */
	private static Vector allocateQuota(double quota, EmBaseCtrl ctrl2,
			EmBaseCtrl ctrl1, Vector holdings) {
		if (holdings == null || holdings.size() == 0) {
			return null;
		}
		int size = holdings.size();
		float[] lotValues = new float[size];
		float prices[] = new float[size];
		long[] roundLot = new long[size];
		long[] appliedVolume = new long[size];

		for (int i = 0; i < size; i++) {
			ValueMap h = (ValueMap) holdings.get(i);

			CodeTable dict = TradeSession.dictionary;
			CodeEntry ce = CodeTable.lookup(h
					.getString(8105));
			if (ce != null) {
				if (ce.isSmallLot()) {
					roundLot[i] = 500L;
				} else {
					roundLot[i] = 1000L;
				}
			} else {
				roundLot[i] = 1000L;
			}

			prices[i] = Float.parseFloat(h.getString(8107));
			lotValues[i] = prices[i] * roundLot[i];
		}

		double quotaUsed = 0;
		double appliedAmount = 0;

		// Example: prices 10 and 20 with lots of 1000 cost 30000 per round. With quota 100000, the
		// totals 30000, 60000 and 90000 are applied; 120000 exceeds the quota and stops the loop.
		// That leaves 3000 shares each, appliedAmount 90000 and 10000 remaining.
		while (quotaUsed < quota) {
			double qApply = 0;

			for (int i = 0; i < size; i++) {
				qApply += prices[i] * roundLot[i];
			}// 总价值

			quotaUsed += qApply;

			// Strict comparison, so a round whose running total lands exactly on the quota is not
			// applied.
			if (quotaUsed < quota) {
				for (int i = 0; i < size; i++) {
					appliedVolume[i] += roundLot[i];
				}
				appliedAmount = quotaUsed;
			}
		}

		double quotaRemained = quota - appliedAmount;

		for (int i = 0; i < size; i++) {
			ValueMap h = (ValueMap) holdings.get(i);

			String stockCode = h.getString(8105);
			String stockName = h.getString(8106);
			String sc = CodeFormatter.format(stockCode);

			h.put(8106, stockName + "申购");
			h.put(8108, Long.valueOf(appliedVolume[i]));
			h.put(8112, sc);

			CodeTable dict = TradeSession.dictionary;
			CodeEntry ce = CodeTable.lookup(h
					.getString(8105));

			h.putEntry(ce != null ? TradeSession.userInfo.getAccount(ce.marketType)
					: TradeSession.userInfo.getAccount((byte) 48));
			h.put(8111, "14");
		}
		String s = "0";
		if (appliedAmount != 0) {
			// "00.000" keeps three decimals, so 90000 is shown as "90000.000"; an exact zero is
			// shown as "0" instead.
			DecimalFormat df = new DecimalFormat("00.000");	
			s = df.format(appliedAmount);
		}

		if (ctrl2 != null) {
			ctrl2.setVisibilityConfig(ControlKeys.KEY_VALUE, s, null);
		}
		
		s = "0";
		if (quotaRemained != 0) {
			DecimalFormat df = new DecimalFormat("00.000");	
			s = df.format(quotaRemained);
		}

		if (ctrl1 != null) {
			ctrl1.setVisibilityConfig(ControlKeys.KEY_VALUE, s, null);
		}
		
		
		return holdings;
		
	}

	/**
	 * Unlike allocateQuota, every holding is sized independently against the full amount. Holdings
	 * are annotated the same way and the same Vector is returned.
	 */
	private static Vector calcQuantity(double amount, Vector holdings) {
		if (holdings == null || holdings.size() == 0) {
			return null;
		}
		int size = holdings.size();
		float prices[] = new float[size];
		int[] roundLot = new int[size];
		long[] appliedVolume = new long[size];

		for (int i = 0; i < size; i++) {
			ValueMap h = (ValueMap) holdings.get(i);
			
			CodeTable dict = TradeSession.dictionary;
			CodeEntry ce = CodeTable.lookup(h
					.getString(8105));

			if (ce != null) {
				if (ce.isSmallLot()) {
					roundLot[i] = 500;
				} else {
					roundLot[i] = 1000;
				}
			} else {
				roundLot[i] = 1000;
			}

			prices[i] = Float.parseFloat(h.getString(8107));
			// Example: amount 25000 at price 10 gives 2500 shares, and integer division by a 1000
			// lot rounds that down to 2000.
			appliedVolume[i] = (long) (amount / prices[i]);
			appliedVolume[i] = appliedVolume[i] / roundLot[i] * roundLot[i];
		}
		for (int i = 0; i < size; i++) {
            ValueMap h = (ValueMap)holdings.get(i);

            String stockCode = h.getString(8105);
            String stockName = h.getString(8106);
            String sc = CodeFormatter.format(stockCode);
            
            h.put(8106, stockName+"申购");
            h.put(8108, Long.valueOf(appliedVolume[i]));
            h.put(8112, sc);

            CodeTable dict = TradeSession.dictionary;
            CodeEntry ce = CodeTable.lookup(h.getString(8105));

            h.putEntry(ce != null ? TradeSession.userInfo.getAccount(ce.marketType)
                    : TradeSession.userInfo.getAccount((byte) 48));
            h.put(8111, "14");
        }  

		return holdings;
	}

	/**
	 * `name` selects records by field=value pairs. Pairs joined by '*' must all match, pairs
	 * joined by '^' need any one to match, and otherwise a single pair is used. Pairs lacking '='
	 * or with an empty side are skipped; if none remain, null is returned. Matching records are
	 * returned themselves, not copies.
	 */
	private static Vector filterRecords(String name, Vector records) {
		if (name == null || records == null) {
			return null;
		}
		Vector subRecords = null;
		System.out.println("方法名：" + name);

		if (name.indexOf("*") != -1) {
			String[] splits = name.split("\\*");
			if (splits.length > 0) {
				Vector nameValuePairs = new Vector();
				for (int i = 0; i < splits.length; i++) {
					String str = splits[i];
					if (str == null || str.indexOf("=") < 0) {
						continue;
					}
					String[] subSplits = str.split("=");
					String fieldName = subSplits[0];
					String fieldValue = subSplits[1];
					if (fieldName == null || fieldName.length() == 0
							|| fieldValue == null
							|| fieldValue.length() == 0) {
						continue;
					}
					nameValuePairs.add(new BasicNameValuePair(fieldName,
							fieldValue));
				}
				if (nameValuePairs.size() == 0) {
					return null;
				} else {
					subRecords = new Vector();
					for (int i = 0; i < records.size(); i++) {
						ValueMap record = (ValueMap) records.get(i);
						for (int j = 0; j < nameValuePairs.size(); j++) {
							BasicNameValuePair keyValuePair = (BasicNameValuePair) nameValuePairs
									.get(j);
							int fieldId = FieldCodes.toInt(keyValuePair
									.getName());
							String fieldValue = keyValuePair.getValue();
							if (record.containsKey(fieldId)) {
								String recordValue = record
										.getString(fieldId);
								if (fieldValue.equals(recordValue)) {
									// A record is added only after its last pair has matched; any
									// missing field or mismatch breaks out first. For "1=a*2=b" a
									// record needs both field 1 equal to "a" and field 2 equal to
									// "b".
									if (j == nameValuePairs.size() - 1) {
										subRecords.add(record);
									}
								} else {
									break;
								}
							} else {
								break;
							}
						}
					}
					return subRecords;
				}
			} else {
				return null;
			}
		} else if (name.indexOf("^") != -1) {
			String[] splits = name.split("\\^");
			Vector nameValuePairs = new Vector();
			for (int i = 0; i < splits.length; i++) {
				String str = splits[i];
				if (str == null || str.indexOf("=") < 0) {
					continue;
				}
				String[] subSplits = str.split("=");
				String fieldName = subSplits[0];
				String fieldValue = subSplits[1];
				if (fieldName == null || fieldName.length() == 0
						|| fieldValue == null || fieldValue.length() == 0) {
					continue;
				}
				nameValuePairs.add(new BasicNameValuePair(fieldName,
						fieldValue));
			}
			if (nameValuePairs.size() == 0) {
				return null;
			} else {
				subRecords = new Vector();
				for (int i = 0; i < records.size(); i++) {
					ValueMap record = (ValueMap) records.get(i);
					for (int j = 0; j < nameValuePairs.size(); j++) {
						BasicNameValuePair keyValuePair = (BasicNameValuePair) nameValuePairs
								.get(j);
						int fieldId = FieldCodes.toInt(keyValuePair.getName());
						String fieldValue = keyValuePair.getValue();
						if (record.containsKey(fieldId)) {
							String recordValue = record.getString(fieldId);
							if (fieldValue.equals(recordValue)) {
								// The break after the first matching pair keeps a record from
								// being added more than once.
								subRecords.add(record);
								break;
							}
						}
					}
				}
				return subRecords;
			}
		} else {
			// Neither separator is present, so the whole name is a single field=value pair.
			String[] splits = name.split("=");
			String fieldName = splits[0];
			String fieldValue = splits[1];
			if (fieldName == null || fieldName.length() == 0
					|| fieldValue == null || fieldValue.length() == 0) {
				return null;
			} else {
				subRecords = new Vector();
				for (int i = 0; i < records.size(); i++) {
					ValueMap record = (ValueMap) records.get(i);
					int fieldId = FieldCodes.toInt(fieldName);
					if (record.containsKey(fieldId)) {
						String recordValue = record.getString(fieldId);
						if (fieldValue.equals(recordValue)) {
							subRecords.add(record);
						}
					}
				}
				return subRecords;
			}
		}
	}

	/**
	 * Clears the data of the control with this id in the main tree; does nothing when the id is
	 * not found.
	 */
	private static void refreshCtrl(int ctrlId) {
		EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
		if (ctrl != null) {
			ctrl.clearData();
		}
	}
}
