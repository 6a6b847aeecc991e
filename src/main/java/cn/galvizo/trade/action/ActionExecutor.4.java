/*
 * Helpers that carry out UI commands on a trading screen by finding controls in CTrade.mainCtrl by
 * numeric field id and then setting their selected row, text, visibility, market tag or item list.
 * The values come from the session's account list, the code dictionary or other controls. The
 * static helpers take their ids as arguments. The instance helpers read ids from commandArgs, so
 * that array must be filled before any of them runs. normalItems and creditItems are shared:
 * switchItemList swaps one of them into a combo, and setComboItem later tells which one the combo
 * holds. Saved rows are read back from the "trade_info"/"trade_custom_info" record store in a
 * count-prefixed binary layout.
 */
package cn.galvizo.trade.action;

import android.widget.SimpleAdapter;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassGridMenu;
import cn.galvizo.trade.ctrls.ui.EmClassTable;
import cn.galvizo.trade.ctrls.ui.EmClassToolbar;
import cn.galvizo.trade.ctrls.ui.EmInputAdvancedEdit;
import cn.galvizo.trade.ctrls.ui.EmInputCombo;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputEdit;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.market.code.CodeEntry;
import cn.galvizo.trade.storage.ByteReader;
import cn.galvizo.trade.storage.RecordHolder;
import java.util.Vector;

public final class ActionExecutor {
    public static ActionTask actionTask;
    /**
     * Command keywords. Callers match on these string values, not on the field names, and a few
     * values differ in spelling or case from their field names (for example parameterRequest,
     * timeMillisInner, callRequest).
     */
    public static String request = "request";
    public static String needCheck = "needCheck";
    public static String parameterRequest = "parameteRequest";
    public static String requestLogin = "requestLogin";
    public static String onConfirm = "onConfirm";
    public static String timeMillisInner = "TimeMillisInner";
    public static String resetTimeMillisInner = "ResetTimeMillisInner";
    public static String refresh = "refresh";
    public static String setIf = "setIf";
    public static String setIfZeroCtrl = "setIfZeroCtrl";
    public static String addInit = "addInit";
    public static String setBranch = "setBranch";
    public static String avgMoneySetIf = "avgMoneySetIf";
    public static String setConMoney = "setConMoney";
    public static String setAttrFromFlag = "setAttrFromFlag";
    public static String setEntrustType = "setEntrustType";
    public static String callRequest = "call_request";
    public static String load = "load";

    /**
     * Shared item lists for a combo. switchItemList swaps one in only when both are non-empty, and
     * setComboItem compares a combo's list against them with Vector.equals, which compares
     * contents rather than identity.
     */
    public static Vector normalItems = new Vector();
    public static Vector creditItems = new Vector();

    protected static SimpleAdapter siteAdapter = null;

    /**
     * Removes the entry at index from CTrade.instance.pendingViews, then passes the shortened list
     * to saveTradeInfo under key s and returns that result. It returns false and removes nothing
     * for a null key, a null or empty list, or an index outside 0..size-1. For example, size 3
     * with index 3 gives false.
     */
    private static boolean removeCustomInfo(String s, int index) {
        boolean z = false;
        if (s != null) {
            Vector pending = CTrade.instance.pendingViews;
            if (pending != null && pending.size() > 0 && index >= 0 && index < pending.size()) {
                pending.remove(index);
                z = saveTradeInfo(s, pending);
            }
        }
        return z;
    }

    private static void selectRowByType(int targetId, String codeVal) {
        String str = "";
        if (codeVal != null) {
            EmBaseCtrl findCtrlById = null;
            findCtrlById = CTrade.mainCtrl.findCtrlById(targetId);
            if (findCtrlById != null && TradeSession.userInfo != null) {
                Vector vector = TradeSession.userInfo.accountList;
                if (codeVal != null && vector != null && vector.size() > 0) {
                    // The code's market type comes from the dictionary; an unknown code leaves the
                    // selection unchanged.
                    CodeEntry codeEntry = TradeSession.dictionary.lookup(codeVal);
                    if (codeEntry != null) {
                        String str2;
                        byte market = codeEntry.marketType;
                        if (targetId == 8632) {
                            int sum = 0;
                            for (int i = 0; i < vector.size(); i++) {
                                ValueMap vector3 = (ValueMap) vector.get(i);
                                if (vector3.containsKey(8667)) {
                                    str2 = "" + vector3.get(8667);
                                } else {
                                    str2 = str;
                                }
                                sum = "信用".equals(str2) ? sum + 1 : sum;
                                str = str2;
                            }
                        }
                        // The selected index is the account's position in accountList. Only the
                        // first account whose field 8350, parsed as a byte, equals the market is
                        // chosen, and the method returns right after. If no account matches,
                        // nothing is selected.
                        for (int i = 0; i < vector.size(); i++) {
                            ValueMap vector2 = (ValueMap) vector.get(i);
                            if (vector2.containsKey(8350) && market == vector2.parseByte(8350)) {
                                findCtrlById.setVisibilityConfig(ControlKeys.SELECT_INDEX, String.valueOf(i), null);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    // Credit ("信用") accounts are counted first; for field 8632 the selected index skips them.
    private static void selectRowSkippingCredit(int targetId, String str) {
        String string;
        if (str != null) {
            EmBaseCtrl findCtrlById = null;
            findCtrlById = CTrade.mainCtrl.findCtrlById(targetId);
            if (findCtrlById != null && TradeSession.userInfo != null) {
                Vector vector = TradeSession.userInfo.accountList;
                if (str != null && vector != null && vector.size() > 0) {
                    CodeEntry codeEntry = TradeSession.dictionary.lookup(str);
                    if (codeEntry != null) {
                        int i;
                        byte b = codeEntry.marketType;
                        int i2;
                        int i3 = 0;
                        String str2 = "";
                        // An account without field 8667 takes the previous account's value, so a
                        // gap after a credit account is counted as credit. For example, [信用,
                        // missing, other] gives a count of 2.
                        for (i = 0; i < vector.size(); i++) {
                            ValueMap temp = (ValueMap) vector.get(i);
                            if (temp.containsKey(8667)) {
                                string = "" + temp.get(8667);
                            } else {
                                string = str2;
                            }
                            if ("信用".equals(string)) {
                                i2 = i3 + 1;
                            } else {
                                i2 = i3;
                            }
                            i3 = i2;
                            str2 = string;
                        }
                        str2 = "";
                        // From here i holds the credit count, and the second loop uses i2 as the
                        // row position.
                        i = i3;
                        for (i2 = 0; i2 < vector.size(); i2++) {
                            ValueMap temp = (ValueMap) vector.get(i2);
                            // For 8632, only accounts at position >= the credit count can match,
                            // and the index sent is shifted down by that count. For example, with
                            // 2 credit accounts and a market match at position 3, SELECT_INDEX is
                            // "1". The market match is checked only in this branch.
                            if (targetId == 8632) {
                                if (temp.containsKey(8350) && b == temp.parseByte(8350) && i2 >= i) {
                                    findCtrlById.setVisibilityConfig(ControlKeys.SELECT_INDEX, String.valueOf(i2 - i), null);
                                    return;
                                }
                            } else if (targetId == 8101) {
                                if (temp.containsKey(8101)) {
                                    string = "" + temp.get(8101);
                                } else {
                                    string = str2;
                                }
                                if (CTrade.lastParams.equals(string)) {
                                    findCtrlById.setVisibilityConfig(ControlKeys.SELECT_INDEX, String.valueOf(i2), null);
                                    return;
                                }
                                str2 = string;
                            }
                        }
                    }
                }
            }
        }
    }

    // Splits "host:port"; the port defaults to "80".
    private static String[] parseCtrlSpec(String s) {
        String[] strArray1 = {"", ""};
        // A null or blank input returns two empty strings.
        if (s == null || s.trim().length() == 0) {
            return strArray1;
        }
        // Only the first colon splits the input, so "a:b:c" gives ["a", "b:c"], and "abc" gives
        // ["abc", "80"].
        int i = s.indexOf(":");
        if (i == -1) {
            strArray1 = new String[2];
            strArray1[0] = s.trim();
            strArray1[1] = "80";
        } else {
            strArray1 = new String[2];
            strArray1[0] = s.substring(0, i).trim();
            strArray1[1] = s.substring(i + 1).trim();
        }
        return strArray1;
    }

    /**
     * Returns 0 when the control for cmdParts[0] is missing or is not an input control, so such a
     * command passes. Returns -1 only when the input's isValid is false.
     */
    private static int validateInputCtrl(String[] cmdParts, EmClassCtrl scope) {
        int fieldId = FieldCodes.parse(cmdParts[0]);
        EmBaseCtrl ctrl = scope.findCtrlById(fieldId);
        if (ctrl == null || !(ctrl instanceof EmInputCtrl)) {
            return 0;
        }
        EmInputCtrl inputCtrl = (EmInputCtrl) ctrl;
        // For field 8105 with a one-element command, handleSpecialCode runs before validation when
        // the edit text starts with "43" or "83". The text is treated as empty when there is no
        // editText. isValid then checks whatever handleSpecialCode left.
        if (fieldId == 8105 && cmdParts.length == 1 && (inputCtrl instanceof EmInputEdit)) {
            String trim = ((EmInputEdit) inputCtrl).editText != null ? ((EmInputEdit) inputCtrl).editText.getText().toString().trim() : "";
            if (trim != null && trim.startsWith("43") || trim.startsWith("83")) {
                inputCtrl.handleSpecialCode();
            }
        } else if (fieldId == 8105 && cmdParts.length == 1 && (inputCtrl instanceof EmInputAdvancedEdit)) {
            String trim = ((EmInputAdvancedEdit) inputCtrl).editText != null ? ((EmInputAdvancedEdit) inputCtrl).editText.getText().toString().trim() : "";
            if (trim != null && trim.startsWith("43") || trim.startsWith("83")) {
                inputCtrl.handleSpecialCode();
            }
        }
        if (!inputCtrl.isValid()) {
            return -1;
        }
        return 0;
    }

    /**
     * The record layout is an int row count, then for each row an int pair count, then each pair
     * as an int key and a string. It returns null for a null key or a missing record. If reading
     * throws partway, the rows already read are returned, and the store is closed in every case.
     */
    private static Vector loadCustomInfo(String key) {
        Vector<Vector<KeyValue>> result = null;
        if (key != null) {
            RecordHolder recordHolder = new RecordHolder(CTrade.instance.getContext(), "trade_info", "trade_custom_info");
            try {
                byte[] reloadRecord = recordHolder.reloadRecord(key);
                if (reloadRecord != null) {
                    ByteReader byteReader = new ByteReader(key, reloadRecord);
                    int readInt = byteReader.readInt();
                    result = new Vector<Vector<KeyValue>>();
                    for (int i = 0; i < readInt; i++) {
                        Vector<KeyValue> vector = new Vector<KeyValue>();
                        int readInt2 = byteReader.readInt();
                        for (int i2 = 0; i2 < readInt2; i2++) {
                            int fieldKey = byteReader.readInt();
                            String fieldValue = byteReader.readString();
                            vector.add(new KeyValue(fieldKey, fieldValue));
                        }
                        result.add(vector);
                    }
                    byteReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recordHolder.close();
            }
        }
        return result;
    }

    private static void setExchangeTag(int targetId, String str) {
        if (str != null) {
            EmBaseCtrl findCtrlById = null;
            findCtrlById = CTrade.mainCtrl.findCtrlById(targetId);
            if (findCtrlById != null) {
                CodeEntry a = TradeSession.dictionary.lookup(str);
                Object tag = findCtrlById.getTag();
                String obj = tag != null ? tag.toString() : null;
                // A code that is not in the dictionary, or is not Shenzhen, is treated as "sh".
                // The tag remembers the market last sent, so SET_MARKET is issued only on a
                // change. For example, tag "sz" with an unknown code switches the control to "sh"
                // once.
                if (a == null || !a.isShenzhen()) {
                    if (!"sh".equals(obj)) {
                        findCtrlById.setVisibilityConfig(ControlKeys.SET_MARKET, null, "sh");
                        findCtrlById.setTag("sh");
                        return;
                    }
                    return;
                } else if (!"sz".equals(obj)) {
                    findCtrlById.setVisibilityConfig(ControlKeys.SET_MARKET, null, "sz");
                    findCtrlById.setTag("sz");
                    return;
                } else {
                    return;
                }
            }
            return;
        }
    }

    private static void switchItemList(int targetId, String targetName) {
        if (targetName != null) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(targetId);
            // This does nothing unless the target exists and both shared lists are non-empty.
            // Shenzhen codes get creditItems and all others get normalItems.
            if (targetCtrl != null && targetName != null && normalItems.size() > 0 && creditItems.size() > 0) {
                CodeEntry entry = TradeSession.dictionary.lookup(targetName);
                if (entry.isShenzhen()) {
                    targetCtrl.setDataList(creditItems);
                } else {
                    targetCtrl.setDataList(normalItems);
                }
            }
        }
    }

    /**
     * Returns true, and shows no dialog, only when the first "toolbar" child is expanded. With no
     * toolbar, or a collapsed one, it shows the confirm dialog for the request and returns false.
     */
    private boolean requestUnlessToolbarBusy(String requestNo, String paramXml, String responseType, EmBaseCtrl scope) {
        Vector findChildrenByType = CTrade.mainCtrl.findChildrenByType("toolbar");
        if (findChildrenByType.size() <= 0) {
            showConfirmDialog(requestNo, paramXml, responseType, scope);
            return false;
        } else if (((EmClassToolbar) findChildrenByType.get(0)).isExpanded()) {
            return true;
        } else {
            showConfirmDialog(requestNo, paramXml, responseType, scope);
            return false;
        }
    }

    /**
     * Returns true when there is no mainCtrl, false when mainCtrl has no "toolbar" child, and
     * otherwise the first toolbar's isValid result.
     */
    private static boolean isToolbarReady() {
        boolean i = false;
        if (CTrade.mainCtrl != null) {
            Vector findChildrenByType = CTrade.mainCtrl.findChildrenByType("toolbar");
            if (findChildrenByType.size() > 0) {
                i = ((EmClassGridMenu) findChildrenByType.get(0)).isValid();
            }
        } else {
            i = true;
        }
        return i;
    }

    /**
     * Returns false when there is no mainCtrl or no "toolbar" child; otherwise returns whether the
     * first toolbar is expanded.
     */
    private static boolean isToolbarVisible() {
        if (CTrade.mainCtrl != null) {
            Vector findChildrenByType = CTrade.mainCtrl.findChildrenByType("toolbar");
            if (findChildrenByType.size() <= 0) {
                return false;
            }
            return ((EmClassGridMenu) findChildrenByType.get(0)).isExpanded();
        }
        return false;
    }

    /**
     * Returns true when the current main control's id is 0, 101, 102, 411 or 412. mainCtrl must
     * not be null.
     */
    private static boolean isTradeStateOpen() {
        return CTrade.mainCtrl.getCtrlId() == 0 || CTrade.mainCtrl.getCtrlId() == 101 || CTrade.mainCtrl.getCtrlId() == 102 || CTrade.mainCtrl.getCtrlId() == 411 || CTrade.mainCtrl.getCtrlId() == 412;
    }

    /**
     * Arguments of the command being run, as field-code strings. Each instance helper reads fixed
     * positions from it.
     */
    String[] commandArgs = null;


    private void setComboItem(int position, EmBaseCtrl control) {
        try {
            // commandArgs[0] is both the control to write to and the key read from the chosen
            // item. position indexes whichever shared list the combo holds. If the lists have
            // equal contents, the creditItems branch wins. Bad indexes or ids are printed and
            // ignored.
            int codeId = FieldCodes.parse(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(codeId);
            if (targetCtrl == null || !(control instanceof EmInputCombo)) {
                return;
            }
            if (control.getDataList().equals(creditItems)) {
                targetCtrl.setVisibilityConfig(ControlKeys.SET_TEXT, ((ValueMap) creditItems.get(position)).getString(codeId), null);
            } else if (control.getDataList().equals(normalItems)) {
                targetCtrl.setVisibilityConfig(ControlKeys.SET_TEXT, ((ValueMap) normalItems.get(position)).getString(codeId), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillTableValues() {
        Vector dataList;
        try {
            // For every selected row of the table named by commandArgs[0], one session value is
            // written under the id in commandArgs[1].
            int targetId = FieldCodes.parse(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(targetId);
            if (targetCtrl != null && (targetCtrl instanceof EmClassTable)) {
                int[] items = ((EmClassTable) targetCtrl).getSelectedIndexes();
                dataList = targetCtrl.getDataList();
                if (dataList != null) {
                    int i = 0;
                    while (i < items.length) {
                        targetId = FieldCodes.parse(commandArgs[1]);
                        // 8845 and 8104 get customerId, 8226 gets the trimmed customerName, and
                        // 8102 gets field 8102 of the first account. Any other id leaves the rows
                        // unchanged. For example, rows [0,2] with 8226 both receive the name.
                        if (targetId == 8845) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, TradeSession.userInfo.customerId);
                        } else if (targetId == 8226) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, TradeSession.userInfo.customerName.trim());
                        } else if (targetId == 8102) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, ((ValueMap) TradeSession.userInfo.accountList.get(0)).getString(8102));
                        } else if (targetId == 8104) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, TradeSession.userInfo.customerId);
                        }
                        i++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyValueToCtrl() {
        try {
            int targetId = FieldCodes.parse(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(targetId);
            int sourceId = FieldCodes.parse(commandArgs[1]);
            EmBaseCtrl sourceCtrl = CTrade.mainCtrl.findCtrlById(sourceId);
            if (targetCtrl != null && sourceCtrl != null) {
                // The source value must be a String. A cast failure, like a missing id, is printed
                // and ignored.
                targetCtrl.setVisibilityConfig(ControlKeys.SET_TEXT, (String) sourceCtrl.getValueEntry().value, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVisibilityByState(EmBaseCtrl control) {
        // Runs only with exactly three ids. The first control's value picks the state: "b" and "O"
        // hide all three (8), "c" shows the first two (0) and hides the third, and "Z" shows all.
        // Any other value leaves visibility unchanged.
        if (commandArgs.length == 3) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[0]));
            EmBaseCtrl temp = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[1]));
            EmBaseCtrl tempB = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[2]));
            if (((String) control.getValueEntry().value).equals("b")) {
                targetCtrl.setVisibility(8);
                temp.setVisibility(8);
                tempB.setVisibility(8);
            } else if (((String) control.getValueEntry().value).equals("c")) {
                targetCtrl.setVisibility(0);
                temp.setVisibility(0);
                tempB.setVisibility(8);
            } else if (((String) control.getValueEntry().value).equals("O")) {
                targetCtrl.setVisibility(8);
                temp.setVisibility(8);
                tempB.setVisibility(8);
            } else if (((String) control.getValueEntry().value).equals("Z")) {
                targetCtrl.setVisibility(0);
                temp.setVisibility(0);
                tempB.setVisibility(0);
            }
        }
    }

    private void syncComboItems() {
        // The source combo's list goes to every later id that names a combo. An empty source list
        // is not passed on.
        EmInputCombo sourceCombo = (EmInputCombo) CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[0]));
        Vector dataList = sourceCombo.getItems();
        for (int i = 1; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[i]));
            if ((targetCtrl instanceof EmInputCombo) && dataList.size() > 0) {
                ((EmInputCombo) targetCtrl).setItems(dataList);
            }
        }
    }

    private int formatPercentValues() {
        for (int i = 0; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[i]));
            if (targetCtrl != null) {
                String temp = "%%%%  " + targetCtrl.getValueEntry().value + "   " + Double.valueOf((String) targetCtrl.getValueEntry().value) + "    " + Double.valueOf((String) targetCtrl.getValueEntry().value) * 100;
                // The value is parsed as a double, multiplied by 100 and given a "%", so "0.125"
                // becomes "12.5%". A non-numeric value throws NumberFormatException, which is not
                // caught here. Missing ids are skipped, and the method always returns 0.
                String percentage = new StringBuilder(String.valueOf(Double.valueOf((String) targetCtrl.getValueEntry().value) * 100)).append("%").toString();
                targetCtrl.setVisibilityConfig(ControlKeys.SET_TEXT, percentage, null);
            }
        }
        return 0;
    }

    private int validateNotEmpty() {
        // Returns -1 at the first control whose value is empty, otherwise 0. Every id must name an
        // existing control.
        for (int i = 0; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[i]));
            if (((String) targetCtrl.getValueEntry().value).length() == 0) {
                return -1;
            }
        }
        return 0;
    }

    private void applyTransferLabels() {
        // The four arguments are: value source, label control, combo, and a "true"/other flag
        // (matched ignoring case). The value T, M, B or C picks the label: T is 协议转让, M is 做市转让,
        // and B and C are 竞价转让.
        if (commandArgs.length == 4) {
            EmBaseCtrl ctrl1 = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[0]));
            EmBaseCtrl ctrl2 = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[1]));
            EmBaseCtrl ctrl3 = CTrade.mainCtrl.findCtrlById(FieldCodes.parse(commandArgs[2]));
            if (ctrl3 instanceof EmInputCombo && ctrl1 != null) {
                // With the flag true, T sends code 11946 and M, B and C send 11943. Otherwise T
                // sends 11947, M and B send 11944, and C sends 11943. Other values change nothing.
                if (commandArgs[3].equalsIgnoreCase("true")) {
                    if (((String) ctrl1.getValueEntry().value).equals("T")) {
                        ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "协议转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11946", null);
                    } else if (((String) ctrl1.getValueEntry().value).equals("M")) {
                        ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "做市转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    } else if (((String) ctrl1.getValueEntry().value).equals("B")) {
                        ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "竞价转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    } else if (((String) ctrl1.getValueEntry().value).equals("C")) {
                        ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "竞价转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    }
                } else if (((String) ctrl1.getValueEntry().value).equals("T")) {
                    ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "协议转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11947", null);
                } else if (((String) ctrl1.getValueEntry().value).equals("M")) {
                    ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "做市转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11944", null);
                } else if (((String) ctrl1.getValueEntry().value).equals("B")) {
                    ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "竞价转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11944", null);
                } else if (((String) ctrl1.getValueEntry().value).equals("C")) {
                    ctrl2.setVisibilityConfig(ControlKeys.SET_TEXT, "竞价转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                }
            }
        }
    }
}
