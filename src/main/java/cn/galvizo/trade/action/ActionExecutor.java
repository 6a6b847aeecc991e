/*
 * Parses text commands such as name(arg1, arg2) or name(args)==condition into executor objects,
 * and holds helpers that carry out several of these commands against the trade screen's controls.
 * parse stores the command name, the trimmed arguments and an optional condition in a new
 * instance. The private helpers read those arguments as control ids or function ids and look the
 * controls up on CTrade.mainCtrl. They then either send a request or report the current step's
 * result through ActionManager, calling skipCurrent before retrySuccess or retryFailure. Static
 * fields hold the command-name strings and state that every instance shares: queues, the current
 * control, the combo in use, and the checking and locking flags.
 */
package cn.galvizo.trade.action;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewParent;
import android.widget.SimpleAdapter;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputCombo;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputEdit;
import cn.galvizo.trade.stock.code.CodeEntry;
import cn.galvizo.trade.stock.code.CodeFormatter;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ActionExecutor {

    //// 动作命令名称
    public static String request = "request";
    /**
     * Each constant is the exact command name a parsed action is matched against, so its text must
     * stay equal to the name used in action strings, including case (for example "onfinish" and
     * "ismorethan" are lower case).
     */
    public static String requestDelay = "requestDelay";
    public static String resignCheck = "resigncheck";
    public static String idCheck = "idcheck";
    public static String needCheck = "needCheck";
    public static String emptyCheck = "emptyCheck";
    public static String parameterRequest = "parameteRequest";
    public static String requestLogin = "requestLogin";
    public static String onConfirm = "onConfirm";
    public static String timeMillisInner = "TimeMillisInner";
    public static String resetTimeMillisInner = "ResetTimeMillisInner";
    public static String refresh = "refresh";
    public static String set = "set";
    public static String setIf = "setIf";
    public static String setIfZero = "setIfZero";
    public static String setIfZeroCtrl = "setIfZeroCtrl";
    public static String addInit = "addInit";
    public static String setBranch = "setBranch";
    public static String setMoneyType = "setMoneyType";
    public static String setHideCtrl = "setHideCtrl";
    public static String setMarketType = "setMarketType";
    public static String avgMoneySetIf = "avgMoneySetIf";
    public static String avgShareSetIf = "avgShareSetIf";
    public static String conMoneySetIf = "conMoneySetIf";
    public static String diySetIf = "DIYSetIf";
    public static String setConMoney = "setConMoney";
    public static String setDiyMoney = "setDIYMoney";
    public static String setValueById = "setValueById";
    public static String setItem = "setItem";
    public static String setAttr = "setAttr";
    public static String getAttr = "getAttr";
    public static String setAttrFromFlag = "setAttrFromFlag";
    public static String setAttrWithExt = "setAttrWithExt";
    public static String setAttAtockAccount = "setAttAtockAccount";
    public static String gotoPage = "gotoPage";
    public static String gotoPageExtension = "gotoPage_Extension";
    public static String setTitle = "setTitle";
    public static String reset = "reset";
    public static String resetExcept = "resetExcept";
    public static String clear = "clear";
    public static String accountClear = "account_clear";
    public static String clearExcept = "clearExcept";
    public static String setAccount = "setAccount";
    public static String setAccountHasXinYong = "setAccountHasXinYong";
    public static String setEntrustType = "setEntrustType";
    public static String setEntrustTypeId = "setEntrustTypeId";
    public static String onOk = "onOk";
    public static String onCheck = "onCheck";
    public static String showAlert = "showAlert";
    public static String check = "check";
    public static String checking = "checking";
    public static String showPage = "showPage";
    public static String showPageWithId = "showPageWithId";
    public static String closePage = "closePage";
    public static String closePageExtension = "closePage_Extension";
    public static String lockPage = "lockPage";
    public static String showList = "showList";
    public static String selectAll = "selectAll";
    public static String call = "call";
    public static String callRequest = "call_request";
    public static String callRequestDelay = "call_request_delay";
    public static String showNext = "showNext";
    public static String showPrev = "showPrev";
    public static String hasNext = "hasNext";
    public static String hasPrev = "hasPrev";
    public static String load = "load";
    public static String save = "save";
    public static String unsave = "unsave";
    public static String globalSet = "globalSet";
    public static String setGlobal = "setGlobal";
    public static String isGlobal = "isGlobal";
    public static String localSet = "localSet";
    public static String loadSite = "loadSite";
    public static String checkPwd = "checkPwd";
    public static String checkEntrust = "checkEntrust";
    public static String setRules = "setRules";
    public static String setRulesExtension = "setRules_Extension";
    public static String runModule = "runModule";
    public static String runGrid = "runGrid";
    public static String onBackStock = "onBackStock";
    public static String onExit = "onExit";
    public static String onBack = "onBack";
    public static String canBack = "canBack";
    public static String onExitAlert = "onExitAlert";
    public static String onSearch = "onSearch";
    public static String onFinish = "onfinish";
    public static String upcase = "upcase";
    public static String connect = "connect";
    public static String connectTest = "connectTest";
    public static String dynamicSelection = "dynamicSelection";
    public static String showPopMenu = "showPopMenu";
    public static String showError = "showError";
    public static String updateList = "updateList";
    public static String closeList = "closeList";
    public static String startLocker = "startLocker";
    public static String restartLocker = "restartLocker";
    public static String cancelLocker = "cancelLocker";
    public static String equals = "equals";
    public static String notEquals = "notEquals";
    public static String lessThan = "lessThan";
    public static String greaterThan = "greaterThan";
    public static String showLogin = "showLogin";
    public static String isMoreThan = "ismorethan";
    public static String isZQ = "isZQ";
    public static String isAuthenticationPassword = "isAuthenticationPassword";
    public static String setBuffIndex = "setBuffIndex";
    public static String ggtGlobalSet = "GGTGlobalSet";
    public static String changeLen = "changeLen";
    public static String setZXJC = "setZXJC";
    public static String isNull = "isNull";
    public static String setTransferType = "setTransferType";
    public static String setTransferUI = "setTransferUI";
    public static String setValueByInput = "setValueByInput";
    public static String saveRate = "saveRate";
    public static String setRate = "setRate";
    public static String setDate = "setDate";
    public static String setDateByCombo = "setDateByCombo";
    public static String setNumberByCombo = "setNumberByCombo";
    public static String changePercent = "changeToPercent";

    /**
     * Static vectors shared by every executor; nothing in these helpers reads or writes them.
     */
    public static Vector normalItems = new Vector();
    public static Vector creditItems = new Vector();

    protected static SimpleAdapter siteAdapter = null;
    protected static List itemList = null;
    protected static int selectedIndex = 0;
    /**
     * Process-wide flags that any executor can see, because they are static rather than per
     * instance.
     */
    public static boolean isChecking = false;
    public static boolean isLocked = false;

    /**
     * Static argument, control and action state shared across all executors, so work queued by one
     * command is visible to the next.
     */
    protected static String[] argValues = null;
    protected static EmClassCtrl currentCtrl = null;
    protected static ArrayList ctrlQueue = new ArrayList();
    protected static ArrayList argQueue = new ArrayList();
    protected static ArrayList actionQueue = new ArrayList();

    /**
     * Created once when the class loads; an Android Handler built with no arguments is tied to the
     * looper of the thread that loads the class.
     */
    protected static Handler handler = new Handler();
    private static EmInputCombo currentCombo = null;
    private static boolean comboFlag = false;

    /**
     * Per-instance command data that parse fills in: the name before "(", the trimmed arguments,
     * and the text after "==" if present.
     */
    private String commandName = null;
    String[] commandArgs = null;
    private int listIndex = -1;
    private String condition = null;
    protected KeyValue lastInfo = null;
    protected String defaultValue = "0";
    protected ViewParent parentView = null;
    protected boolean isFocused = false;
    public static ActionCallback actionTask;
    AlertDialog alertDialog = null;

    /**
     * Private, so instances come only from parse; the condition always starts as null and parse
     * sets it afterwards for the "==" form.
     */
    private ActionExecutor(String pageId, String[] params) {
        this.commandName = pageId;
        this.commandArgs = params;
        this.condition = null;
    }

    /**
     * 解析 "name(arg1, arg2, ... argN)" 或 "action==condition" 格式的命令
     */
    public static ActionExecutor parse(String action) {
        // Returns null for null, empty or whitespace-only input.
        ActionExecutor executor = null;
        if (action != null && action.trim().length() != 0) {
            String currentInstruction = action;
            String condition = null;
            int index = currentInstruction.indexOf("==");
            //对带==的进行特殊处理
            if (index != -1) {
                condition = currentInstruction.substring(0, index);
                currentInstruction = currentInstruction.substring(index + 2);
                executor = ActionExecutor.parse(condition);
                executor.condition = currentInstruction;
            } else {
                // The name is everything before the first "(" and the arguments run up to the last
                // ")", so nested parentheses stay inside the argument text.
                index = currentInstruction.indexOf("(");
                int end = currentInstruction.lastIndexOf(")");
                String pageId = currentInstruction.substring(0, index);
                // String.split always returns at least one element, so "name()" gives a single
                // empty argument [""] and not an empty array.
                String params[] = currentInstruction.substring(index + 1, end).split(",");
                if (params.length != 0) {
                    String[] args = new String[params.length];
                    for (int i = 0; i < params.length; i++) {
                        args[i] = params[i].trim();
                    }

                    executor = new ActionExecutor(pageId, args);
                } else {
                    executor = new ActionExecutor(pageId, null);
                }
            }
        }
        return executor;
    }

    /**
     * Returns 1 once a request has been sent and -1 when there are no arguments. With one
     * argument, that argument is the function id and the request uses the control's own access
     * handlers. With two or more, the first is a "*"-separated list of control ids whose values
     * are collected and the second is the function id.
     */
    private int runWithParams(EmClassCtrl pObject) {
        int result = -1;
        if (commandArgs.length == 1) {
            Vector vector = (pObject).getAccessHandlers();
            sendRequest(pObject, FieldCodes.toInt(commandArgs[0]), vector);
            result = 1;
        } else if (commandArgs.length >= 2) // >= 2参数带入请求
        {
            ValueMap data = new ValueMap();
            // Example: "12*15" gives the ids 12 and 15. Ids with no matching control, or controls
            // that are neither EmClassCtrl nor EmInputCtrl, add nothing to the data.
            String[] ids = commandArgs[0].split("\\*");
            if (ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    int id = FieldCodes.toInt(ids[i]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(id);
                    if (ctrl != null) {
                        if (ctrl instanceof EmClassCtrl) {
                            EmClassCtrl temp = (EmClassCtrl) ctrl;
                            data.putAll(temp.getAccessHandler());
                        } else if (ctrl instanceof EmInputCtrl) {
                            EmInputCtrl tmp = (EmInputCtrl) ctrl;
                            // An input control sends its remote info when it has one and falls
                            // back to its access info otherwise.
                            if (tmp.getRemoteInfo() != null) {
                                data.putEntry(ctrl.getRemoteInfo());
                            } else {
                                data.putEntry(ctrl.getAccessInfo());
                            }
                        }
                    }
                }
            }

            //// 如起止日期均为当天，查询时间段置0
            if (data.containsKey(8219) && data.containsKey(8220)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String curDate = format.format(new Date());
                int now = FieldCodes.toInt(curDate);
                int startDate = data.getInt(8219);
                int endDate = data.getInt(8220);
                if (now == startDate && now == endDate) {
                    if (!(commandArgs.length == 3 && commandArgs[2].equals("unchanged"))) {
                        data.put(8219, 0);
                        data.put(8220, 0);
                    }
                }
            }

            (pObject).setAccessTask(data);
            Vector vector = (pObject).getAccessHandlers();
            int func = FieldCodes.toInt(commandArgs[1]);
            sendRequest(pObject, func, vector);
            result = 1;
        }
        return result;
    }

    /**
     * Checks the first control's value against a rule on the second control's number. "b" and "O"
     * always pass. "c" passes only when the number is at least 1000000, and "Z" only when it is
     * below 1000000. A failed check shows an alert before retryFailure. The method always returns
     * 0.
     */
    private int applyOrderNoRule(EmBaseCtrl pObject) {
        if (commandArgs.length == 2) {
            // The current step is skipped first, and the checks below decide whether to continue
            // with retrySuccess or stop with retryFailure. Any other value, or an argument count
            // other than two, leaves the step skipped with neither call.
            ActionManager.getInstance().skipCurrent(pObject);
            int cmpCtrlId = FieldCodes.toInt(commandArgs[0]);
            int valCtrlId = FieldCodes.toInt(commandArgs[1]);
            EmBaseCtrl curCtrl = CTrade.mainCtrl.findCtrlById(cmpCtrlId);
            EmBaseCtrl valCtrl = CTrade.mainCtrl.findCtrlById(valCtrlId);
            if (((String) curCtrl.getAccessInfo().value).equals("b")) {
                ActionManager.getInstance().retrySuccess(pObject);
            } else if (((String) curCtrl.getAccessInfo().value).equals("c")) {
                // Example: a value of "999999" with rule "c" fails and shows the alert that the
                // order number must be at least one million.
                Long val = Long.valueOf((String) valCtrl.getAccessInfo().value);
                if (val >= 1000000L) {
                    ActionManager.getInstance().retrySuccess(pObject);
                } else {
                    if (CTrade.instance != null) {
                        CTrade.instance.alert("系统提示", "约定序号必须大于或等于100万!",
                                "确定");
                    }
                    ActionManager.getInstance().retryFailure(pObject);
                }
            } else if (((String) curCtrl.getAccessInfo().value).equals("O")) {
                ActionManager.getInstance().retrySuccess(pObject);
            } else if (((String) curCtrl.getAccessInfo().value).equals("Z")) {
                Long val = Long.valueOf((String) valCtrl.getAccessInfo().value);
                if (val < 1000000L) {
                    ActionManager.getInstance().retrySuccess(pObject);
                } else {
                    if (CTrade.instance != null) {
                        CTrade.instance.alert("系统提示", "约定序号必须小于100万!",
                                "确定");
                    }
                    ActionManager.getInstance().retryFailure(pObject);
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 without touching ActionManager when the argument count is not 2 or 3, when a
     * control is missing, or when a value is null. Otherwise it skips the current step, reports
     * the comparison through retrySuccess or retryFailure, and returns 0.
     */
    private int applyCompare(EmClassCtrl currentCls, EmBaseCtrl pObject) {

        // 有2个入参,表示第1个控件的值要大于第2个控件的值,才允许继续执行当前命令
        // 有3个入参,第1个表示是否大于等于

        double res0 = 0;
        double res1 = 0;
        int cmpId = 0;
        int valId = 0;
        EmBaseCtrl cmpCtrl = null;
        EmBaseCtrl valCtrl = null;
        boolean isEqual = false;

        // Controls are looked up in the given class control rather than the main control, so the
        // ids only need to be unique within that class.
        if (commandArgs.length == 2) {
            cmpId = FieldCodes.toInt(commandArgs[0]);
            valId = FieldCodes.toInt(commandArgs[1]);
            cmpCtrl = currentCls.findCtrlById(cmpId);
            valCtrl = currentCls.findCtrlById(valId);
            if (cmpCtrl != null && valCtrl != null) {
                String val0 = cmpCtrl
                        .getStringValue(ControlKeys.VALUE);
                String val1 = valCtrl
                        .getStringValue(ControlKeys.VALUE);
                if (val0 != null && val1 != null) {
                    res0 = FieldCodes.toDouble(val0);
                    res1 = FieldCodes.toDouble(val1);
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else if (commandArgs.length == 3) {
            // Only the exact text "true" turns on greater-or-equal. Any other first argument means
            // strictly greater.
            isEqual = commandArgs[0].equals("true");
            cmpId = FieldCodes.toInt(commandArgs[1]);
            valId = FieldCodes.toInt(commandArgs[2]);
            cmpCtrl = currentCls.findCtrlById(cmpId);
            valCtrl = currentCls.findCtrlById(valId);
            if (cmpCtrl != null && valCtrl != null) {
                String val0 = cmpCtrl
                        .getStringValue(ControlKeys.VALUE);
                String val1 = valCtrl
                        .getStringValue(ControlKeys.VALUE);
                if (val0 != null && val1 != null) {
                    res0 = FieldCodes.toDouble(val0);
                    res1 = FieldCodes.toDouble(val1);
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
        ActionManager.getInstance().skipCurrent(pObject);
        // Example: arguments ("true", 10, 11) with both values "5" pass because 5 >= 5, while the
        // two-argument form (10, 11) with the same values fails.
        if (isEqual) {
            if (res0 >= res1) {
                ActionManager.getInstance().retrySuccess(pObject);
            } else {
                ActionManager.getInstance().retryFailure(pObject);
            }
        } else {
            if (res0 > res1) {
                ActionManager.getInstance().retrySuccess(pObject);
            } else {
                ActionManager.getInstance().retryFailure(pObject);
            }
        }
        return 0;
    }

    /**
     * Looks up a drawable by its fully qualified name "package:drawable/name". Returns 0 for a
     * null context or name, and Resources.getIdentifier also returns 0 when no such drawable
     * exists.
     */
    public static int getDrawableId(Context context, String imageName) {
        if (!(context != null && imageName != null))
            return 0;
        return context.getResources().getIdentifier(
                context.getPackageName() + ":drawable/" + imageName, null, null);
    }

    /**
     * Returns null when no control has the id on the main control.
     */
    private static String getCtrlText(int ctrlId, String key) {
        String label = null;
        EmBaseCtrl control = CTrade.mainCtrl.findCtrlById(ctrlId);
        if (control != null) {
            label = control.getStringValue(key);
        }
        return label;
    }

    /**
     * 替换参数
     */
    public static String replaceVariables(String str, ValueMap data) {
        // Matches tokens such as $V{8105}. The number inside the braces is the key whose string
        // value from data replaces every copy of that token.
        Pattern pat = Pattern.compile("\\$V\\{[^}]*\\}");
        Matcher matcher = pat.matcher(str);
        // The matcher keeps scanning the original text even though str is reassigned. A token that
        // repeats is found again, but the replace has already removed every copy, so the second
        // pass changes nothing.
        while (matcher.find()) {
            String var = matcher.group();
            if (var != null) {
                int s = var.indexOf("{");
                int e = var.lastIndexOf("}");
                var = var.substring(s + 1, e);
                int varId = FieldCodes.toInt(var);
                str = str.replace("$V{" + var + "}", data.getString(varId));
            }
        }

        return str;
    }

    /**
     * 按资金平均分配
     */
    private static Vector allocateShares(double amount, EmBaseCtrl resultCtrl, EmBaseCtrl restCtrl, Vector rs) {
        Vector result = null;
        if (rs != null && rs.size() != 0) {
            result = rs;
            int len = rs.size();
            // The lot size is 500 for codes the dictionary marks as half-lot and 1000 otherwise,
            // including codes the dictionary does not know.
            int[] unit = new int[len];
            float[] price = new float[len];
            // max is the cost of one lot of the most expensive record. The shared cap grows by
            // this step on each round.
            double max = 0;
            double total = 0;
            double sum = 0;
            double lastSum = 0;
            long[] cap = new long[len];
            long[] lastCap = new long[len];
            for (int i = 0; i < len; i++) {
                ValueMap handler = (ValueMap) rs.get(i);
                CodeEntry entry = TradeSession.dictionary.find(handler.getString(8105));
                if (entry != null) {
                    if (entry.isHalfLot())
                        unit[i] = 500;
                    else
                        unit[i] = 1000;
                } else
                    unit[i] = 1000;
                String tmp = handler.getString(8107);
                price[i] = Float.parseFloat(tmp);
                double curCap = price[i] * unit[i];
                if (curCap > max)
                    max = curCap;
            }

            // Example: amount 100000 and two records priced 10 and 20 with 1000-share lots, so the
            // step is 20000. A cap of 20000 buys 2000 and 1000 shares, costing 40000 in total. A
            // cap of 40000 buys 4000 and 2000 shares, costing 80000. A cap of 60000 would cost
            // 120000, so the loop ends. Only rounds that stay below the amount are kept, giving a
            // used amount of 80000 and 20000 left over.
            while (amount > sum && max > 0) {
                sum = 0;
                total += max;
                for (int i = 0; i < len; i++) {
                    // Truncates to whole shares and then rounds down to a multiple of the lot
                    // size.
                    int quotiety = (int) (total / price[i]);
                    cap[i] = (quotiety / unit[i]) * unit[i];
                    sum += price[i] * cap[i];
                }
                if (amount > sum) {
                    for (int i = 0; i < len; i++) {
                        lastCap[i] = cap[i];
                    }
                    lastSum = sum;
                }
            }
            // If even the first round costs more than the amount, lastSum stays 0, every quantity
            // is 0 and the whole amount is left over.
            double reserve = amount - lastSum;
            for (int i = 0; i < len; i++) {
                ValueMap handler = (ValueMap) rs.get(i);
                String code = handler.getString(8105);
                String codeName = handler.getString(8106);
                String formatCode = CodeFormatter.format(code);
                // Each record is rewritten as a subscription order: the name gets the suffix "申购",
                // and the record gets the chosen quantity, the formatted code, the user's entry
                // for the market (market '0' when the code is not in the dictionary) and the fixed
                // value "14".
                handler.put(8106, codeName + "申购");
                handler.put(8108, lastCap[i]);
                handler.put(8112, formatCode);
                CodeEntry entry = TradeSession.dictionary.find(handler.getString(8105));
                handler.putEntry(entry != null ? TradeSession.userInfo
                        .forMarket(entry.marketCode)
                        : TradeSession.userInfo.forMarket((byte) '0'));
                handler.put(8111, "14");
            }
            DecimalFormat f = new DecimalFormat("00.000");
            // Zero is shown as "0" rather than in the "00.000" pattern.
            String dm = lastSum == 0 ? "0" : f.format(lastSum);
            if (resultCtrl != null)
                resultCtrl.setVisibilityConfig(ControlKeys.VALUE, dm, null);
            dm = reserve == 0 ? "0" : f.format(reserve);
            if (restCtrl != null)
                restCtrl.setVisibilityConfig(ControlKeys.VALUE, dm, null);
            return result;
        }

        return null;
    }

    /**
     * Copies the first record of rs into the three input controls and then checks their texts.
     * Returns 0 when a control is missing, when rs is empty, or when the checks pass, and -1 after
     * showing an alert when they fail.
     */
    private static int checkStockTransfer(int nCtrlId, int nStockCodeId, int nNameId, Vector rs) {
        int result = 0;
        String strCtrlId = "";
        EmBaseCtrl sourceCtrl = CTrade.mainCtrl.findCtrlById(nCtrlId);
        EmBaseCtrl stockCodeCtrl = CTrade.mainCtrl.findCtrlById(nStockCodeId);
        EmBaseCtrl stockNameCtrl = CTrade.mainCtrl.findCtrlById(nNameId);

        if (sourceCtrl == null || stockCodeCtrl == null
                || stockNameCtrl == null) {
            return 0;
        }

        if (rs == null || rs.size() <= 0) {
            return result;
        }
        ValueMap record = (ValueMap) rs.get(0);
        if (sourceCtrl instanceof EmInputCtrl) {
            sourceCtrl
                    .setAccessHandler(record);
        }
        if (stockCodeCtrl instanceof EmInputCtrl) {
            stockCodeCtrl
                    .setAccessHandler(record);
        }
        if (stockNameCtrl instanceof EmInputCtrl) {
            stockNameCtrl
                    .setAccessHandler(record);
        }
        // The text checks run only when all three controls are EmInputEdit. For other control
        // types the record is applied and 0 is returned.
        if (sourceCtrl instanceof EmInputEdit
                && stockCodeCtrl instanceof EmInputEdit
                && stockNameCtrl instanceof EmInputEdit) {
            EmInputEdit t = (EmInputEdit) sourceCtrl;
            if (t.editText != null) {
                strCtrlId = t.editText.getText().toString().trim();
            } else {
                strCtrlId = "";
            }


            // A source text other than "0" or "4" blocks the transfer, and the alert shows the
            // stock code's text, or the source text when the code control has no editText.
            if (!(strCtrlId.equals("0") || strCtrlId.equals("4"))) {
                if (CTrade.instance != null) {
                    String curStockCode = strCtrlId;
                    EmInputEdit t1 = (EmInputEdit) stockCodeCtrl;
                    if (t1.editText != null) {
                        curStockCode = t1.editText.getText().toString().trim();
                    }
                    CTrade.instance
                            .alert("温馨提示", "此证券代码已" + curStockCode,
                                    "确定");
                }
                result = -1;
            } else {
                EmInputEdit tmp = (EmInputEdit) stockNameCtrl;
                if (tmp.editText != null) {
                    strCtrlId = tmp.editText.getText().toString().trim();
                } else {
                    strCtrlId = "";
                }
                // An empty name text means the record gave this code no name, and the code is
                // refused for share transfer.
                if (strCtrlId.equals("")) {
                    if (CTrade.instance != null) {
                        CTrade.instance.alert("温馨提示",
                                "该股票不能用于股份转让!",
                                "确定");
                    }
                    result = -1;
                }

            }
        }
        return result;
    }

}
