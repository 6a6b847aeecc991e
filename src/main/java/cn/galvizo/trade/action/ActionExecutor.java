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
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AutoRefreshThread;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.PacketDispatcher;
import cn.galvizo.trade.access.RequestDispatcher;
import cn.galvizo.trade.access.ServerAddress;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassGridMenu;
import cn.galvizo.trade.ctrls.ui.EmClassStackPage;
import cn.galvizo.trade.ctrls.ui.EmClassTable;
import cn.galvizo.trade.ctrls.ui.EmClassToolbar;
import cn.galvizo.trade.ctrls.ui.EmInputAdvancedEdit;
import cn.galvizo.trade.ctrls.ui.EmInputCombo;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputEdit;
import cn.galvizo.trade.ctrls.ui.EmInputRichLabel;
import cn.galvizo.trade.data.response.ResponseTextBuffer;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.trade.finance.UpdateManager;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.protocol.model.UserInfo;
import cn.galvizo.trade.stock.code.CodeEntry;
import cn.galvizo.trade.stock.code.CodeFormatter;
import cn.galvizo.trade.stock.code.CodeTable;
import cn.galvizo.trade.storage.ByteReader;
import cn.galvizo.trade.storage.DataWriter;
import cn.galvizo.trade.storage.RecordHolder;
import cn.galvizo.trade.storage.RecordStore;
import com.zygj.stock.R;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.message.BasicNameValuePair;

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
            ActionManager.getInstance().addChain(pObject);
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
                        CTrade.instance.showAlert("系统提示", "约定序号必须大于或等于100万!",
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
                        CTrade.instance.showAlert("系统提示", "约定序号必须小于100万!",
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
        ActionManager.getInstance().addChain(pObject);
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
                    if (entry.isSpecialLot())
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
                handler.putAll(entry != null ? TradeSession.userInfo.findByMarket(entry.marketCode)
                        : TradeSession.userInfo.findByMarket((byte) '0'));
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
                            .showAlert("温馨提示", "此证券代码已" + curStockCode,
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
                        CTrade.instance.showAlert("温馨提示",
                                "该股票不能用于股份转让!",
                                "确定");
                    }
                    result = -1;
                }

            }
        }
        return result;
    }


    /*
     * Runs the trade screens' script actions: static helpers find controls by numeric id in
     * CTrade.mainCtrl (and sometimes CTrade.titleCtrl) and push values into them through
     * setVisibilityConfig, copy rows between lists and inputs, select the account row for a market,
     * and build subscription records. Static fields tie the site speed test together:
     * showSiteTestDialog fills itemList, argValues, currentCombo and siteAdapter, and setServerTime later
     * writes timings into that same list. The instance methods read commandArgs, so it must be set
     * before showRecordCount or showAmountField run. Class-table auto refresh goes through the
     * AutoRefreshThread singleton: requestClassData configures and starts it, and updateClassCtrl
     * applies or rejects its results.
     */
	


	/**
	 * Returns null for null or empty input; otherwise fills in the given records and returns the
	 * same vector. The first pass rounds each volume down to a whole lot: with value 15000 and
	 * price 10, 1500 shares stay 1500 for a 500 lot but become 1000 for a 1000 lot.
	 */
	private static Vector calcSubscribeVolume(double value, Vector records){
		if(records==null||records.size()==0)
			return null;
		int size = records.size();
		float submitPrice[] = new float[size];
		int unit[] = new int[size];
		long sumNumber[] = new long[size];
		ValueMap item = null;
		String stockCode="";
		for(int i=0;i<size;i++){
			item = (ValueMap)records.get(i);
			CodeEntry codeTable = TradeSession.dictionary.find(item.getString(8105));
			if(codeTable!=null){
				if(codeTable.isSpecialLot())
					unit[i]=500;
				else
					unit[i]=1000;
			}
			else{
				unit[i]=1000;
			}
			
			// Throws NumberFormatException if the price text is not a number, which aborts the
			// whole call.
			submitPrice[i] = Float.parseFloat(item.getString(8107));
			sumNumber[i] = (long) (value / submitPrice[i]);
			// Integer division then multiplication drops any part of a lot.
			sumNumber[i] = sumNumber[i] / unit[i] * unit[i];
		}
		//附加字段
		for(int i=0;i<size;i++){
			item = (ValueMap)records.get(i);
			CodeEntry codeTable = TradeSession.dictionary.find(item.getString(8105));
			stockCode = item.getString(8105);
			String stockName = item.getString(8106);
			item.put(8108, sumNumber[i]);
			stockCode = CodeFormatter.format(stockCode);
			item.put(8106, stockName+"申购");
			item.put(8112, stockCode);
			ValueMap froms = null;
			if(codeTable!=null){
				if(codeTable.isSpecialLot())
					unit[i]=500;
				else
					unit[i]=1000;
				froms = TradeSession.userInfo.findByMarket(codeTable.marketCode);
			}
			else{
				unit[i]=1000;
				// With no dictionary entry, the account record for market byte 0x30 is merged
				// instead.
				froms = TradeSession.userInfo.findByMarket((byte) 0x30);
			}
			item.put(8501, unit[i]);
			// putAll comes after the item's own fields are written, so any matching keys in the
			// account record overwrite them.
			item.putAll(froms);
			item.put(8111, "14");
		}
		
		return records;
	}
	
	//参数解析
	private static Vector parseParams(String separators, String strParam) {
		if (strParam == null || separators == null)
			return null;
		// Without any separator, one "k=v" pair is returned, or null when there is no "=". The
		// value keeps everything after the first "=", so "k=a=b" yields (k, "a=b").
		if (strParam.indexOf(separators) == -1) {
			// 可能为空
			if (strParam.indexOf("=") == -1)
				return null;
			else {
				int pos = strParam.indexOf("=");
				Vector result = new Vector();
				String key = strParam.substring(0, pos);
				String value = strParam.substring(pos + 1);
				result.add(new BasicNameValuePair(key, value));
				return result;
			}
		} else {
			// 构造键值对
			Vector parameters = new Vector();
			// Wrapping the separators in brackets makes a character class. String.split drops
			// trailing empty pieces.
			String[] adjacents = strParam.split("[" + separators
					+ "]");
			for (int i = 0; i < adjacents.length; i++) {
				BasicNameValuePair pair = null;
				if (adjacents[i].indexOf("=") == -1)
					pair = new BasicNameValuePair(adjacents[i], "");
				else if (adjacents[i].indexOf("=") == (adjacents[i].length() - 1)) {
					int posi = adjacents[i].indexOf("=");
					String key = adjacents[i].substring(0, posi);
					pair = new BasicNameValuePair(key, "");
				} else {
					int posi = adjacents[i].indexOf("=");
					String key = adjacents[i].substring(0, posi);
					String value = adjacents[i].substring(posi + 1);
					pair = new BasicNameValuePair(key, value);
				}
				parameters.add(pair);
			}
			return parameters;
		}
	}
	
	/**
	 * onRefresh runs before onLoad, the same order addClassCell uses for new cells.
	 */
	private static void reloadCtrl(int id){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl!=null){
			baseCtrl.onRefresh();
			baseCtrl.onLoad();
		}
	}
	
	/**
	 * Selects the first user record whose market byte at key 8350 equals marketCode; records
	 * without that key are skipped, and nothing changes if none matches.
	 */
	private static void selectByMarket(int id, byte marketCode){
		if(TradeSession.userInfo==null)
			return;
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null)
			return;
		Vector userRecords = TradeSession.userInfo.records;
		if(userRecords!=null&&userRecords.size()>0){
			ValueMap item = null;
			for(int i=0;i<userRecords.size();i++){
				item = (ValueMap)userRecords.get(i);
				if(item.containsKey(8350)){
					if(marketCode==item.parseByte(8350)){
						baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Reads from the main area and writes the "text" setting into the title area, so the two ids
	 * refer to different control trees.
	 */
	private static void copyCtrlText(int desCtrlId, int srcCtrlId, String key){
		EmBaseCtrl activeCtrl = CTrade.mainCtrl.findCtrlById(desCtrlId); 
		if(activeCtrl!=null){
			EmBaseCtrl inputBaseCtrl = CTrade.titleCtrl.findCtrlById(srcCtrlId);
			if(inputBaseCtrl!=null)
				inputBaseCtrl.setVisibilityConfig("text", activeCtrl.getStringValue(key), null);
		}
	}
	
	/**
	 * The row indexes straight into creditItems or normalItems, and the int at 8808 is passed to
	 * StockUtils.formatDate. With no list control, formatDate(0) is shown instead. Bad indexes or
	 * a null commandArgs are printed and swallowed.
	 */
	private void showRecordCount(int row, EmBaseCtrl listCtrl){
		try{
			int srcCtrlId = FieldCodes.toInt(commandArgs[0]);
			EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(srcCtrlId);
			if(baseCtrl!=null&&listCtrl!=null){
				//根据控件找列表，列表跟行索引进行设置
				if(listCtrl.getDataList().equals(ActionExecutor.creditItems)){
					int value = ((ValueMap)ActionExecutor.creditItems.get(row)).getInt(8808);
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, String.valueOf(StockUtils.formatDate(value)), null);
				}
				else if(listCtrl.getDataList().equals(ActionExecutor.normalItems)){
					int value = ((ValueMap)ActionExecutor.normalItems.get(row)).getInt(8808);
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, String.valueOf(StockUtils.formatDate(value)), null);
				}
			}
			else{
				if(baseCtrl!=null&&listCtrl==null){
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, StockUtils.formatDate(0), null);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Non-empty records win: a combo or class control takes the whole vector, and any other input
	 * takes only records.get(0) as its handler. With no records, the selected row of the source
	 * table or combo is copied instead, and a negative row is treated as 0.
	 */
	private static void fillCtrlFromVector(int row, EmBaseCtrl baseCtrl, int srcId, Vector records){
		EmBaseCtrl acceptCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		if(acceptCtrl!=null){
			if(records!=null&&records.size()>0){
				if(acceptCtrl instanceof EmInputCtrl){
					if(acceptCtrl instanceof EmInputCombo)
						acceptCtrl.setDataList(records);
					else
						acceptCtrl.setAccessHandler((ValueMap)records.get(0));
				}
				else if(acceptCtrl instanceof EmClassCtrl){
					acceptCtrl.setDataList(records);
				}
			}
			else{
				if(row<0)
					row = 0;
				if(baseCtrl instanceof EmClassTable){
					Vector rData = null;
					rData = ((EmClassTable)baseCtrl).getDataList();
					if(rData!=null&&rData.size()>0){
						// A copy is passed so the target does not share the row object held by the
						// source list.
						acceptCtrl.setAccessHandler(((ValueMap)rData.get(row)).copy());
					}
				}
				else if(baseCtrl instanceof EmInputCombo){
					Vector rData = null;
					rData = ((EmInputCombo)baseCtrl).getDataList();
					if(rData!=null&&rData.size()>0){
						acceptCtrl.setAccessHandler(((ValueMap)rData.get(row)).copy());
					}
				}
			}
		}
	}
	
	/**
	 * When exactly two args and data rows are given, the first row holding the field named by
	 * commandArgs[1] is used and the search stops there. Otherwise the row of the list control is
	 * read, and a negative row becomes 0.
	 */
	private void showAmountField(int row, EmBaseCtrl listCtrl, Vector rData){
		try{
			int srcCtrlId = FieldCodes.toInt(commandArgs[0]);
			EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(srcCtrlId);
			if(baseCtrl!=null&&commandArgs.length == 2&&rData!=null&&rData.size()!=0){
				//直接读取传入的数据
				boolean flag = false;
				for (Iterator itr = rData.iterator(); itr.hasNext();) {
					ValueMap item = (ValueMap)itr.next();
					Map<Integer, Object> valueMap = item.getMap();
					for (Map.Entry<Integer, Object> entry : valueMap.entrySet()) {
						if(entry.getKey() == FieldCodes.toInt(commandArgs[1])){
							if(8880 == srcCtrlId){
								//获取人民币的币值
								String marketValue = entry.getValue().toString().substring(0,entry.getValue().toString().length()-4)+"¥";
								String amount = "1HK$="+marketValue;
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, amount, null);
							}else{
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, entry.getValue().toString(), null);
							}
							flag = true;
							break;
						}	
					}
					if(flag)
						break;
				}
			}
			else{
				if(row<0)
					row = 0;
				if(listCtrl instanceof EmClassTable){
					Vector rData1 = null;
					rData1 = ((EmClassTable)listCtrl).getDataList();
					// No size check is made here; an empty list or a null list control falls into
					// the catch below.
					ValueMap item = (ValueMap)rData1.get(row);
					Map<Integer, Object> valueMap = item.getMap();
					for (Map.Entry<Integer, Object> entry : valueMap.entrySet()) {
						if(entry.getKey() == FieldCodes.toInt(commandArgs[1])){
							if(8880 == srcCtrlId){
								String marketValue = entry.getValue().toString().substring(0,entry.getValue().toString().length()-4)+"¥";
								String amount = "1HK$="+marketValue;
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, amount, null);
							}else{
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, entry.getValue().toString(), null);
							}	
						}
					
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matching is done first on the market of the code's dictionary entry. If no account record
	 * matches, the fallback marketCode is assigned to that entry and the search runs again.
	 * Nothing happens if the code is unknown or there are no user records.
	 */
	private static void selectMarketRow(int id, String code, byte marketCode){
		if(code==null)
			return;
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null)
			return;
		if(TradeSession.userInfo==null)
			return;
		Vector userRecords = TradeSession.userInfo.records;
		if(code==null)
			return;
		if(userRecords!=null&&userRecords.size()>0){
			//根据代码进行不同市场的定位
			boolean isSetted = false;
			CodeEntry codeEntry = TradeSession.dictionary.find(code);
			if(codeEntry==null)
				return;
			byte acceptMarketCode = codeEntry.marketCode;
			ValueMap item = null;
			for(int i=0;i<userRecords.size();i++){
				item = (ValueMap)userRecords.get(i);
				if(item.containsKey(8350)){
					System.out.println("市场代码:"+(int)item.parseByte(8350));
					if(acceptMarketCode==item.parseByte(8350)){
						baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
						isSetted = true;
						break;
					}
				}
			}
			if(!isSetted){
				codeEntry.marketCode = marketCode;
				acceptMarketCode = codeEntry.marketCode;
				for(int i=0;i<userRecords.size();i++){
					item = (ValueMap)userRecords.get(i);
					if(item.containsKey(8350)){
						if(acceptMarketCode==item.parseByte(8350)){
							baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
							isSetted = true;
							break;
						}
					}
				}
			}
		}
		else{
			return;
		}
	}
	
	/**
	 * The value read through desKey from control desId is written under srcKey into control srcId.
	 */
	private static void copyTextBetweenCtrls(int srcId, String srcKey, int desId, String desKey){
		EmBaseCtrl srcBaseCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		EmBaseCtrl desBaseCtrl = CTrade.mainCtrl.findCtrlById(desId);
		if(srcBaseCtrl!=null&&desBaseCtrl!=null){
			srcBaseCtrl.setVisibilityConfig(srcKey, desBaseCtrl.getStringValue(desKey), null);
		}
	}
	
	/**
	 * Both destinations get the same value, and nothing is written unless all three controls are
	 * found.
	 */
	private static void copyTextFromCtrl(int desId, String desKey1, int desId2, String desKey2, int srcId, String srcKey){
		EmBaseCtrl desCtrl = CTrade.mainCtrl.findCtrlById(desId);
		EmBaseCtrl desCtrl2 = CTrade.mainCtrl.findCtrlById(desId2);
		EmBaseCtrl srcBaseCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		if(desCtrl!=null&&desCtrl2!=null&&srcBaseCtrl!=null){
			desCtrl.setVisibilityConfig(desKey1, srcBaseCtrl.getStringValue(srcKey), null);
			desCtrl2.setVisibilityConfig(desKey2, srcBaseCtrl.getStringValue(srcKey), null);
		}
	}
	
	// 设置控件文字，主区域找不到时从标题区域查找
	public static void setCtrlText(int id, String key, String text){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null){
			baseCtrl = CTrade.titleCtrl.findCtrlById(id);
		}
		if(baseCtrl!=null)
			baseCtrl.setVisibilityConfig(key, text, null);
	}
	
	private static void setCtrlTextConcat(int id, String key, String head, String back){
		setCtrlText(id, key, head + back);
	}
	
	/**
	 * Results are applied only when the first record's code at 8467 matches the current input; a
	 * code above 1000000 is cut to its last six digits, so 1600000 becomes "600000", and a smaller
	 * one is padded to six, so 2 (Shenzhen 000002) becomes "000002". Only a class
	 * control is updated, its rows replaced by the records, after which the refresh thread's params and page are applied again. A
	 * missing control or an input that is not ready stops the refresh thread.
	 */
	public static void updateClassCtrl(int id,Vector records){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);  //只针对某一控件进行管理
		if(baseCtrl!=null&&AutoRefreshThread.getInstance().isInputReady()){
			if(records!=null&&records.size()!=0){
				if(AutoRefreshThread.getInstance().getParams()!=null&&AutoRefreshThread.getInstance().getParams().length!=0){
					if(((ValueMap)records.get(0)).containsKey(8467)){
						//8467绑定的字段
						int stockCode = ((ValueMap)records.get(0)).getInt(8467);
						String stringStockCode = null;
						if(stockCode>1000000)
							stringStockCode = String.valueOf(stockCode).substring(String.valueOf(stockCode).length()-6);
						else{
							stringStockCode = String.format("%06d", stockCode);
						}
						if(!AutoRefreshThread.getInstance().matchesInput(stringStockCode))
							System.out.println("不能更新");
						else{
							if(baseCtrl instanceof EmClassCtrl){
								//只针对class组件进行数据的更新
								System.out.println("更新:"+stringStockCode);
								baseCtrl.clearData();
								baseCtrl.setDataList(records);
								applyCtrlSettings(AutoRefreshThread.getInstance().getParams(),AutoRefreshThread.getInstance().getPage());
							}
						}
					}
				}
			}
		}
		else{
			AutoRefreshThread.getInstance().setRunning(false);
		}
	}
	
	//通过反射恢复mShowing属性，使对话框可以正常关闭
	static void restoreDialogShowing(DialogInterface dialog){
		try {
			Field f = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 添加类表
	private static void addClassCell(EmClassCtrl ele, int idx) {
		// The cell's type comes from the template item at idx. The cell is added to the class
		// control before it gets that control's own item at idx, and is then styled, refreshed and
		// loaded in that order.
		AccessBase accessBase = CTrade.ctrlManager.findItem(idx);
		EmBaseCtrl cell = CtrlFactory.createCtrlByType(ele.getContext(),
				accessBase.getType());
		if (cell != null) {
			cell.setData(accessBase);
			cell.setClassIndex(ele.getCtrlId());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 with full width shares the row equally among the cells.
			layoutParams.weight = 1;
			cell.applyLayoutParams(layoutParams);
			ele.addChild(cell);
			cell.setData(ele.getAccessData().getItem(idx));
			cell.applyStyle();
			cell.onRefresh();
			cell.onLoad();
		}
	}
	
	/**
	 * setup runs before setRunning(true), so the refresh starts with this control, page, items and
	 * the control's handlers.
	 */
	private static void requestClassData(EmClassCtrl ele, int id, int page, final String[] items, int number){
		Vector companion = ele.getAccessHandlers();
		AutoRefreshThread.getInstance().setup(id, ele, companion, page, items, number);
		AutoRefreshThread.getInstance().setRunning(true);
	}
	
	/**
	 * Assumes the value is a non-null String. It is written back only when uppercasing changes it,
	 * so an already uppercase value causes no update.
	 */
	private static void toUpperCaseInput(EmInputCtrl ctrl) {
		String text = (String) ctrl.getValueByKey(ControlKeys.VALUE);
		if (text.length() == 0)
			return;
		if (!text.equals(text.toUpperCase()))
			ctrl.setVisibilityConfig(ControlKeys.VALUE, text.toUpperCase(), null);
	}
	
	//设置站点测速结果
	public static void setServerTime(String info, int index) {
		if (isChecking && argValues != null && index != -1) {
			if (!comboFlag && currentCombo != null)
				currentCombo.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(index), null);
			comboFlag = true;
			if (siteAdapter != null) {
				((Map) itemList.get(index)).put("time", info);
				// 通知视图以数据集合变化的方式
				siteAdapter.notifyDataSetChanged();
				// Both calls are needed: the first redraws the rows with the new times, and the
				// second invalidates the list so it is built again.
				siteAdapter.notifyDataSetInvalidated();
			}
		}
	}
	
	//构建操作弹出框
	private void showActionDialog(String title, ValueMap data,AccessBase accessItem){
		// Nothing is shown when the item has no names; ItemClickListener gets the values list and
		// the row data, so the names must line up with the values by position.
		Vector itemValues = accessItem.getItems();
		String[] itemNames = accessItem.getItemCaptions();
		if(itemNames==null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.instance.getContext());
		builder.setTitle(title);
		builder.setItems(itemNames, new ItemClickListener(this,itemValues,data));
		final AlertDialog finalDialog = builder.create();  //动态创建一个对话框
		finalDialog.show();  //显示对话框
	}
	
	/**
	 * Saves the combo, class control, value list and display rows in static fields for the
	 * listeners and setServerTime. With no sites, a single placeholder row is shown. When initial
	 * is true, only that state is rebuilt and no dialog is shown or test started.
	 */
	private void showSiteTestDialog(String title, final EmInputCombo ctrl,final EmClassCtrl cList, boolean initial){
		if(ctrl==null)
			return;
		ActionExecutor.currentCombo = ctrl;
		String[] items = ctrl.getDisplayItems();
		ActionExecutor.currentCtrl = cList;
		argValues = ctrl.getValueItems();
		itemList = new ArrayList();
		if(items==null||items.length==0){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("address", "没有可用站点");
			map.put("time", "");
			itemList.add(map);
		}
		else{
			for(int i=0;i<items.length;i++){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("address", items[i]);
				map.put("time", "连接中...");
				itemList.add(map);
			}
		}
		AlertDialog dialog = null;
		if (initial)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(cList.getContext());
		builder.setTitle(title);
		siteAdapter = new SimpleAdapter(cList.getContext(), itemList,
				R.layout.ctrade_nettest_item, new String[] { "address", "time" },
				new int[] { R.id.text1, R.id.text2 });
		builder.setAdapter(siteAdapter,
				new AddressChooseListener(this,ctrl, items))
				.setPositiveButton("站点测速", new ConfirmClickListener(this))
				.setNeutralButton("关闭", new ResetClickListener(this));
		dialog = builder.create();
		dialog.show();
		//同时去掉消失事件,通过反射获取mShowing属性
		Class via;
		try {
			// The superclass of the AlertDialog class is Dialog, which declares mShowing. Setting
			// it to false after show means the button handlers' dismiss leaves the dialog open
			// while the speed test runs.
			via = dialog.getClass().getSuperclass();
			Field f = via.getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The test starts only when the combo has values. It restarts from index 0 with isChecking
		// set, so setServerTime accepts the new results.
		if(argValues!=null&&argValues.length>0){
			selectedIndex = 0;
			isChecking = true;
			startSiteSpeedTest();
		}
	}

    /*
     * Runs the helper steps of scripted trade actions against the control tree and record lists. The
     * instance methods read their arguments from commandArgs and report a branch outcome through the
     * ActionController singleton: skipCurrent first, then retrySuccess or retryFailure. The static
     * helpers split, filter and annotate ValueMap record lists, bind key codes to controls, persist
     * login groups to a RecordStore and attach sub-controls to a class control. State shared across
     * calls lives in static fields: normalItems and creditItems are rebuilt on each split, and the
     * single Handler holds at most one pending delayed refresh.
     */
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
			alertDialog.setOnCancelListener(new RemoveCancelListener(this, nextCtrl));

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
					hostCtrl.getContext(), accessBase.getType());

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
			hostCtrl.showCtrl(show, refresh, accessBase.getShowMode(),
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
	 * strings. The value is written via String.valueOf. Returns false when an argument is
	 * null or saving throws; exceptions are printed, and the store is closed in finally.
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
					dataWriter.writeInt(keyValue.key);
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
			return false;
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
		ActionManager.getInstance().addChain(ctrl);
		EmBaseCtrl branchCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes
				.toInt(commandArgs[0]));
		if (((String) branchCtrl.getAccessInfo().value).equals("c")) {
			ActionManager.getInstance().retrySuccess(ctrl);
		} else {
			ActionManager.getInstance().retryFailure(ctrl);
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
		ActionManager.getInstance().addChain(accCtrl);
		if (flag) {
			if (ctrlValue <= branchValue) {
				ActionManager.getInstance().retrySuccess(accCtrl);
			} else {
				ActionManager.getInstance().retryFailure(accCtrl);
			}
		} else {
			if (ctrlValue < branchValue) {
				ActionManager.getInstance().retrySuccess(accCtrl);
			} else {
				ActionManager.getInstance().retryFailure(accCtrl);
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
			CodeEntry ce = TradeSession.dictionary.find(h
					.getString(8105));
			if (ce != null) {
				if (ce.isSpecialLot()) {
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
			if (qApply <= 0) {
				break;
			}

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
			CodeEntry ce = TradeSession.dictionary.find(h
					.getString(8105));

			h.putAll(ce != null ? TradeSession.userInfo.findByMarket(ce.marketCode)
					: TradeSession.userInfo.findByMarket((byte) 48));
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
			CodeEntry ce = TradeSession.dictionary.find(h
					.getString(8105));

			if (ce != null) {
				if (ce.isSpecialLot()) {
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
            CodeEntry ce = TradeSession.dictionary.find(h.getString(8105));

            h.putAll(ce != null ? TradeSession.userInfo.findByMarket(ce.marketCode)
                    : TradeSession.userInfo.findByMarket((byte) 48));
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
                Vector vector = TradeSession.userInfo.records;
                if (codeVal != null && vector != null && vector.size() > 0) {
                    // The code's market type comes from the dictionary; an unknown code leaves the
                    // selection unchanged.
                    CodeEntry codeEntry = TradeSession.dictionary.find(codeVal);
                    if (codeEntry != null) {
                        String str2;
                        byte market = codeEntry.marketCode;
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
                                findCtrlById.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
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
                Vector vector = TradeSession.userInfo.records;
                if (str != null && vector != null && vector.size() > 0) {
                    CodeEntry codeEntry = TradeSession.dictionary.find(str);
                    if (codeEntry != null) {
                        int i;
                        byte b = codeEntry.marketCode;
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
                                    findCtrlById.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i2 - i), null);
                                    return;
                                }
                            } else if (targetId == 8101) {
                                if (temp.containsKey(8101)) {
                                    string = "" + temp.get(8101);
                                } else {
                                    string = str2;
                                }
                                if (CTrade.lastParams.equals(string)) {
                                    findCtrlById.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i2), null);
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
        int fieldId = FieldCodes.toInt(cmdParts[0]);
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
                inputCtrl.markConfirmed();
            }
        } else if (fieldId == 8105 && cmdParts.length == 1 && (inputCtrl instanceof EmInputAdvancedEdit)) {
            String trim = ((EmInputAdvancedEdit) inputCtrl).editText != null ? ((EmInputAdvancedEdit) inputCtrl).editText.getText().toString().trim() : "";
            if (trim != null && trim.startsWith("43") || trim.startsWith("83")) {
                inputCtrl.markConfirmed();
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
                CodeEntry a = TradeSession.dictionary.find(str);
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
                CodeEntry entry = TradeSession.dictionary.find(targetName);
                if (entry != null && entry.isShenzhen()) {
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



    private void setComboItem(int position, EmBaseCtrl control) {
        try {
            // commandArgs[0] is both the control to write to and the key read from the chosen
            // item. position indexes whichever shared list the combo holds. If the lists have
            // equal contents, the creditItems branch wins. Bad indexes or ids are printed and
            // ignored.
            int codeId = FieldCodes.toInt(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(codeId);
            if (targetCtrl == null || !(control instanceof EmInputCombo)) {
                return;
            }
            if (control.getDataList().equals(creditItems)) {
                targetCtrl.setVisibilityConfig(ControlKeys.VALUE, ((ValueMap) creditItems.get(position)).getString(codeId), null);
            } else if (control.getDataList().equals(normalItems)) {
                targetCtrl.setVisibilityConfig(ControlKeys.VALUE, ((ValueMap) normalItems.get(position)).getString(codeId), null);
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
            int targetId = FieldCodes.toInt(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(targetId);
            if (targetCtrl != null && (targetCtrl instanceof EmClassTable)) {
                int[] items = ((EmClassTable) targetCtrl).getSelectedIndexes();
                dataList = targetCtrl.getDataList();
                if (dataList != null) {
                    int i = 0;
                    while (i < items.length) {
                        targetId = FieldCodes.toInt(commandArgs[1]);
                        // 8845 and 8104 get customerId, 8226 gets the trimmed customerName, and
                        // 8102 gets field 8102 of the first account. Any other id leaves the rows
                        // unchanged. For example, rows [0,2] with 8226 both receive the name.
                        if (targetId == 8845) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, TradeSession.userInfo.customerId);
                        } else if (targetId == 8226) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, TradeSession.userInfo.customerName.trim());
                        } else if (targetId == 8102) {
                            ((ValueMap) dataList.get(items[i])).put(targetId, ((ValueMap) TradeSession.userInfo.records.get(0)).getString(8102));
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
            int targetId = FieldCodes.toInt(commandArgs[0]);
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(targetId);
            int sourceId = FieldCodes.toInt(commandArgs[1]);
            EmBaseCtrl sourceCtrl = CTrade.mainCtrl.findCtrlById(sourceId);
            if (targetCtrl != null && sourceCtrl != null) {
                // The source value must be a String. A cast failure, like a missing id, is printed
                // and ignored.
                targetCtrl.setVisibilityConfig(ControlKeys.VALUE, (String) sourceCtrl.getAccessInfo().value, null);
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
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
            EmBaseCtrl temp = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
            EmBaseCtrl tempB = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
            if (((String) control.getAccessInfo().value).equals("b")) {
                targetCtrl.setVisibility(8);
                temp.setVisibility(8);
                tempB.setVisibility(8);
            } else if (((String) control.getAccessInfo().value).equals("c")) {
                targetCtrl.setVisibility(0);
                temp.setVisibility(0);
                tempB.setVisibility(8);
            } else if (((String) control.getAccessInfo().value).equals("O")) {
                targetCtrl.setVisibility(8);
                temp.setVisibility(8);
                tempB.setVisibility(8);
            } else if (((String) control.getAccessInfo().value).equals("Z")) {
                targetCtrl.setVisibility(0);
                temp.setVisibility(0);
                tempB.setVisibility(0);
            }
        }
    }

    private void syncComboItems() {
        // The source combo's list goes to every later id that names a combo. An empty source list
        // is not passed on.
        EmInputCombo sourceCombo = (EmInputCombo) CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
        Vector dataList = sourceCombo.getDataList();
        for (int i = 1; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[i]));
            if ((targetCtrl instanceof EmInputCombo) && dataList.size() > 0) {
                ((EmInputCombo) targetCtrl).setDataList(dataList);
            }
        }
    }

    private int formatPercentValues() {
        for (int i = 0; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[i]));
            if (targetCtrl != null) {
                String temp = "%%%%  " + targetCtrl.getAccessInfo().value + "   " + Double.valueOf((String) targetCtrl.getAccessInfo().value) + "    " + Double.valueOf((String) targetCtrl.getAccessInfo().value) * 100;
                // The value is parsed as a double, multiplied by 100 and given a "%", so "0.125"
                // becomes "12.5%". A non-numeric value throws NumberFormatException, which is not
                // caught here. Missing ids are skipped, and the method always returns 0.
                String percentage = new StringBuilder(String.valueOf(Double.valueOf((String) targetCtrl.getAccessInfo().value) * 100)).append("%").toString();
                targetCtrl.setVisibilityConfig(ControlKeys.VALUE, percentage, null);
            }
        }
        return 0;
    }

    private int validateNotEmpty() {
        // Returns -1 at the first control whose value is empty, otherwise 0. Every id must name an
        // existing control.
        for (int i = 0; i < commandArgs.length; i++) {
            EmBaseCtrl targetCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[i]));
            if (((String) targetCtrl.getAccessInfo().value).length() == 0) {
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
            EmBaseCtrl ctrl1 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
            EmBaseCtrl ctrl2 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
            EmBaseCtrl ctrl3 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
            if (ctrl3 instanceof EmInputCombo && ctrl1 != null) {
                // With the flag true, T sends code 11946 and M, B and C send 11943. Otherwise T
                // sends 11947, M and B send 11944, and C sends 11943. Other values change nothing.
                if (commandArgs[3].equalsIgnoreCase("true")) {
                    if (((String) ctrl1.getAccessInfo().value).equals("T")) {
                        ctrl2.setVisibilityConfig(ControlKeys.VALUE, "协议转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11946", null);
                    } else if (((String) ctrl1.getAccessInfo().value).equals("M")) {
                        ctrl2.setVisibilityConfig(ControlKeys.VALUE, "做市转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    } else if (((String) ctrl1.getAccessInfo().value).equals("B")) {
                        ctrl2.setVisibilityConfig(ControlKeys.VALUE, "竞价转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    } else if (((String) ctrl1.getAccessInfo().value).equals("C")) {
                        ctrl2.setVisibilityConfig(ControlKeys.VALUE, "竞价转让", null);
                        ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                    }
                } else if (((String) ctrl1.getAccessInfo().value).equals("T")) {
                    ctrl2.setVisibilityConfig(ControlKeys.VALUE, "协议转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11947", null);
                } else if (((String) ctrl1.getAccessInfo().value).equals("M")) {
                    ctrl2.setVisibilityConfig(ControlKeys.VALUE, "做市转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11944", null);
                } else if (((String) ctrl1.getAccessInfo().value).equals("B")) {
                    ctrl2.setVisibilityConfig(ControlKeys.VALUE, "竞价转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11944", null);
                } else if (((String) ctrl1.getAccessInfo().value).equals("C")) {
                    ctrl2.setVisibilityConfig(ControlKeys.VALUE, "竞价转让", null);
                    ctrl3.setVisibilityConfig(ControlKeys.SET_CODE, "11943", null);
                }
            }
        }
    }

    /*
     * Executes one named script command against the trade screen's controls: runAction compares
     * commandName with the string constants below and runs the matching branch, finding controls by
     * numeric id under CTrade.mainCtrl or under the nearest enclosing class control. The return value
     * is -1 for failure, a bad argument count or an unknown name, 0 for work finished on the spot, and
     * 1 when a request, dialog or delayed call is left pending. Conditional commands report their
     * outcome to ActionManager rather than through the return value. commandName and commandArgs must
     * be set before runAction is called, and the static queues, the Handler and the site-test fields
     * are shared by every instance.
     */
    /**
     * nextCommand is passed to the fill and date helpers, and user_ctrl is the control whose
     * script is running. hashMap is only forwarded to the showAlert dismiss listeners. iList holds
     * the response records, each a ValueMap, read by the set, setIf, allocation and changeLen
     * commands. The if-else chain is ordered, so a name is handled by the first branch whose
     * constant equals it.
     */
    public final int runAction(int nextCommand, EmBaseCtrl user_ctrl, ValueMap hashMap, Vector iList) {
        if (commandArgs != null) {
            String trace = "MethodName: " + commandName;
        }
        // A "request" command is refused with -1 while CTrade.requestBlocked is set. Other
        // request-like commands such as requestDelay and call_request are not held back by this
        // flag.
        if (commandName != null) {
            if (CTrade.requestBlocked && request.equals(commandName))
                return -1;
        } else {
            return -1;
        }
        // Most branches look controls up through CTrade.mainCtrl, so without a main control
        // nothing can be found and every command fails with -1.
        if (CTrade.mainCtrl == null) {
            return -1;
        }
        // cur_ctrl becomes the class-type control that scopes lookups such as findCtrl for equals,
        // upcase, setGlobal and checkPwd. For example, an input inside a table inside a class gets
        // the table as its owner; because the table's type is not "class", the search moves one
        // more level up to the class. Only that single extra level is tried.
        EmClassCtrl cur_ctrl = null;
        // A class control whose own type is "class" scopes itself; any other class control defers
        // to its owner.
        if (user_ctrl instanceof EmClassCtrl) {
            if (!user_ctrl.getCtrlType().equals("class"))
                cur_ctrl = user_ctrl.getClassParent();
            else
                cur_ctrl = (EmClassCtrl) user_ctrl;
        } else {
            cur_ctrl = user_ctrl.getClassParent();
            if (cur_ctrl != null) {
                if (!cur_ctrl.getCtrlType().equals("class"))
                    cur_ctrl = cur_ctrl.getClassParent();
            } else {
                cur_ctrl = CTrade.mainCtrl;
            }
        }
        // When no owner exists, or the owner chain gives null, lookups fall back to the main
        // control.
        if (cur_ctrl == null) {
            cur_ctrl = CTrade.mainCtrl;
        }
        // Both request forms return the helper's code unchanged, so the caller sees whatever
        // runWithParams or scheduleRefresh reports.
        if (request.equals(commandName))
            return runWithParams(cur_ctrl);
        if (requestDelay.equals(commandName)) {
            return scheduleRefresh(cur_ctrl);
        }
        // resigncheck needs exactly three integer arguments and hands them, with the record
        // vector, to checkStockTransfer. Any other count returns -1 without calling it.
        if (resignCheck.equals(commandName)) {
            if (commandArgs.length == 3) {
                return checkStockTransfer(FieldCodes.toInt(commandArgs[0]), FieldCodes.toInt(commandArgs[1]),
                        FieldCodes.toInt(commandArgs[2]), iList);
            } else {
                return -1;
            }
        }
        // idcheck, needCheck and emptyCheck each return their helper's code directly.
        if (idCheck.equals(commandName)) {
            return applyOrderNoRule(user_ctrl);
        }
        if (needCheck.equals(commandName)) {
            return updateCtrlByBranch(user_ctrl);
        }
        if (emptyCheck.equals(commandName)) {
            return validateNotEmpty();
        }
        // parameteRequest sends the request named by its single argument with an empty parameter
        // vector. It returns 1, which marks the command as waiting for a response rather than
        // finished.
        if (parameterRequest.equals(commandName)) {
            if (commandArgs.length == 1) {
                Vector reqParamVec = new Vector();
                sendRequest(cur_ctrl, FieldCodes.toInt(commandArgs[0]), reqParamVec);
                return 1;
            } else {
                return -1;
            }
        }
        // refresh takes five arguments: index, request id, two field-code strings and a quote
        // request index. The field codes are used only when the third argument contains "*". For
        // arguments 0, 12, 1*2, 3, 4 the helper gets {"1*2", "3"}; with a plain third argument it
        // gets null and the fourth argument is ignored.
        if (refresh.equals(commandName)) {
            if (commandArgs.length == 5) {
                int index = FieldCodes.toInt(commandArgs[0]);
                int requestId = FieldCodes.toInt(commandArgs[1]);
                String field_codes[] = null;
                if (commandArgs[2].indexOf("*") != -1) {
                    field_codes = new String[2];
                    field_codes[0] = commandArgs[2];
                    field_codes[1] = commandArgs[3];
                }
                int quote_req_index = FieldCodes.toInt(commandArgs[4]);
                requestClassData(cur_ctrl, index, requestId, field_codes, quote_req_index);
                return 0;
            } else {
                return -1;
            }
        }
        // The commands in the next group delegate to a helper, ignore any result and always report
        // 0.
        if (setBuffIndex.equals(commandName)) {
            fillTableValues();
            return 0;
        }
        if (setTransferType.equals(commandName)) {
            applyTransferLabels();
            return 0;
        }
        if (setTransferUI.equals(commandName)) {
            setVisibilityByState(user_ctrl);
            return 0;
        }
        if (setValueByInput.equals(commandName)) {
            copyValueToCtrl();
            return 0;
        }
        // setDate passes no control to setDateFromCtrl, while setDateByCombo passes the running
        // control, so the helper can tell the two forms apart.
        if (setDate.equals(commandName)) {
            showRecordCount(nextCommand, (EmBaseCtrl) null);
            return 0;
        }
        if (setDateByCombo.equals(commandName)) {
            showRecordCount(nextCommand, user_ctrl);
            return 0;
        }
        if (setNumberByCombo.equals(commandName)) {
            setComboItem(nextCommand, user_ctrl);
            return 0;
        }
        if (changePercent.equals(commandName)) {
            formatPercentValues();
            return 0;
        }
        if (saveRate.equals(commandName)) {
            splitRecordsByFlag(iList);
            return 0;
        }
        // setRate reads the running control's VALUE attribute and pairs it with the integer in the
        // first argument.
        if (setRate.equals(commandName)) {
            String text = user_ctrl.getStringValue(ControlKeys.VALUE);
            switchItemList(FieldCodes.toInt(commandArgs[0]), text);
            return 0;
        }
        // requestLogin needs a session user and at least one saved custom record. It uses record
        // 0, which is the most recently saved one because save inserts at the front. It copies
        // that record's KeyValue entries into one ValueMap, sends the map as the only parameter of
        // the request named by its single argument, and returns 1 while the response is pending.
        if (requestLogin.equals(commandName)) {
            if (TradeSession.userInfo == null) {
                return -1;
            }
            if (CTrade.instance.customRecords != null && CTrade.instance.customRecords.size() != 0) {
                if (commandArgs.length == 1) {
                    Vector record = (Vector) CTrade.instance.customRecords.get(0);
                    ValueMap loginMap = new ValueMap();
                    for (int i = 0; i < record.size(); i++) {
                        loginMap.putEntry((KeyValue) record.get(i));
                    }
                    Vector reqParamVec = new Vector();
                    reqParamVec.add(loginMap);
                    sendRequest(cur_ctrl, FieldCodes.toInt(commandArgs[0]), reqParamVec);
                    return 1;
                }
                return -1;
            }
            return -1;
        }
        // set and setBranch behave the same way: each argument is a field code, and
        // fillCtrlFromVector runs once per code, in argument order, against the record vector.
        // With no arguments nothing is filled and 0 is still returned.
        if (set.equals(commandName)) {
            int j = 0;
            do {
                if (j >= commandArgs.length)
                    break;
                fillCtrlFromVector(nextCommand, user_ctrl, FieldCodes.toInt(commandArgs[j]), iList);
                j++;
            } while (true);
            return 0;
        } else {
            if (setBranch.equals(commandName)) {
                int k = 0;
                do {
                    if (k >= commandArgs.length)
                        break;
                    fillCtrlFromVector(nextCommand, user_ctrl, FieldCodes.toInt(commandArgs[k]), iList);
                    k++;
                } while (true);
                return 0;
            } else if (addInit.equals(commandName)) {
                // addInit needs two arguments: the id of a control inside cur_ctrl and a
                // "*"-separated list parsed by parseNameValuePairs. Each pair name is converted to
                // an integer key, and the resulting ValueMap goes to the control's setParams. A
                // missing control, a null parse result or a wrong count leaves everything
                // unchanged but still returns 0.
                if (commandArgs.length == 2) {
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    if (inputCtrl != null) {
                        Vector pList = parseParams("*", commandArgs[1]);
                        if (pList != null) {
                            ValueMap para = new ValueMap();
                            for (int i = 0; i < pList.size(); i++) {
                                para.put(FieldCodes.toInt(((BasicNameValuePair) pList.get(i)).getName()),
                                        ((BasicNameValuePair) pList.get(i)).getValue());
                            }
                            inputCtrl.setAccessHandler(para);
                        }
                    }
                }
                return 0;
            } else if (setIfZero.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int i = 0;
                    fillCtrlFromVector(nextCommand, user_ctrl, FieldCodes.toInt(commandArgs[i]), iList);
                } else  if(commandArgs.length >= 2) {
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    if(inputCtrl != null){
                        if(iList!=null){
                            if(iList.size()==1){
                                ValueMap tmpValues = (ValueMap) iList.get(0);
                                // The first candidate that is present with a non-zero numeric
                                // value wins, and its text is written. For candidates 20 and 21
                                // and a record {20: 0, 21: 5.5}, code 20 is skipped and the text
                                // of code 21, "5.5", is written. When every present candidate is
                                // zero nothing is written; only an absent last candidate triggers
                                // a write, of that code's getString result.
                                for(int i=1;i<commandArgs.length;i++){
                                    int code = FieldCodes.toInt(commandArgs[i]);
                                    if(tmpValues.containsKey(code)){
                                        double value = tmpValues.getDouble(code);
                                        if(value!=0){
                                            String text = tmpValues.getString(code);
                                            inputCtrl.setVisibilityConfig(ControlKeys.VALUE, text, null);
                                            break;
                                        }
                                    }else{
                                        if(i==commandArgs.length-1){
                                            String text = tmpValues.getString(code);
                                            inputCtrl.setVisibilityConfig(ControlKeys.VALUE, text, null);
                                        }     
                                    }
                                }
                            }
                            
                        }
                    }
                }
                return 0;
            } else if (setIfZeroCtrl.equals(commandName)) {
                if (commandArgs.length >= 2) {
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    if (inputCtrl != null) {
                        for (int i = 1; i < commandArgs.length; i++) {
                            int code = FieldCodes.toInt(commandArgs[i]);
                            EmBaseCtrl srcCtrl = CTrade.mainCtrl.findCtrlById(code);
                            if(srcCtrl !=null && srcCtrl instanceof EmInputRichLabel){
                                String text = ((EmInputRichLabel) srcCtrl).getText();
                                if(text.length()>0){
                                    if(!text.equals("--")){
                                        double value = FieldCodes.toDouble(text);
                                        if(value!=0){
                                            String setValue = Double.toString(value);
                                            inputCtrl.setVisibilityConfig(ControlKeys.VALUE, setValue, null);
                                            break;
                                        }else{
                                            continue;
                                        }
                                    }else{
                                        if(i!=commandArgs.length-1){
                                            continue;
                                        }
                                    }
                                }else{
                                    if(i!=commandArgs.length-1){
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
                return 0;
            } else if (avgMoneySetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                        Vector rsl = allocateShares(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setDataList(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (avgShareSetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                        Vector rsl = allocateQuota(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setDataList(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (diySetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                        Vector rsl = calcSubscribeVolume(totalMoney, tmpVec);
                        inputSourceCtrl.setDataList(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (conMoneySetIf.equals(commandName)) {
                if (commandArgs.length == 3) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    Vector tmpVec = filterRecords(commandArgs[2], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                        Vector rsl = calcQuantity(totalMoney, tmpVec);
                        inputSourceCtrl.setDataList(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (diySetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                        Vector rsl = allocateQuota(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setDataList(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (setConMoney.equals(commandName)) {
                if (commandArgs.length == 3) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputGoalCtrl2 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                    if (user_ctrl instanceof EmClassTable) {
                        if (inputSourceCtrl != null) {
                            ValueMap info = ((EmClassTable) user_ctrl).getAccessHandler();
                            if (info != null) {
                                double buyPrice = FieldCodes.toDouble(inputSourceCtrl.getStringValue(ControlKeys.VALUE));
                                double totalMoney = info.getDouble(8107) * info.getInt(8108);
                                double leftMoney = buyPrice - totalMoney;
                                if (inputGoalCtrl != null) {
                                    // Non-zero amounts use the pattern "00.000", which pads the
                                    // integer part to two digits and rounds to three decimals, so
                                    // 5.2 becomes "05.200" and -100.5 becomes "-100.500". An exact
                                    // zero is written as "0".
                                    String values = totalMoney == 0 ? "0" : new DecimalFormat("00.000").format(totalMoney);
                                    inputGoalCtrl.setVisibilityConfig(ControlKeys.VALUE, values, null);
                                }
                                if (inputGoalCtrl2 != null) {
                                    String values = leftMoney == 0 ? "0" : new DecimalFormat("00.000").format(leftMoney);
                                    inputGoalCtrl2.setVisibilityConfig(ControlKeys.VALUE, values, null);
                                }
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (setDiyMoney.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputGoalCtrl2 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputGoalCtrl3 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[3]));
                    EmBaseCtrl inputGoalCtrl4 = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[4]));
                    if (inputSourceCtrl != null) {
                        if (inputGoalCtrl != null && inputGoalCtrl2 != null && inputGoalCtrl3 != null
                                && inputGoalCtrl4 != null) {
                            double buyPrice = FieldCodes.toDouble(inputSourceCtrl.getStringValue(ControlKeys.VALUE));
                            long b = FieldCodes.toInt(inputGoalCtrl.getStringValue(ControlKeys.VALUE));
                            double totalMoney = FieldCodes.toDouble(inputGoalCtrl2.getStringValue(ControlKeys.VALUE));
                            // A price of 12.5 times a count of 300 reserves 3750, leaving 6250
                            // from a total of 10000. When the reserve exceeds the total, for
                            // example a total of 3000, the remainder would be -750, so the reserve
                            // drops to 0 and the whole total is shown as remaining.
                            double reserved = buyPrice * b;
                            double leftMoney = totalMoney - reserved;
                            if (leftMoney < 0) {
                                reserved = 0;
                                leftMoney = totalMoney;
                            }
                            if (inputGoalCtrl3 != null) {
                                String values = reserved == 0 ? "0" : new DecimalFormat("00.000").format(reserved);
                                inputGoalCtrl3.setVisibilityConfig(ControlKeys.VALUE, values, null);
                            }
                            if (inputGoalCtrl4 != null) {
                                String values = leftMoney == 0 ? "0" : new DecimalFormat("00.000").format(leftMoney);
                                inputGoalCtrl4.setVisibilityConfig(ControlKeys.VALUE, values, null);
                            }
                        }
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (setIf.equals(commandName)) {
                if (commandArgs.length == 1) {
                    fillCtrlFromVector(nextCommand, user_ctrl, FieldCodes.toInt(commandArgs[0]), iList);
                    return 0;
                } else if (commandArgs.length == 2) {
                    int goalCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl goalCtrl = CTrade.mainCtrl.findCtrlById(goalCtrlId);
                    Vector recordVec = filterRecords(commandArgs[1], iList);
                    if (goalCtrl != null && recordVec != null) {
                        goalCtrl.setDataList(recordVec);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (setValueById.equals(commandName)) {
                showAmountField(nextCommand, user_ctrl, iList);
                return 0;
            } else if (setItem.equals(commandName)) {
                syncComboItems();
                return 0;
            } else if (setAttr.equals(commandName)) {
                if (commandArgs.length == 3) {
                    setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], commandArgs[2]);
                } else if (commandArgs.length == 2) {
                    setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1],
                            user_ctrl.getStringValue(commandArgs[1]));
                } else if (commandArgs.length == 4) {
                    copyTextBetweenCtrls(FieldCodes.toInt(commandArgs[0]), commandArgs[1], FieldCodes.toInt(commandArgs[2]),
                            commandArgs[3]);
                } else if (commandArgs.length == 6) {
                    copyTextFromCtrl(FieldCodes.toInt(commandArgs[0]), commandArgs[1], FieldCodes.toInt(commandArgs[2]),
                            commandArgs[3], FieldCodes.toInt(commandArgs[4]), commandArgs[5]);
                }
                return 0;
            } else if (setTitle.equals(commandName)) {
                if (commandArgs.length == 3) {
                    copyCtrlText(FieldCodes.toInt(commandArgs[0]), FieldCodes.toInt(commandArgs[1]), commandArgs[2]);
                }
                return 0;
            } else if (notEquals.equals(commandName)) {
                if (commandArgs.length != 2)
                    return -1;
                int field_code1 = FieldCodes.toInt(commandArgs[0]);
                int field_code2 = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl ctrl1 = cur_ctrl.findCtrlById(field_code1);
                EmBaseCtrl ctrl2 = cur_ctrl.findCtrlById(field_code2);
                if (ctrl1 != null && ctrl2 != null) {
                    String text1 = ctrl1.getStringValue(ControlKeys.VALUE);
                    String text2 = ctrl2.getStringValue(ControlKeys.VALUE);
                    if (text1 != null && text2 != null) {
                        ActionManager.getInstance().addChain(user_ctrl);
                        if (!text1.equals(text2))
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        else
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (greaterThan.equals(commandName)) {
                return applyCompare(cur_ctrl, user_ctrl);
            } else if (lessThan.equals(commandName)) {
                return compareCtrlValues(cur_ctrl, user_ctrl);
            } else if (isMoreThan.equals(commandName)) {
                int[] ids1 = null;
                double value1 = 0, value2 = 0;
                if (commandArgs.length == 2) {
                    if (commandArgs[0].indexOf("*") != -1) {
                        String[] parts = commandArgs[0].split("\\*");
                        if (parts != null && parts.length > 0) {
                            ids1 = new int[parts.length];
                            for (int j = 0; j < parts.length; j++) {
                                ids1[j] = FieldCodes.toInt(parts[j]);
                            }
                        }
                    } else {
                        ids1 = new int[] { FieldCodes.toInt(commandArgs[0]) };
                    }
                    if (ids1 != null) {
                        for (int j = 0; j < ids1.length; j++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ids1[j]);
                            if (ctrl != null) {
                                value1 += FieldCodes.toDouble(ctrl.getStringValue(ControlKeys.VALUE));
                            }
                        }
                    }
                    value2 = FieldCodes.toDouble(commandArgs[1]);
                }
                ActionManager.getInstance().addChain(user_ctrl);
                if (ids1 != null) {
                    if (value2 < value1) {
                        ActionManager.getInstance().retrySuccess(user_ctrl);
                    } else {
                        ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                } else {
                    if (value2 < value1) {
                        ActionManager.getInstance().retrySuccess(user_ctrl);
                    } else {
                        ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                }
                return 0;
            } else if (isAuthenticationPassword.equals(commandName)) {
                if (TradeSession.userInfo != null) {
                    if (commandArgs.length == 1) {
                        int securityId = FieldCodes.toInt(commandArgs[0]);
                        ActionManager.getInstance().addChain(user_ctrl);
                        if (TradeSession.userInfo.authType.equals(String.valueOf(securityId))) {
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        } else {
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        }
                        return 0;
                    }
                }
            } else if (isZQ.equals(commandName)) {
                int[] ids1 = null;
                int[] dsc2 = null;
                double value1 = 0, value2 = 0;
                if (commandArgs.length == 3) {
                    if (commandArgs[0].indexOf("*") != -1) {
                        String[] parts = commandArgs[0].split("\\*");
                        if (parts != null && parts.length > 0) {
                            ids1 = new int[parts.length];
                            for (int j = 0; j < parts.length; j++) {
                                ids1[j] = FieldCodes.toInt(parts[j]);
                            }
                        }
                    } else {
                        ids1 = new int[] { FieldCodes.toInt(commandArgs[0]) };
                    }
                    if (ids1 != null) {
                        for (int j = 0; j < ids1.length; j++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ids1[j]);
                            if (ctrl != null) {
                                value1 += FieldCodes.toDouble(ctrl.getStringValue(ControlKeys.VALUE));
                            }
                        }
                    }
                    if (commandArgs[1].indexOf("*") != -1) {
                        String[] parts = commandArgs[1].split("\\*");
                        if (parts != null && parts.length > 0) {
                            dsc2 = new int[parts.length];
                            for (int j = 0; j < parts.length; j++) {
                                dsc2[j] = FieldCodes.toInt(parts[j]);
                            }
                        }
                    } else {
                        dsc2 = new int[] { FieldCodes.toInt(commandArgs[1]) };
                    }
                    value2 = FieldCodes.toDouble(commandArgs[2]);
                }
                if (value2 < value1) {
                    if (ids1 != null) {
                        for (int i = 0; i < ids1.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ids1[i]);
                            if (ctrl != null) {
                                ctrl.setVisibilityConfig(ControlKeys.VISIBILITY, "true", null);
                            }
                        }
                    }
                    if (dsc2 != null) {
                        for (int i = 0; i < dsc2.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(dsc2[i]);
                            if (ctrl != null) {
                                ctrl.setVisibilityConfig(ControlKeys.VISIBILITY, "false", null);
                            }
                        }
                    }
                } else {
                    if (ids1 != null) {
                        for (int i = 0; i < ids1.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ids1[i]);
                            if (ctrl != null) {
                                ctrl.setVisibilityConfig(ControlKeys.VISIBILITY, "false", null);
                            }
                        }
                    }
                    if (dsc2 != null) {
                        for (int i = 0; i < dsc2.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(dsc2[i]);
                            if (ctrl != null) {
                                ctrl.setVisibilityConfig(ControlKeys.VISIBILITY, "true", null);
                            }
                        }
                    }
                }
                return 0;
            } else if (equals.equals(commandName)) {
                if (commandArgs.length != 2)
                    return -1;
                int field_code1 = FieldCodes.toInt(commandArgs[0]);
                int field_code2 = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl ctrl1 = cur_ctrl.findCtrlById(field_code1);
                EmBaseCtrl ctrl2 = cur_ctrl.findCtrlById(field_code2);
                if (ctrl1 != null && ctrl2 != null) {
                    String text1 = ctrl1.getStringValue(ControlKeys.VALUE);
                    String text2 = ctrl2.getStringValue(ControlKeys.VALUE);
                    if (text1 != null && text2 != null) {
                        ActionManager.getInstance().addChain(user_ctrl);
                        if (text1.equals(text2))
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        else
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (upcase.equals(commandName)) {
                if (commandArgs.length != 1)
                    return -1;
                int ctrlId = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = cur_ctrl.findCtrlById(ctrlId);
                if ((ctrl == null) || !(ctrl instanceof EmInputCtrl))
                    return -1;
                toUpperCaseInput((EmInputCtrl) ctrl);
                return 0;
            } else if (getAttr.equals(commandName)) {
                String text = null;
                if (commandArgs.length == 2) {
                    text = getCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1]);
                } else if (commandArgs.length == 3) {
                    int fromFieldId = FieldCodes.toInt(commandArgs[0]);
                    int transField = FieldCodes.toInt(commandArgs[1]);
                    String extAttr = commandArgs[2];
                    text = getCtrlValue(fromFieldId, transField, extAttr);
                }
                if (text != null) {
                    ActionManager.getInstance().addChain(user_ctrl);
                    // With a condition set, exact equality with it decides success. Without one,
                    // the id list below is checked first; for other ids the text "true" means
                    // success and anything else failure.
                    if (condition == null) {
                        // For these ids the command reports neither success nor failure after
                        // skipCurrent and may instead switch a grid menu page. When it runs from
                        // an EmInputCombo whose enabled flag is set, it clears the flag and
                        // returns -1, so only the next run reads the combo's access info into
                        // defaultValue.
                        if (commandArgs[0].equals("8410") || commandArgs[0].equals("8418")
                                || commandArgs[0].equals("8424") || commandArgs[0].equals("8434")
                                || commandArgs[0].equals("8438") || commandArgs[0].equals("8480")
                                || commandArgs[0].equals("8484") || commandArgs[0].equals("8474")) {

                            if (user_ctrl != null && (user_ctrl instanceof EmInputCombo)) {
                                if (((EmInputCombo) user_ctrl).enabled) {
                                    ((EmInputCombo) user_ctrl).enabled = false;
                                    return -1;
                                } else {
                                    lastInfo = null;
                                    lastInfo = user_ctrl.getAccessInfo();
                                    if (lastInfo != null) {
                                        defaultValue = "" + lastInfo.value;
                                    }
                                }
                            }

                            // When defaultValue is one of these codes, the walk climbs at most ten
                            // ancestors looking for an EmClassGridMenu. If it finds one, it asks
                            // the menu to show the control whose id is defaultValue as an integer;
                            // if no menu is found within ten steps, nothing is shown.
                            if (defaultValue.equals("191") || defaultValue.equals("193") || defaultValue.equals("195")
                                    || defaultValue.equals("192") || defaultValue.equals("194") || defaultValue.equals("196")
                                    || defaultValue.equals("405") || defaultValue.equals("406")) {
                                parentView = null;
                                parentView = user_ctrl.getParent();
                                if (parentView != null) {
                                    for (int i = 0; i < 10 && !(parentView instanceof EmClassGridMenu); i++) {
                                        parentView = parentView.getParent();
                                    }
                                    if (parentView != null && parentView instanceof EmClassGridMenu) {
                                        ((EmClassGridMenu) parentView).showControlById(FieldCodes.toInt(defaultValue));
                                    }
                                }
                            }
                        } else if (text.equals("true")) {
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        } else {
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        }
                    } else {
                        if (text.equals(condition))
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        else
                            ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (setAttrFromFlag.equals(commandName)) {
                if (commandArgs.length != 2) {
                    return -1;
                } else {
                    String text = user_ctrl.getStringValue(ControlKeys.FLAG);
                    setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], text);
                    return 0;
                }
            } else if (setAttAtockAccount.equals(commandName)) {
                if (commandArgs.length != 2) {
                    return -1;
                } else {
                    if (UserInfo.pendingAccount.length() > 0) {
                        setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], UserInfo.pendingAccount);
                        UserInfo.pendingAccount = "";
                    } else {
                        String text = user_ctrl.getStringValue(ControlKeys.FLAG);
                        setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], text);
                    }
                    return 0;
                }
            } else if (setAttrWithExt.equals(commandName)) {
                if (commandArgs.length != 4) {
                    return -1;
                } else {
                    String text = user_ctrl.getStringValue(commandArgs[2]);
                    setCtrlTextConcat(FieldCodes.toInt(commandArgs[0]), commandArgs[1], text, commandArgs[3]);
                    return 0;
                }
            } else if (gotoPage.equals(commandName)) {
                CTrade.instance.getUrlForType(FieldCodes.toInt(commandArgs[0]));
                return 0;
            } else if (gotoPageExtension.equals(commandName)) {
                if (TradeEntry.pendingPage != -1 || 1114 == TradeEntry.pendingPage || 1115 == TradeEntry.pendingPage
                        || 1113 == TradeEntry.pendingPage || 1117 == TradeEntry.pendingPage) {
                    if (TradeEntry.enabled == true) {
                        CTrade.instance.resetState();
                        if (1113 == TradeEntry.pendingPage || 1117 == TradeEntry.pendingPage) {
                            if (actionTask != null) {
                                String account = TradeSession.userInfo.fundAccount;
                                actionTask.execute();
                            } else {
                                CTrade.instance.getUrlForType(0);
                            }
                        }
                        if (!(1113 == TradeEntry.pendingPage || 1117 == TradeEntry.pendingPage)) {
                            if (TradeEntry.instance != null) {
                                TradeEntry.instance.requestPage(TradeEntry.moduleId);
                            } else {
                                CTrade.instance.getUrlForType(0);
                            }
                        }
                    }
                } else {
                    // Without an entry type, a pending page redirects to CTrade's returnPage and
                    // re-initialises the popup. Only when no page is pending does the first
                    // argument choose the page.
                    if (CTrade.instance.commandCode != -1) {
                        CTrade.instance.getUrlForType(CTrade.instance.commandCode);
                        CTrade.instance.initPopup();
                    } else {
                        CTrade.instance.getUrlForType(FieldCodes.toInt(commandArgs[0]));
                    }
                }
                return 0;
            } else if (runGrid.equals(commandName)) {
                if (commandArgs.length == 1) {
                    if (CTrade.instance.commandCode != -1) {
                        if (CTrade.gridEnabled) {
                            CTrade.instance.getUrlForType(FieldCodes.toInt(commandArgs[0]));
                        }
                    }
                }
                return 0;
            } else if (reset.equals(commandName)) {
                int j;
                for (j = 0; j < commandArgs.length; j++)
                    reloadCtrl(FieldCodes.toInt(commandArgs[j]));
                return 0;
            } else if (resetExcept.equals(commandName)) {
                if (cur_ctrl != null) {
                    Vector vec = cur_ctrl.getChildren();
                    for (int i = 0; i < vec.size(); i++) {
                        for (int j = 0; j < commandArgs.length; j++) { // 比较该控件是否为需要排除的控件
                            int fieldId = FieldCodes.toInt(commandArgs[j]);
                            if (((EmBaseCtrl) vec.get(i)).getCtrlId() == fieldId) {
                                break;
                            }
                            if (j == commandArgs.length - 1) {
                                if (((EmBaseCtrl) vec.get(i)).getDialog() != null || ((EmBaseCtrl) vec.get(i)).getPopupWindow() != null) {
                                    break;
                                }
                                ((EmBaseCtrl) vec.get(i)).clearData();
                                ((EmBaseCtrl) vec.get(i)).onRefresh();
                            }
                        }
                    }
                }
                return 0;
            } else if (clear.equals(commandName)) {
                int j;
                for (j = 0; j < commandArgs.length; j++)
                    refreshCtrl(FieldCodes.toInt(commandArgs[j]));
                return 0;
            } else if (accountClear.equals(commandName)) {
                if (CTrade.accountClearEnabled == false) {
                    return 0;
                }
                int fieldCode;
                for (int j = 0; j < commandArgs.length; j++) {
                    fieldCode = FieldCodes.toInt(commandArgs[j]);
                    EmBaseCtrl inputCtrl = CTrade.mainCtrl.findCtrlById(fieldCode);
                    if (inputCtrl != null) {
                        inputCtrl.setVisibilityConfig(ControlKeys.VALUE, "", null);
                    }
                }
                return 0;
            } else if (clearExcept.equals(commandName)) {
                if (cur_ctrl != null) {
                    Vector vec = cur_ctrl.getChildren();
                    for (int i = 0; i < vec.size(); i++) {
                        for (int j = 0; j < commandArgs.length; j++) { // 比较该控件是否为需要排除的控件
                            int fieldId = FieldCodes.toInt(commandArgs[j]);
                            if (((EmBaseCtrl) vec.get(i)).getCtrlId() == fieldId) {
                                break;
                            }
                            if (j == commandArgs.length - 1) {
                                if (((EmBaseCtrl) vec.get(i)).getDialog() != null || ((EmBaseCtrl) vec.get(i)).getPopupWindow() != null) {
                                    break;
                                }
                                ((EmBaseCtrl) vec.get(i)).clearData();
                            }
                        }
                    }
                }
                return 0;
            } else if (setAccount.equals(commandName)) {
                if (commandArgs.length == 1) {
                    String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                    selectRowByType(FieldCodes.toInt(commandArgs[0]), text);
                } else if (commandArgs.length == 2) {
                    int staff_field_code = FieldCodes.toInt(commandArgs[1]);
                    EmBaseCtrl staff_ctrl = cur_ctrl.findCtrlById(staff_field_code);
                    if (staff_ctrl != null) {
                        String text = staff_ctrl.getStringValue(ControlKeys.VALUE);
                        if (text != null && text.length() > 0) {
                            int market_field_code = FieldCodes.toInt(commandArgs[0]);
                            byte flag = text.getBytes()[0];
                            selectByMarket(market_field_code, flag);
                        }
                    }
                } else if (commandArgs.length == 3) {
                    String isRefresh = commandArgs[2];
                    boolean refresh = (isRefresh != null && isRefresh.trim().toLowerCase().equals("true")) ? true
                            : false;
                    if(refresh){
                        String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                        if (text != null && text.length() > 0) {
                            int market_field_code = FieldCodes.toInt(commandArgs[0]);
                            byte flag = commandArgs[1].getBytes()[0];
                            selectMarketRow(market_field_code, text, flag);
                        }
                    }
                }
                return 0;
            } else if (setAccountHasXinYong.equals(commandName)) {
                String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                int market_field_code = FieldCodes.toInt(commandArgs[0]);
                selectRowSkippingCredit(market_field_code, text);
                return 0;
            } else if (setMoneyType.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl moneyTypeTraFlagCtrl = CTrade.mainCtrl.findCtrlById(moneyTypeTraFlagId);
                    String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                    CodeEntry tmpCode = TradeSession.dictionary.find(text);
                    if (tmpCode != null) {
                        if (tmpCode.typeCode == 48 || tmpCode.typeCode == 49 || tmpCode.typeCode == 53) {
                            moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, "0", null);
                        } else if (tmpCode.typeCode == 55 || tmpCode.typeCode == 51) {
                            moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, "1", null);
                        } else if (tmpCode.typeCode == 50) {
                            moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, "2", null);
                        }
                    } else {
                        moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, "0", null);
                    }
                }
                return 0;
            } else if (setHideCtrl.equals(commandName)) {
                if (commandArgs.length == 2) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmInputCtrl moneyTypeTraFlagCtrl = (EmInputCtrl) CTrade.mainCtrl.findCtrlById(moneyTypeTraFlagId);
                    int exchangeTypeId = FieldCodes.toInt(commandArgs[1]);
                    EmInputCtrl exchangeTypeCtrl = (EmInputCtrl) CTrade.mainCtrl.findCtrlById(exchangeTypeId);
                    String text = moneyTypeTraFlagCtrl.getValueText();
                    CodeEntry tmpCode = TradeSession.dictionary.find(text);
                    if (tmpCode != null) {
                        if (tmpCode.isEnabled()) {
                            exchangeTypeCtrl.setVisibilityConfig(ControlKeys.VISIBILITY, "true", null);
                        } else {
                            exchangeTypeCtrl.setVisibilityConfig(ControlKeys.VISIBILITY, "false", null);
                        }
                    } else {
                        return -1;
                    }
                }
                return 0;
            } else if (setMarketType.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl moneyTypeTraFlagCtrl = CTrade.mainCtrl.findCtrlById(moneyTypeTraFlagId);

                    String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                    CodeEntry tmpCode = TradeSession.dictionary.find(text);
                    if (moneyTypeTraFlagCtrl != null) {
                        if (tmpCode != null) {
                            moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, String.valueOf(tmpCode.typeCode), null);
                        } else {
                            moneyTypeTraFlagCtrl.setVisibilityConfig(ControlKeys.VALUE, "0", null);
                        }
                    }
                }
                return 0;
            } else if (setEntrustType.equals(commandName)) {
                System.out.println("EmAction.ACTION_FOCUSED--3");
                if (commandArgs.length == 1) {
                    String text = user_ctrl.getStringValue(ControlKeys.VALUE);
                    int exchange_tag_field_code = FieldCodes.toInt(commandArgs[0]);
                    setExchangeTag(exchange_tag_field_code, text);
                }
                return 0;
            } else if (setEntrustTypeId.equals(commandName)) {
                EmBaseCtrl moneyCtrl = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                EmBaseCtrl moneyCtrlHide = CTrade.mainCtrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                String text = moneyCtrl.getStringValue(ControlKeys.VALUE);
                CodeEntry tmpCode = TradeSession.dictionary.find(text);
                if (tmpCode != null) {
                    int index = tmpCode.typeCode - 48;
                    moneyCtrlHide.setVisibilityConfig(ControlKeys.VALUE, "" + index, null);
                }
                return 0;
            } else if (onOk.equals(commandName)) {
                int ctrlId;
                EmBaseCtrl tableCtrl;
                ctrlId = FieldCodes.toInt(commandArgs[0]);
                tableCtrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                return (tableCtrl != null) && tableCtrl.checkInputs() ? 0 : -1;
            } else if (onCheck.equals(commandName)) {
                if (commandArgs.length != 2) {
                    return -1;
                } else {
                    try {
                        EmInputCtrl ctrl1 = null;
                        EmInputCtrl ctrl2 = null;
                        int ctrlId1;
                        int ctrlId2;
                        ctrlId1 = FieldCodes.toInt(commandArgs[0]);
                        ctrlId2 = FieldCodes.toInt(commandArgs[1]);
                        ctrl1 = (EmInputCtrl) CTrade.mainCtrl.findCtrlById(ctrlId1);
                        ctrl2 = (EmInputCtrl) CTrade.mainCtrl.findCtrlById(ctrlId2);
                        if (ctrl1 != null && ctrl2 != null) {
                            if (FieldCodes.toInt(ctrl2.getValueText()) == 0) {
                                CTrade.netManager.showBlockingDialog("系统提示",
                                        "买入数量不能为0!", "确定");
                                return -1;
                            }
                            if (FieldCodes.toInt(ctrl1.getValueText()) != 1) {
                                long l1 = FieldCodes.toInt(ctrl2.getValueText());
                                long l2 = FieldCodes.toInt(ctrl1.getValueText());
                                if (l1 % l2 != 0) {
                                    String s = "买入数量不是" + (int) l2 + "的整数倍";
                                    CTrade.netManager.showBlockingDialog("系统提示", s, "确定");
                                    return -1;
                                } else
                                    return 0;
                            } else
                                return 0;
                        }
                    } catch (Exception e3) {
                        return 0;
                    }
                }
            } else if (onConfirm.equals(commandName)) {
                EmClassCtrl tableCtrl = null;
                ValueMap map = null;
                int ids[] = null;
                int listId = -1;
                if (commandArgs.length == 2) {
                    int ctrlId = FieldCodes.toInt(commandArgs[0]);
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrlById(ctrlId);
                    listId = FieldCodes.toInt(commandArgs[1]);
                } else if (commandArgs.length == 3) {
                    // A first argument of "4*5*6" becomes the id list {4, 5, 6}, which submit
                    // receives.
                    String list_string[] = commandArgs[0].split("\\*");
                    if (list_string != null && list_string.length > 0) {
                        ids = new int[list_string.length];
                        for (int i = 0; i < list_string.length; i++) {
                            ids[i] = FieldCodes.toInt(list_string[i]);
                        }
                    }
                    int ctrlId = FieldCodes.toInt(commandArgs[1]);
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrlById(ctrlId);
                    listId = FieldCodes.toInt(commandArgs[2]);
                } else if (commandArgs.length == 4) {
                    int ctrlId = -1;
                    map = new ValueMap();
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    if (ctrl instanceof EmClassCtrl) {
                        map.putAll(((EmClassCtrl) ctrl).getAccessHandler());
                    } else if (ctrl instanceof EmInputCtrl) {
                        if (((EmInputCtrl) ctrl).getRemoteInfo() != null) {
                            map.putEntry(ctrl.getRemoteInfo());
                        } else {
                            map.putEntry(ctrl.getAccessInfo());
                        }
                    }
                    String list_string[] = commandArgs[1].split("\\*");
                    if (list_string != null && list_string.length > 0) {
                        ids = new int[list_string.length];
                        for (int i = 0; i < list_string.length; i++) {
                            ids[i] = FieldCodes.toInt(list_string[i]);
                        }
                    }
                    ctrlId = FieldCodes.toInt(commandArgs[2]);
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrlById(ctrlId);
                    listId = FieldCodes.toInt(commandArgs[3]);
                }
                // Nothing is submitted unless the table exists and its validate call succeeds;
                // otherwise -1 is returned.
                if (tableCtrl != null) {
                    if (tableCtrl.checkInputs()) {
                        // collect the values of the table's input controls, then overlay the extra values
                        ValueMap params = new ValueMap();
                        Vector vec = tableCtrl.getChildren();
                        for (int i = 0; i < vec.size(); i++) {
                            EmBaseCtrl ctrl = (EmBaseCtrl) vec.get(i);
                            if (ctrl instanceof EmInputCtrl) {
                                EmInputCtrl inpCtrl = (EmInputCtrl) ctrl;
                                if (inpCtrl.getAccessInfo() != null) {
                                    params.putEntry(inpCtrl.getAccessInfo());
                                }
                            }
                        }
                        String buyOrSell = user_ctrl.getStringValue(ControlKeys.VALUE);
                        if (map != null) {
                            params.putAll(map);
                        }
                        // setExtraParams must run before submit so the submission sees the merged
                        // map, and CTrade.orderPending is set just before submit. The list id is
                        // kept for getRequestId, and the return value 1 marks the request as
                        // pending.
                        tableCtrl.setAccessTask(params);
                        CTrade.orderPending = true;
                        tableCtrl.onValueChanged(ids, buyOrSell, listId);
                        this.listIndex = listId;
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (showError.equals(commandName)) {
                if (commandArgs == null) {
                    return -1;
                } else if (commandArgs.length == 2) {
                    int errorCtrlId = FieldCodes.toInt(commandArgs[0]);
                    String errorMsg = commandArgs[1];
                    EmBaseCtrl errorCtrl = cur_ctrl.findCtrlById(errorCtrlId);
                    if (errorCtrl instanceof EmInputCtrl) {
                        ((EmInputCtrl) errorCtrl).showMessage(errorMsg);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (showAlert.equals(commandName)) {
                if (commandArgs == null) {
                    return -1;
                } else if (commandArgs.length == 1) {
                    String errorMsg = commandArgs[0];
                    if (iList != null && iList.size() > 0) {
                        String realMsg = replaceVariables(errorMsg, (ValueMap) iList.get(0));
                        new ResponseTextBuffer().write(realMsg);
                        CTrade.netManager.showBlockingDialog("系统提示", realMsg, "确定").setOnDismissListener(
                                new OwnerDismissListener(this, user_ctrl, hashMap, iList));
                    } else {
                        CTrade.netManager.showBlockingDialog("系统提示", errorMsg, "确定").setOnDismissListener(
                                new RetryDismissListener(this, user_ctrl, hashMap, iList));
                    }
                    return 1;
                } else {
                    return -1;
                }
            } else if (lockPage.equals(commandName)) {
                if (commandArgs.length != 1)
                    return -1;
                int ctrlId = FieldCodes.toInt(commandArgs[0]);
                loadSubCtrl(false, cur_ctrl, user_ctrl, ctrlId, true);
                return 0;
            } else if (showLogin.equals(commandName)) {
                if (commandArgs.length == 1) {
                    addClassCell(cur_ctrl, FieldCodes.toInt(commandArgs[0]));
                    return 0;
                }
            } else if (showPage.equals(commandName)) {
                int ctrlId = -1;
                boolean isReuse = false;
                if (commandArgs.length == 1) {
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    loadSubCtrl(true, cur_ctrl, user_ctrl, ctrlId, isReuse);
                    return 0;
                } else if (commandArgs.length == 2) {
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    String needReuse = commandArgs[1];
                    isReuse = (needReuse != null && needReuse.equals("true")) ? true : false;
                    loadSubCtrl(true, cur_ctrl, user_ctrl, ctrlId, isReuse);
                    return 0;
                } else {
                    return -1;
                }
            } else if (showPageWithId.equals(commandName)) {
                int ctrlId = -1;
                boolean isReuse = false;
                if (commandArgs.length == 3) {
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    int itemId = FieldCodes.toInt(commandArgs[1]);
                    String needReuse = commandArgs[2];
                    isReuse = (needReuse != null && needReuse.equals("true")) ? true : false;
                    loadSubCtrl(true, cur_ctrl, ctrl, itemId, isReuse);
                    return 0;
                } else {
                    return -1;
                }
            } else if (closePage.equals(commandName)) {
                int ctrlId = -1;
                if (commandArgs.length == 1) {
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    if (ctrl != null) {
                        if (ctrl.getDialog() != null) {
                            ctrl.getDialog().dismiss();
                        } else if (ctrl.getPopupWindow() != null) {
                            ctrl.getPopupWindow().dismiss();
                        }
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (closePageExtension.equals(commandName)) {
                int ctrlId = -1;
                if (commandArgs.length == 1) {
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    if (ctrl != null) {
                        if (ctrl.getDialog() != null) {
                            ctrl.getDialog().dismiss();
                        } else if (ctrl.getPopupWindow() != null) {
                            ctrl.getPopupWindow().dismiss();
                        }
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (showList.equals(commandName)) {
                if (commandArgs.length != 1)
                    return -1;
                int ctrlId = FieldCodes.toInt(commandArgs[0]);
                boolean b = false;
                if (user_ctrl instanceof EmInputCtrl) {
                    b = ((EmInputCtrl) user_ctrl).showCtrl(true, true, null, CTrade.mainCtrl.findCtrlById(ctrlId));
                }
                if (!b)
                    return -1;
                return 0;
            } else if (check.equals(commandName)) {
                return validateInputs(commandArgs, cur_ctrl);
            } else if (checking.equals(commandName)) {
                return validateInputCtrl(commandArgs, cur_ctrl);
            } else if (call.equals(commandName)) {
                if (commandArgs.length == 2) {
                    int ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    if (ctrl == null) {
                        ctrl = CTrade.titleCtrl.findCtrlById(ctrlId);
                    }
                    String idTail = commandArgs[1];
                    if (ctrl != null) {
                        ctrl.applyItemValue(ctrl, idTail);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (callRequest.equals(commandName)) {
                if (commandArgs.length == 2) {
                    int ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    String idTail = commandArgs[1];
                    if (ctrl != null)
                        ctrl.applyItemValue(ctrl, idTail);
                    return 1;
                } else {
                    return -1;
                }
            } else if (callRequestDelay.equals(commandName)) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new NotifyRunnable(this), FieldCodes.toInt(commandArgs[2]) * 1000);
                return 1;
            } else if (selectAll.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrl_index);
                EmClassTable __table = null;
                if (ctrl instanceof EmClassTable) {
                    __table = (EmClassTable) ctrl;
                }
                if (__table != null) {
                    if (!__table.hasSelectedItems()) {
                        __table.checkAll();
                    } else {
                        __table.uncheckAll();
                    }
                }
                return 0;
            } else if (showNext.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    if (((EmClassStackPage) ctrl).showNext() == false)
                        return -1;
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (hasNext.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    EmClassStackPage page = (EmClassStackPage) ctrl;
                    ActionManager.getInstance().addChain(user_ctrl);
                    if (page.hasNext()) {
                        ActionManager.getInstance().retrySuccess(user_ctrl);
                    } else {
                        ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (showPrev.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    if (((EmClassStackPage) ctrl).showPrev() == false)
                        return -1;
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (hasPrev.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    EmClassStackPage page = (EmClassStackPage) ctrl;
                    ActionManager.getInstance().addChain(user_ctrl);
                    if (page.hasPrev()) {
                        ActionManager.getInstance().retrySuccess(user_ctrl);
                    } else {
                        ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (load.equals(commandName)) {
                if (commandArgs.length != 1)
                    return -1;
                String fileName = commandArgs[0];
                int index = 0;
                Vector vec = loadCustomInfo(fileName);
                CTrade.instance.customRecords = vec;
                Vector srcVec = CTrade.instance.customRecords;
                if (srcVec != null && srcVec.size() > 0) {
                    ValueMap map = new ValueMap();
                    // Only the first record is applied to the controls; the rest stay in
                    // customRecords for localSet, save and requestLogin.
                    for (int i = 0; i < ((Vector) srcVec.get(index)).size(); i++) {
                        map.putEntry((KeyValue) ((Vector) srcVec.get(index)).get(i));
                    }
                    cur_ctrl.setAccessHandler(map);
                }
                return 0;
            } else if (save.equals(commandName)) {
                if (commandArgs.length < 2) {
                    return -1;
                }
                if (CTrade.instance.customRecords == null) {
                    CTrade.instance.customRecords = new Vector();
                }
                String file_name = commandArgs[0];
                int user_ctrl_id = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl user = CTrade.mainCtrl.findCtrlById(user_ctrl_id);
                boolean isExists = false;
                int index = -1;
                if (user != null) {
                    KeyValue curKv = user.getAccessInfo();
                    out_loop: for (int i = 0; i < CTrade.instance.customRecords.size(); i++) {
                        Vector vec = (Vector) CTrade.instance.customRecords.get(i);
                        for (int j = 0; j < vec.size(); j++) {
                            if ((curKv.matches((KeyValue) vec.get(j)))) {
                                isExists = true;
                                index = i;
                                break out_loop;
                            }
                        }
                    }
                }
                if (isExists) {
                    CTrade.instance.customRecords.remove(index);
                }

                Vector keyValues = new Vector();
                for (int i = 1; i < commandArgs.length; i++) {
                    int field_code = FieldCodes.toInt(commandArgs[i]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(field_code);
                    if (ctrl != null) {
                        keyValues.add(ctrl.getAccessInfo());
                    }
                }
                CTrade.instance.customRecords.add(0, keyValues);
                // The whole list is written to the file. If that fails the command returns -1, but
                // the in-memory list has already changed.
                if (!saveTradeInfo(file_name, CTrade.instance.customRecords)) {
                    return -1;
                }
                return 0;
            } else if (unsave.equals(commandName)) {
                if (commandArgs.length != 2)
                    return -1;
                String fileName = commandArgs[0];
                int listIndex = FieldCodes.toInt(commandArgs[1]);
                if (user_ctrl.getTag() instanceof Integer) {
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrlById(listIndex);
                    Integer removePos = (Integer) user_ctrl.getTag();
                    if (listCtrl != null && removePos.intValue() >= 0) {
                        if (removeCustomInfo(fileName, removePos.intValue())) {
                            listCtrl.getDataList().removeElementAt(removePos);
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (isGlobal.equals(commandName)) {
                if (TradeSession.userInfo == null)
                    return -1;
                if (commandArgs.length == 2) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrlById(listCtrlId);
                    Vector globalVec = TradeSession.userInfo.records;
                    if (listCtrl != null) {
                        Vector checkedVec = filterRecords(commandArgs[1], globalVec);
                        ActionManager.getInstance().addChain(user_ctrl);
                        if (checkedVec.size() > 0) {
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        } else {
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        }
                        return 0;
                    } else {
                        return -1;
                    }
                } else if (commandArgs.length == 1) {
                    Vector globalVec = TradeSession.userInfo.records;
                    Vector checkedVec = filterRecords(commandArgs[0], globalVec);
                    ActionManager.getInstance().addChain(user_ctrl);
                    if (checkedVec.size() > 0) {
                        ActionManager.getInstance().retrySuccess(user_ctrl);
                    } else {
                        ActionManager.getInstance().retryFailure(user_ctrl);
                    }
                    return 1;
                } else {
                    return -1;
                }
            } else if (setGlobal.equals(commandName)) {
                if (TradeSession.userInfo == null)
                    return -1;
                if (commandArgs.length == 2) {
                    int fieldId = FieldCodes.toInt(commandArgs[0]);
                    int ctrlId = FieldCodes.toInt(commandArgs[1]);
                    EmBaseCtrl ctrl = cur_ctrl.findCtrlById(ctrlId);
                    if (ctrl != null) {
                        if (fieldId == 8103) {
                            TradeSession.userInfo.clientCode = ctrl.getStringValue(ControlKeys.VALUE);
                        } else if (fieldId == 8174) {
                            TradeSession.userInfo.fundAccount = ctrl.getStringValue(ControlKeys.VALUE);
                        } else if (fieldId == 8361) {
                            TradeSession.userInfo.branchCode = ctrl.getStringValue(ControlKeys.VALUE);
                        }
                    }
                }
                return 0;
            } else if (globalSet.equals(commandName)) {
                if (TradeSession.userInfo == null)
                    return -1;
                Vector globalVec = TradeSession.userInfo.records;
                if (globalVec == null || globalVec.size() == 0)
                    return 0;
                if (commandArgs.length == 1) {
                    int ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = cur_ctrl.findCtrlById(ctrlId);
                    if (ctrl != null) {
                        if (ctrlId == 8103) {
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.clientCode, null);
                        } else if (ctrlId == 8174) {
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.fundAccount, null);
                        } else if (ctrlId == 8361) {
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.branchCode, null);
                        } else {
                            ctrl.setDataList(globalVec);
                        }
                    }
                } else if (commandArgs.length == 2) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrlById(listCtrlId);
                    if (listCtrl != null) {
                        Vector fieldVec = filterRecords(commandArgs[1], globalVec);
                        if (fieldVec != null) {
                            if (listCtrl instanceof EmInputCombo || listCtrl instanceof EmClassCtrl) {
                                listCtrl.setDataList(fieldVec);
                            } else {
                                if (fieldVec.size() > 0) {
                                    listCtrl.setVisibilityConfig(ControlKeys.VALUE, ((ValueMap) fieldVec.get(0)).toText(), null);
                                }
                            }
                        }
                    }
                }
                return 0;
            } else if (localSet.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrlById(listCtrlId);
                    if (listCtrl != null) {
                        Vector srcVec = CTrade.instance.customRecords;
                        if (srcVec != null) {
                            Vector recordVec = new Vector();
                            for (int i = 0; i < srcVec.size(); i++) {
                                Vector tmpVec = (Vector) srcVec.get(i);
                                ValueMap tmpMap = new ValueMap();
                                for (int j = 0; j < tmpVec.size(); j++) {
                                    KeyValue kv = (KeyValue) tmpVec.get(j);
                                    tmpMap.putEntry(kv);
                                }
                                recordVec.add(tmpMap);
                            }
                            listCtrl.setDataList(recordVec);
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (loadSite.equals(commandName)) {
                if (commandArgs.length == 3) {
                    Vector vec = new Vector();
                    int field1 = FieldCodes.toInt(commandArgs[0]);
                    int field2 = FieldCodes.toInt(commandArgs[1]);
                    boolean refresh = Boolean.parseBoolean(commandArgs[2]);
                    EmInputCombo siteCtrl = (EmInputCombo) CTrade.mainCtrl.findCtrlById(field1);
                    if (refresh) {
                        if (CTrade.instance.taskList.size() > 0) {
                            CTrade.instance.taskList.clear();
                        }
                        UpdateManager updateMgr = UpdateManager.getInstance();
                        String updateInfo = StockUtils.serverUrl + "/info/update/" + CTrade.versionPath;
                        CTrade.instance.getContext();
                        int version = CTrade.versionMajor;
                        int build = CTrade.versionMinor;
                        updateMgr.loadUpdateList(updateInfo, false);
                    }
                    if (refresh && siteCtrl != null && CTrade.instance.taskList.size() > 0) {
                        siteCtrl.clearData();
                        for (ValueMap m : (Vector<ValueMap>) CTrade.instance.taskList) {
                            ValueMap tmpMap = new ValueMap();
                            if (m.size() > 0) {
                                if (m.getMap().size() > 1) {
                                    tmpMap.put(field1, m.getString(0));
                                    tmpMap.put(field2, m.getString(1));
                                    vec.add(tmpMap);
                                }
                            }
                        }
                        if (vec.size() > 0) {
                            siteCtrl.setDataList(vec);
                        }
                    }
                }
                return 0;
            } else if (ggtGlobalSet.equals(commandName)){
                Vector globalVec = TradeSession.userInfo.records;
                if (globalVec == null || globalVec.size() == 0)
                    return 0;
                for (int k = 0; k < commandArgs.length;k++){
                    int ctrlId = FieldCodes.toInt(commandArgs[k]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                    if (ctrl != null) {
                        if (ctrlId == 8845) {
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.clientCode, null);
                        } else if (ctrlId == 8226) {
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.branchCode.trim(), null);
                        }else if(ctrlId == 8102){
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, ((ValueMap)TradeSession.userInfo.records.get(0)).getString(8102), null);
                        }else if(ctrlId == 8104){
                            ctrl.setVisibilityConfig(ControlKeys.VALUE, TradeSession.userInfo.clientCode, null);
                        }
                    }
                }
                return 0;
            } else if(changeLen.equals(commandName)){
                Iterator iterator = iList.iterator();
                while (iterator.hasNext()) {
                    ValueMap _vm = (ValueMap)iterator.next();
                    for (Map.Entry entry : (Set<Map.Entry>) _vm.getMap().entrySet()){
                        if(((Integer)entry.getKey()).intValue() == FieldCodes.toInt(commandArgs[0]) ){
                            String text = entry.getValue().toString();
                            if (FieldCodes.toInt(commandArgs[1]) < text.length()) {
                                entry.setValue(text.substring(0,text.length()-FieldCodes.toInt(commandArgs[1])));
                            }
                        }
                    }
                }
                return 0;
            } else if(isNull.equals(commandName)){
                int ctrlId = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
                if (ctrl instanceof EmInputEdit) {
                    EmInputEdit _ctrl = (EmInputEdit) ctrl;
                    if((_ctrl.getInputText() == null) || (_ctrl.getInputText().length() == 0)){
                        return -1;
                    }else{
                        return 0;
                    }
                }
                return 0;
            } else if(setZXJC.equals(commandName)){
                int ctrl1Id = FieldCodes.toInt(commandArgs[0]);
                int ctrl2Id = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl inp = CTrade.mainCtrl.findCtrlById(ctrl1Id);
                EmBaseCtrl cbx = CTrade.mainCtrl.findCtrlById(ctrl2Id);
                if (inp instanceof EmInputEdit) {
                    EmInputEdit _inp = (EmInputEdit) inp;
                    
                    // The queues are filled only while ctrlQueue is empty, and positions line up
                    // only when each record carries both the threshold field and the value field.
                    if(iList !=null && ctrlQueue.size() == 0 ){
                        Iterator iterator = iList.iterator();
                        while (iterator.hasNext()) {
                            ValueMap _vm = (ValueMap)iterator.next();
                            for (Map.Entry entry : (Set<Map.Entry>) _vm.getMap().entrySet()){
                                if(((Integer)entry.getKey()).intValue() == FieldCodes.toInt(commandArgs[2]) ){
                                    ctrlQueue.add(entry.getValue());
                                } 
                                if(((Integer)entry.getKey()).intValue() == FieldCodes.toInt(commandArgs[3]) ){
                                    argQueue.add(entry.getValue());
                                } 
                                if(((Integer)entry.getKey()).intValue() == FieldCodes.toInt(commandArgs[4]) ){
                                    actionQueue.add(entry.getValue());
                                } 
                            }
                        }
                    }
                    if( ctrlQueue.size() != 0){
                        for (int j = 0; j < ctrlQueue.size();j++) {
                            // Both sides are compared as numbers rather than text, so a threshold
                            // of "90" qualifies against an input of "100".
                            if(FieldCodes.toDouble(ctrlQueue.get(j).toString())<FieldCodes.toDouble(_inp.getInputText())){
                                cbx.setVisibilityConfig(ControlKeys.VALUE, actionQueue.get(j).toString(), null);
                            }
                        }
                        
                    }
                }
                return 0;
            } else if (checkPwd.equals(commandName)) {
                EmBaseCtrl moneyCtrl1 = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                EmBaseCtrl moneyCtrl2 = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                EmBaseCtrl moneyCtrl3 = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[2]));
                if (moneyCtrl1 != null && moneyCtrl2 != null && moneyCtrl3 != null) {
                    String text1 = moneyCtrl1.getStringValue(ControlKeys.VALUE);
                    String text2 = moneyCtrl2.getStringValue(ControlKeys.VALUE);
                    String text3 = moneyCtrl3.getStringValue(ControlKeys.VALUE);

                    if (text1 == null || text1.length() == 0) {
                        CTrade.netManager.showBlockingDialog("系统提示",
                                "旧密码不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text2 == null || text2.length() == 0) {
                        CTrade.netManager.showBlockingDialog("系统提示",
                                "新密码不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text3 == null || text3.length() == 0) {
                        CTrade.netManager.showBlockingDialog("系统提示",
                                "密码确认不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text1.equals(text2)) {
                        CTrade.netManager.showBlockingDialog("系统提示",
                                "新密码不能与旧密码相同，请重新输入！", "确定").setOnDismissListener(
                                new RefreshBothDismissListener(this, moneyCtrl2, moneyCtrl3));
                        return -1;
                    }
                    if (!text2.equals(text3)) {
                        CTrade.netManager.showBlockingDialog("系统提示",
                                "两次密码输入不一致，请重新输入！", "确定").setOnDismissListener(
                                new UpdateDismissListener(this, moneyCtrl3));
                        return -1;
                    }
                    return 0;
                }
            } else if (checkEntrust.equals(commandName)) {
                if (commandArgs.length == 2) {
                    EmBaseCtrl qtyCtrl1 = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl qtyCtrl2 = cur_ctrl.findCtrlById(FieldCodes.toInt(commandArgs[1]));
                    if (qtyCtrl1 != null && qtyCtrl2 != null) {
                        int qty1 = FieldCodes.toInt(qtyCtrl1.getStringValue(ControlKeys.VALUE));
                        int qty2 = FieldCodes.toInt(qtyCtrl2.getStringValue(ControlKeys.VALUE));
                        if (qty2 != 0) {
                            if (qty1 == 0) {
                                CTrade.netManager.showBlockingDialog("系统提示",
                                        "委托数量不能为0，请重新输入！", "确定").setOnDismissListener(
                                        new RefreshDismissListener(this, qtyCtrl1));
                                return -1;
                            } else if (qty1 % qty2 != 0) {
                                CTrade.netManager.showBlockingDialog("系统提示", "委托数量必须为" + qty2 + "的整数倍，请重新输入！",
                                        "确定").setOnDismissListener(
                                        new ReloadDismissListener(this, qtyCtrl1));
                                return -1;
                            }
                            return 0;
                        }
                        return 0;
                    }
                }
            } else if (setRules.equals(commandName)) {
                if (commandArgs.length != 2) {
                    return 0;
                } else {
                    int index[] = null;
                    if (commandArgs[0].indexOf("*") != -1) {
                        String str_index[] = commandArgs[0].split("\\*");
                        if (str_index != null && str_index.length > 0) {
                            index = new int[str_index.length];
                            for (int i = 0; i < str_index.length; i++) {
                                index[i] = FieldCodes.toInt(str_index[i]);
                            }
                        }
                    } else {
                        index = new int[] { FieldCodes.toInt(commandArgs[0]) };
                    }
                    int row = -1;
                    if (commandArgs.length == 1) {
                        row = cur_ctrl.getCtrlId();
                    } else if (commandArgs.length == 2) {
                        row = FieldCodes.toInt(commandArgs[1]);
                    }
                    if (index != null) {
                        for (int i = 0; i < index.length; i++) {
                            ControlKeys.getInstance().bind(index[i], row);
                        }
                    }
                }
                return 0;
            } else if (setRulesExtension.equals(commandName)) {
                try {
                    if (commandArgs.length == 2) {
                        int ctrlId1 = FieldCodes.toInt(commandArgs[0]);
                        int ctrlId2 = FieldCodes.toInt(commandArgs[1]);
                        EmBaseCtrl ruleCtrl = CTrade.mainCtrl.findCtrlById(ctrlId1);
                        EmBaseCtrl rateCtrl = CTrade.mainCtrl.findCtrlById(ctrlId2);
                        if (ruleCtrl != null && rateCtrl != null) {
                            EmInputCtrl rate = (EmInputCtrl) rateCtrl;
                            if (rate != null) {
                                ruleCtrl.applyRule(rate.getValueText());
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return 0;
            } else if (runModule.equals(commandName)) {
                return 0;
            } else if (onExit.equals(commandName)) {
                CTrade.instance.cancelRefresh();
                MainController.instance.release();
                return 0;
            } else if (onFinish.equals(commandName)) {
                CTrade.instance.hideInputAndExit();
                CTrade.instance.resetState();
                return 0;
            } else if (onBack.equals(commandName)) {
                CTrade.instance.hideInputAndExit();
                isToolbarVisible();
                return 0;
            } else if (canBack.equals(commandName)) {
                ActionManager.getInstance().addChain(user_ctrl);
                final boolean toolbarShown = isToolbarReady();
                if (toolbarShown) {
                    ActionManager.getInstance().retrySuccess(user_ctrl);
                } else {
                    ActionManager.getInstance().retryFailure(user_ctrl);
                }
                return 0;
            } else if (onBackStock.equals(commandName)) {
                ActionManager.getInstance().addChain(user_ctrl);
                final boolean isTrade = isTradeStateOpen();
                if (isTrade) {
                    ActionManager.getInstance().retrySuccess(user_ctrl);
                } else {
                    ActionManager.getInstance().retryFailure(user_ctrl);
                }
                return 0;
            } else if (onExitAlert.equals(commandName)) {
                if (commandArgs.length == 1) {
                    showConfirmDialog(commandArgs[0], "确定", "取消", user_ctrl);
                    ActionManager.getInstance().clearFirst();
                    return 1;
                } else if (commandArgs.length == 3) {
                    requestUnlessToolbarBusy(commandArgs[0], commandArgs[1], commandArgs[2], user_ctrl);
                    ActionManager.getInstance().clearFirst();
                    return 1;
                } else {
                    return -1;
                }
            } else if (onSearch.equals(commandName)) {
                if (commandArgs != null && commandArgs.length == 3) {
                    String ctrl_name = commandArgs[0];
                    String ctrl_condition = commandArgs[1];
                    String extra_param = commandArgs[2];

                    String args[] = commandArgs[2].split("\\*");
                    if (args != null && args.length > 0) {
                        Bundle b = new Bundle();
                        for (int i = 0; i < args.length; i++) {
                            int index = args[i].indexOf("=");
                            if (index != -1) {
                                String key = args[i].substring(0, index);
                                String value = args[i].substring(index + 1);
                                b.putString(key, value);
                            }
                        }
                        return 0;
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (connect.equals(commandName)) {
                int connectCtrlId = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = cur_ctrl.findCtrlById(connectCtrlId);
                KeyValue kv = ctrl.getAccessInfo();
                if (kv == null) {
                    return -1;
                }
                String tmpctrlName = String.valueOf(kv.value);
                String[] packages = parseCtrlSpec(tmpctrlName);
                PacketDispatcher dispatcher = PacketDispatcher.getInstance();
                if (dispatcher != null) {
                    CTrade.sessionToken = packages[1];
                    CTrade.accountId = packages[0];
                    Hashtable info = new Hashtable();
                    info.put(new Integer(1), new ServerAddress(packages[0], packages[1]));
                    dispatcher.setServers(info);
                }
                return 0;
            } else if (connectTest.equals(commandName)) {
                String tokName = "优选主站";
                int connectCtrlId = -1;
                boolean isCancel = false;
                if (commandArgs.length == 1) {
                    connectCtrlId = FieldCodes.toInt(commandArgs[0]);
                } else if (commandArgs.length == 2) {
                    tokName = commandArgs[0];
                    connectCtrlId = FieldCodes.toInt(commandArgs[1]);
                } else if (commandArgs.length == 3) {
                    tokName = commandArgs[0];
                    connectCtrlId = FieldCodes.toInt(commandArgs[1]);
                    isCancel = Boolean.parseBoolean(commandArgs[2]);
                }
                if (connectCtrlId != -1) {
                    EmBaseCtrl ctrl = cur_ctrl.findCtrlById(connectCtrlId);
                    if (ctrl instanceof EmInputCombo) {
                        showSiteTestDialog(tokName, (EmInputCombo) ctrl, cur_ctrl, isCancel);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (showPopMenu.equals(commandName)) {
                if (commandArgs.length == 3) {
                    String title = commandArgs[0];

                    int column_index = FieldCodes.toInt(commandArgs[1]);
                    if (cur_ctrl instanceof EmClassTable) {
                        EmClassTable ctrl = (EmClassTable) cur_ctrl;
                        if (ctrl.getDialog() != null || ctrl.getPopupWindow() != null)
                            return -1;
                        int column_name = FieldCodes.toInt(commandArgs[2]);
                        AccessBase item = CtrlFactory.getInstance().findItem(column_name);
                        if (ctrl != null && item != null) {
                            ValueMap map = ctrl.getCurrentRecord();
                            if (map != null && map.containsKey(column_index)) {
                                ValueMap tmpMap = new ValueMap();
                                tmpMap.put(column_index, map.getString(column_index));
                                showActionDialog(title, tmpMap, item);
                                return 0;
                            }
                        }
                    }
                }
                return -1;
            } else if (updateList.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(listCtrlId);
                    if (ctrl != null && ctrl.getDataList() != null) {
                        ctrl.onRefresh();
                        return 0;
                    }
                }
                return -1;
            } else if (closeList.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(listCtrlId);
                    if (ctrl instanceof EmInputCtrl) {
                        if (((EmInputCtrl) ctrl).hidePopup()) {
                            return 0;
                        }
                    }
                }
                return -1;
            } else if (startLocker.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int refreshCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(refreshCtrlId);
                    if (ctrl != null) {
                        int refreshSecond = FieldCodes.toInt(ctrl.getStringValue(ControlKeys.VALUE));
                        if (refreshSecond > 0) {
                            CTrade.instance.scheduleRefresh(refreshSecond);
                        }
                    }
                }
                return 0;
            } else if (restartLocker.equals(commandName)) {
                CTrade.instance.refreshIfTimed();
                return 0;
            } else if (cancelLocker.equals(commandName)) {
                CTrade.instance.cancelRefresh();
                return 0;
            } else if (dynamicSelection.equals(commandName)) {
                int resultCtrlId = FieldCodes.toInt(commandArgs[0]);
                EmInputCombo ctrl = (EmInputCombo) CTrade.mainCtrl.findCtrlById(resultCtrlId);
                if (CTrade.instance.selectionIndex >= 0 && CTrade.instance.selectionIndex <= (ctrl.getDisplayItems().length - 1)) {
                    ctrl.setSelection(CTrade.instance.selectionIndex);
                } else {
                    ctrl.setSelection((int) (Math.random() * ctrl.getDisplayItems().length));
                }
                return 0;
            }
        }
        // Unmatched names, and branches that finish without their own return, end here with -1.
        return -1;
    }

    /**
     * Returns the command name this executor dispatches on.
     */
    public final String getMethodName() {
        return commandName;
    }

    /**
     * listIndex is stored before dispatching, so getRequestId already reports the new id while
     * RequestDispatcher sends and notifies dst_ctrl.
     */
    public final void sendRequest(EmClassCtrl dst_ctrl, int listId, Vector iValues) {
        this.listIndex = listId;
        RequestDispatcher.getInstance().sendAndNotify(this.listIndex, dst_ctrl, iValues);
    }

    /**
     * Last request or list id; -1 until one is sent.
     */
    public final int getRequestId() {
        return listIndex;
    }

    /**
     * Starts one SpeedTestThread per entry of argValues, passing the two parts from parseCtrlSpec
     * and the row index, so each thread can report into its own itemList row. Every row gets a
     * placeholder status text before its thread starts, and the adapter is notified once, after
     * all threads are running. argValues and itemList must be set first, with matching lengths.
     */
    public final int startSiteSpeedTest() {
        System.out.println("dev>>>>开始优选主站测速交易站点");
        for (int i = 0; i < argValues.length; i++) {
            ((Map) itemList.get(i)).put("time", "连接中...");
            String[] packages = parseCtrlSpec(argValues[i]);
            SpeedTestThread thread = new SpeedTestThread(this, packages[0], packages[1], i);
            thread.start();
        }
        if (siteAdapter != null) {
            siteAdapter.notifyDataSetChanged();
            siteAdapter.notifyDataSetInvalidated();
        }
        return 0;
    }
}
