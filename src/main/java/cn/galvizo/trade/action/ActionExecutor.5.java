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
package cn.galvizo.trade.action;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewParent;
import android.widget.SimpleAdapter;
import cn.galvizo.MainController.KeyRouter;
import cn.galvizo.trade.access.AccessBase;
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
import cn.galvizo.trade.ctrls.ui.EmInputCombo;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputEdit;
import cn.galvizo.trade.ctrls.ui.EmInputRichLabel;
import cn.galvizo.trade.data.code.CodeEntry;
import cn.galvizo.trade.data.code.ResponseTextBuffer;
import cn.galvizo.trade.data.code.UserInfo;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.trade.finance.UpdateManager;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

// Interprets the named script commands attached to the trade screen controls.
public final class ActionExecutor {

    /**
     * Optional callback run by gotoPage_Extension when the entry type is 1113 or 1117 and the
     * trade entry is active; when it is null, that branch opens page type 0 instead. Because it is
     * static, one assignment affects every executor.
     */
    public static ActionCallback actionTask;
    /**
     * Command names matched with String.equals against commandName, so matching is exact and
     * case-sensitive. Several values differ from their field names in spelling or case, for
     * example parameterRequest holds "parameteRequest" and onFinish holds "onfinish", and scripts
     * must use the string value. The fields are public, static and not final, so reassigning one
     * changes which script word reaches its branch for every instance.
     */
    public static String request = "request";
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
     * Adapter for the site list. startSiteSpeedTest calls notifyDataSetChanged and
     * notifyDataSetInvalidated on it after starting the test threads, and skips that step while it
     * is null.
     */
    protected static SimpleAdapter siteAdapter = null;
    /**
     * Rows shown for the site speed test, each a Map. startSiteSpeedTest writes the key "time"
     * into row i for every entry of argValues, so it must hold at least argValues.length rows in
     * the same order.
     */
    protected static List itemList = null;
    /**
     * Site specifications for the speed test. Each entry is split by parseCtrlSpec into the two
     * strings handed to a SpeedTestThread, and its index names the row in itemList to update.
     */
    protected static String argValues[] = null;
    /**
     * Static queues filled by setZXJC from the first record vector it sees while ctrlQueue is
     * empty. ctrlQueue holds the thresholds and actionQueue the values written to the target
     * control, matched by position. They are shared and are not emptied in this class, so later
     * setZXJC runs in any instance reuse the first data.
     */
    protected static ArrayList ctrlQueue = new ArrayList();
    protected static ArrayList argQueue = new ArrayList();
    protected static ArrayList actionQueue = new ArrayList();
    /**
     * One Handler for all instances, bound to the looper of the thread that loads this class.
     * call_request_delay removes every pending callback and message on it before posting, so only
     * the most recently scheduled delayed call survives.
     */
    protected static Handler handler = new Handler();
    /**
     * Name of the command runAction dispatches on; while it is null, runAction returns -1 at once.
     */
    private String commandName = null;
    /**
     * Arguments of the command, mostly decimal control or field ids converted with
     * FieldCodes.toInt, with some arguments given as "*"-joined lists. Each branch decides how
     * many it needs and whether a wrong count returns -1 or is ignored.
     */
    String[] commandArgs = null;
    /**
     * Id of the last request or list this executor sent. sendRequest and onConfirm store it and
     * getRequestId returns it; it starts at -1 before any request.
     */
    private int listIndex = -1;
    /**
     * Optional expected text for getAttr. When it is set, getAttr succeeds only if the text it
     * reads equals it; when it is null, the text must be "true".
     */
    private String condition = null;
    /**
     * Access info last read from a combo by getAttr, kept between calls on the same instance.
     */
    protected KeyValue lastInfo = null;
    /**
     * Value that getAttr tests against its list of codes to choose a grid menu page. It starts as
     * "0" and is replaced only when a disabled combo yields access info, so a later call on a
     * non-combo control reuses the previous value.
     */
    protected String defaultValue = "0";
    /**
     * Scratch reference for getAttr's walk up the view tree toward an EmClassGridMenu.
     */
    protected ViewParent parentView = null;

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
            if (!user_ctrl.getType().equals("class"))
                cur_ctrl = user_ctrl.getOwnerClass();
            else
                cur_ctrl = (EmClassCtrl) user_ctrl;
        } else {
            cur_ctrl = user_ctrl.getOwnerClass();
            if (cur_ctrl != null) {
                if (!cur_ctrl.getType().equals("class"))
                    cur_ctrl = cur_ctrl.getOwnerClass();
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
        // applyOrderNoRule or scheduleRefresh reports.
        if (request.equals(commandName))
            return applyOrderNoRule(cur_ctrl);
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
            return runWithParams(user_ctrl);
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
            applyBuffIndex();
            return 0;
        }
        if (setTransferType.equals(commandName)) {
            applyTransferType();
            return 0;
        }
        if (setTransferUI.equals(commandName)) {
            updateTransferUI(user_ctrl);
            return 0;
        }
        if (setValueByInput.equals(commandName)) {
            applyValueFromInput();
            return 0;
        }
        // setDate passes no control to setDateFromCtrl, while setDateByCombo passes the running
        // control, so the helper can tell the two forms apart.
        if (setDate.equals(commandName)) {
            setDateFromCtrl(nextCommand, (EmBaseCtrl) null);
            return 0;
        }
        if (setDateByCombo.equals(commandName)) {
            setDateFromCtrl(nextCommand, user_ctrl);
            return 0;
        }
        if (setNumberByCombo.equals(commandName)) {
            setNumberFromCtrl(nextCommand, user_ctrl);
            return 0;
        }
        if (changePercent.equals(commandName)) {
            convertToPercent();
            return 0;
        }
        if (saveRate.equals(commandName)) {
            saveRateValues(iList);
            return 0;
        }
        // setRate reads the running control's VALUE attribute and pairs it with the integer in the
        // first argument.
        if (setRate.equals(commandName)) {
            String text = user_ctrl.getAttr(ControlKeys.VALUE);
            applyRate(FieldCodes.toInt(commandArgs[0]), text);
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
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    if (inputCtrl != null) {
                        Vector pList = parseNameValuePairs("*", commandArgs[1]);
                        if (pList != null) {
                            ValueMap para = new ValueMap();
                            for (int i = 0; i < pList.size(); i++) {
                                para.put(FieldCodes.toInt(((BasicNameValuePair) pList.get(i)).getName()),
                                        ((BasicNameValuePair) pList.get(i)).getValue());
                            }
                            inputCtrl.setParams(para);
                        }
                    }
                }
                return 0;
            } else if (setIfZero.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int i = 0;
                    fillCtrlFromVector(nextCommand, user_ctrl, FieldCodes.toInt(commandArgs[i]), iList);
                } else  if(commandArgs.length >= 2) {
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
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
                                    if(tmpValues.hasField(code)){
                                        double value = tmpValues.getDouble(code);
                                        if(value!=0){
                                            String text = tmpValues.getString(code);
                                            inputCtrl.setAttr(ControlKeys.VALUE, text, (Vector) null);
                                            break;
                                        }
                                    }else{
                                        if(i==commandArgs.length-1){
                                            String text = tmpValues.getString(code);
                                            inputCtrl.setAttr(ControlKeys.VALUE, text, (Vector) null);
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
                    EmBaseCtrl inputCtrl = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    if (inputCtrl != null) {
                        for (int i = 1; i < commandArgs.length; i++) {
                            int code = FieldCodes.toInt(commandArgs[i]);
                            EmBaseCtrl srcCtrl = CTrade.mainCtrl.findCtrl(code);
                            if(srcCtrl !=null && srcCtrl instanceof EmInputRichLabel){
                                String text = ((EmInputRichLabel) srcCtrl).getText();
                                if(text.length()>0){
                                    if(!text.equals("--")){
                                        double value = FieldCodes.toDouble(text);
                                        if(value!=0){
                                            String setValue = Double.toString(value);
                                            inputCtrl.setAttr(ControlKeys.VALUE, setValue, (Vector) null);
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
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                        Vector rsl = allocateShares(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setRecords(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (avgShareSetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                        Vector rsl = allocateQuota(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setRecords(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (diySetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                        Vector rsl = allocateByAmount(totalMoney, tmpVec);
                        inputSourceCtrl.setRecords(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (conMoneySetIf.equals(commandName)) {
                if (commandArgs.length == 3) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    Vector tmpVec = filterRecords(commandArgs[2], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                        Vector rsl = calcQuantity(totalMoney, tmpVec);
                        inputSourceCtrl.setRecords(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (diySetIf.equals(commandName)) {
                if (commandArgs.length == 5) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputCtrl4Used = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputCtrl4Left = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[3]));
                    Vector tmpVec = filterRecords(commandArgs[4], iList);

                    if (inputSourceCtrl != null && inputGoalCtrl != null && tmpVec != null) {
                        double totalMoney = FieldCodes.toDouble(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                        Vector rsl = allocateQuota(totalMoney, inputCtrl4Used, inputCtrl4Left, tmpVec);
                        inputSourceCtrl.setRecords(rsl);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else if (setConMoney.equals(commandName)) {
                if (commandArgs.length == 3) {
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputGoalCtrl2 = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                    if (user_ctrl instanceof EmClassTable) {
                        if (inputSourceCtrl != null) {
                            ValueMap info = ((EmClassTable) user_ctrl).getAccessHandler();
                            if (info != null) {
                                double buyPrice = FieldCodes.toDouble(inputSourceCtrl.getAttr(ControlKeys.VALUE));
                                double totalMoney = info.getDouble(8107) * info.getInt(8108);
                                double leftMoney = buyPrice - totalMoney;
                                if (inputGoalCtrl != null) {
                                    // Non-zero amounts use the pattern "00.000", which pads the
                                    // integer part to two digits and rounds to three decimals, so
                                    // 5.2 becomes "05.200" and -100.5 becomes "-100.500". An exact
                                    // zero is written as "0".
                                    String values = totalMoney == 0 ? "0" : new DecimalFormat("00.000").format(totalMoney);
                                    inputGoalCtrl.setAttr(ControlKeys.VALUE, values, (Vector) null);
                                }
                                if (inputGoalCtrl2 != null) {
                                    String values = leftMoney == 0 ? "0" : new DecimalFormat("00.000").format(leftMoney);
                                    inputGoalCtrl2.setAttr(ControlKeys.VALUE, values, (Vector) null);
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
                    EmBaseCtrl inputSourceCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl inputGoalCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    EmBaseCtrl inputGoalCtrl2 = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                    EmBaseCtrl inputGoalCtrl3 = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[3]));
                    EmBaseCtrl inputGoalCtrl4 = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[4]));
                    if (inputSourceCtrl != null) {
                        if (inputGoalCtrl != null && inputGoalCtrl2 != null && inputGoalCtrl3 != null
                                && inputGoalCtrl4 != null) {
                            double buyPrice = FieldCodes.toDouble(inputSourceCtrl.getAttr(ControlKeys.VALUE));
                            long b = FieldCodes.toInt(inputGoalCtrl.getAttr(ControlKeys.VALUE));
                            double totalMoney = FieldCodes.toDouble(inputGoalCtrl2.getAttr(ControlKeys.VALUE));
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
                                inputGoalCtrl3.setAttr(ControlKeys.VALUE, values, (Vector) null);
                            }
                            if (inputGoalCtrl4 != null) {
                                String values = leftMoney == 0 ? "0" : new DecimalFormat("00.000").format(leftMoney);
                                inputGoalCtrl4.setAttr(ControlKeys.VALUE, values, (Vector) null);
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
                    EmBaseCtrl goalCtrl = CTrade.mainCtrl.findCtrl(goalCtrlId);
                    Vector recordVec = filterRecords(commandArgs[1], iList);
                    if (goalCtrl != null && recordVec != null) {
                        goalCtrl.setRecords(recordVec);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (setValueById.equals(commandName)) {
                fillCtrlById(nextCommand, user_ctrl, iList);
                return 0;
            } else if (setItem.equals(commandName)) {
                setItemValues();
                return 0;
            } else if (setAttr.equals(commandName)) {
                if (commandArgs.length == 3) {
                    setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], commandArgs[2]);
                } else if (commandArgs.length == 2) {
                    setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1],
                            user_ctrl.getAttr(commandArgs[1]));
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
                    setCtrlTextConcat(FieldCodes.toInt(commandArgs[0]), FieldCodes.toInt(commandArgs[1]), commandArgs[2]);
                }
                return 0;
            } else if (notEquals.equals(commandName)) {
                if (commandArgs.length != 2)
                    return -1;
                int field_code1 = FieldCodes.toInt(commandArgs[0]);
                int field_code2 = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl ctrl1 = cur_ctrl.findCtrl(field_code1);
                EmBaseCtrl ctrl2 = cur_ctrl.findCtrl(field_code2);
                if (ctrl1 != null && ctrl2 != null) {
                    String text1 = ctrl1.getAttr(ControlKeys.VALUE);
                    String text2 = ctrl2.getAttr(ControlKeys.VALUE);
                    if (text1 != null && text2 != null) {
                        ActionManager.getInstance().skipCurrent(user_ctrl);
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
                applyCompare(cur_ctrl, user_ctrl);
            } else if (lessThan.equals(commandName)) {
                compareCtrlValues(cur_ctrl, user_ctrl);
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
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ids1[j]);
                            if (ctrl != null) {
                                value1 += FieldCodes.toDouble(ctrl.getAttr(ControlKeys.VALUE));
                            }
                        }
                    }
                    value2 = FieldCodes.toDouble(commandArgs[1]);
                }
                ActionManager.getInstance().skipCurrent(user_ctrl);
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
                        ActionManager.getInstance().skipCurrent(user_ctrl);
                        if (TradeSession.userInfo.authType.equals(String.valueOf(securityId))) {
                            ActionManager.getInstance().retrySuccess(user_ctrl);
                        } else {
                            ActionManager.getInstance().retryFailure(user_ctrl);
                        }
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
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ids1[j]);
                            if (ctrl != null) {
                                value1 += FieldCodes.toDouble(ctrl.getAttr(ControlKeys.VALUE));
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
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ids1[i]);
                            if (ctrl != null) {
                                ctrl.setAttr(ControlKeys.VISIBLE, "true", (Vector) null);
                            }
                        }
                    }
                    if (dsc2 != null) {
                        for (int i = 0; i < dsc2.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(dsc2[i]);
                            if (ctrl != null) {
                                ctrl.setAttr(ControlKeys.VISIBLE, "false", (Vector) null);
                            }
                        }
                    }
                } else {
                    if (ids1 != null) {
                        for (int i = 0; i < ids1.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ids1[i]);
                            if (ctrl != null) {
                                ctrl.setAttr(ControlKeys.VISIBLE, "false", (Vector) null);
                            }
                        }
                    }
                    if (dsc2 != null) {
                        for (int i = 0; i < dsc2.length; i++) {
                            EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(dsc2[i]);
                            if (ctrl != null) {
                                ctrl.setAttr(ControlKeys.VISIBLE, "true", (Vector) null);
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
                EmBaseCtrl ctrl1 = cur_ctrl.findCtrl(field_code1);
                EmBaseCtrl ctrl2 = cur_ctrl.findCtrl(field_code2);
                if (ctrl1 != null && ctrl2 != null) {
                    String text1 = ctrl1.getAttr(ControlKeys.VALUE);
                    String text2 = ctrl2.getAttr(ControlKeys.VALUE);
                    if (text1 != null && text2 != null) {
                        ActionManager.getInstance().skipCurrent(user_ctrl);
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
                EmBaseCtrl ctrl = cur_ctrl.findCtrl(ctrlId);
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
                    ActionManager.getInstance().skipCurrent(user_ctrl);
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
                    String text = user_ctrl.getAttr(ControlKeys.FLAG);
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
                        String text = user_ctrl.getAttr(ControlKeys.FLAG);
                        setCtrlText(FieldCodes.toInt(commandArgs[0]), commandArgs[1], text);
                    }
                    return 0;
                }
            } else if (setAttrWithExt.equals(commandName)) {
                if (commandArgs.length != 4) {
                    return -1;
                } else {
                    String text = user_ctrl.getAttr(commandArgs[2]);
                    setCtrlTextWithExt(FieldCodes.toInt(commandArgs[0]), commandArgs[1], text, commandArgs[3]);
                    return 0;
                }
            } else if (gotoPage.equals(commandName)) {
                CTrade.instance.getUrlForType(FieldCodes.toInt(commandArgs[0]));
                return 0;
            } else if (gotoPageExtension.equals(commandName)) {
                if (TradeEntry.entryType != -1 || 1114 == TradeEntry.entryType || 1115 == TradeEntry.entryType
                        || 1113 == TradeEntry.entryType || 1117 == TradeEntry.entryType) {
                    if (TradeEntry.active == true) {
                        CTrade.instance.resetState();
                        if (1113 == TradeEntry.entryType || 1117 == TradeEntry.entryType) {
                            if (actionTask != null) {
                                String account = TradeSession.userInfo.fundAccount;
                                actionTask.execute();
                            } else {
                                CTrade.instance.getUrlForType(0);
                            }
                        }
                        if (!(1113 == TradeEntry.entryType || 1117 == TradeEntry.entryType)) {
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
                    if (CTrade.instance.pendingPage != -1) {
                        CTrade.instance.getUrlForType(CTrade.instance.returnPage);
                        CTrade.instance.initPopup();
                    } else {
                        CTrade.instance.getUrlForType(FieldCodes.toInt(commandArgs[0]));
                    }
                }
                return 0;
            } else if (runGrid.equals(commandName)) {
                if (commandArgs.length == 1) {
                    if (CTrade.instance.pendingPage != -1) {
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
                                if (((EmBaseCtrl) vec.get(i)).getDialog() != null || ((EmBaseCtrl) vec.get(i)).getPopup() != null) {
                                    break;
                                }
                                ((EmBaseCtrl) vec.get(i)).initValue();
                                ((EmBaseCtrl) vec.get(i)).refreshView();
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
                    EmBaseCtrl inputCtrl = CTrade.mainCtrl.findCtrl(fieldCode);
                    if (inputCtrl != null) {
                        inputCtrl.setAttr(ControlKeys.VALUE, "", (Vector) null);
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
                                if (((EmBaseCtrl) vec.get(i)).getDialog() != null || ((EmBaseCtrl) vec.get(i)).getPopup() != null) {
                                    break;
                                }
                                ((EmBaseCtrl) vec.get(i)).clearValue();
                            }
                        }
                    }
                }
                return 0;
            } else if (setAccount.equals(commandName)) {
                if (commandArgs.length == 1) {
                    String text = user_ctrl.getAttr(ControlKeys.VALUE);
                    setAccountText(FieldCodes.toInt(commandArgs[0]), text);
                } else if (commandArgs.length == 2) {
                    int staff_field_code = FieldCodes.toInt(commandArgs[1]);
                    EmBaseCtrl staff_ctrl = cur_ctrl.findCtrl(staff_field_code);
                    if (staff_ctrl != null) {
                        String text = staff_ctrl.getAttr(ControlKeys.VALUE);
                        if (text != null && text.length() > 0) {
                            int market_field_code = FieldCodes.toInt(commandArgs[0]);
                            byte flag = text.getBytes()[0];
                            selectMarketRow(market_field_code, flag);
                        }
                    }
                } else if (commandArgs.length == 3) {
                    String isRefresh = commandArgs[2];
                    boolean refresh = (isRefresh != null && isRefresh.trim().toLowerCase().equals("true")) ? true
                            : false;
                    if(refresh){
                        String text = user_ctrl.getAttr(ControlKeys.VALUE);
                        if (text != null && text.length() > 0) {
                            int market_field_code = FieldCodes.toInt(commandArgs[0]);
                            byte flag = commandArgs[1].getBytes()[0];
                            selectMarketRowByText(market_field_code, text, flag);
                        }
                    }
                }
                return 0;
            } else if (setAccountHasXinYong.equals(commandName)) {
                String text = user_ctrl.getAttr(ControlKeys.VALUE);
                int market_field_code = FieldCodes.toInt(commandArgs[0]);
                selectRowSkippingCredit(market_field_code, text);
                return 0;
            } else if (setMoneyType.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl moneyTypeTraFlagCtrl = CTrade.mainCtrl.findCtrl(moneyTypeTraFlagId);
                    String text = user_ctrl.getAttr(ControlKeys.VALUE);
                    CodeEntry tmpCode = TradeSession.dictionary.lookup(text);
                    if (tmpCode != null) {
                        if (tmpCode.typeCode == 48 || tmpCode.typeCode == 49 || tmpCode.typeCode == 53) {
                            moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, "0", (Vector) null);
                        } else if (tmpCode.typeCode == 55 || tmpCode.typeCode == 51) {
                            moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, "1", (Vector) null);
                        } else if (tmpCode.typeCode == 50) {
                            moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, "2", (Vector) null);
                        }
                    } else {
                        moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, "0", (Vector) null);
                    }
                }
                return 0;
            } else if (setHideCtrl.equals(commandName)) {
                if (commandArgs.length == 2) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmInputCtrl moneyTypeTraFlagCtrl = (EmInputCtrl) CTrade.mainCtrl.findCtrl(moneyTypeTraFlagId);
                    int exchangeTypeId = FieldCodes.toInt(commandArgs[1]);
                    EmInputCtrl exchangeTypeCtrl = (EmInputCtrl) CTrade.mainCtrl.findCtrl(exchangeTypeId);
                    String text = moneyTypeTraFlagCtrl.getText();
                    CodeEntry tmpCode = TradeSession.dictionary.lookup(text);
                    if (tmpCode != null) {
                        if (tmpCode.isEnabled()) {
                            exchangeTypeCtrl.setAttr(ControlKeys.VISIBLE, "true", (Vector) null);
                        } else {
                            exchangeTypeCtrl.setAttr(ControlKeys.VISIBLE, "false", (Vector) null);
                        }
                    } else {
                        return -1;
                    }
                }
                return 0;
            } else if (setMarketType.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int moneyTypeTraFlagId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl moneyTypeTraFlagCtrl = CTrade.mainCtrl.findCtrl(moneyTypeTraFlagId);

                    String text = user_ctrl.getAttr(ControlKeys.VALUE);
                    CodeEntry tmpCode = TradeSession.dictionary.lookup(text);
                    if (moneyTypeTraFlagCtrl != null) {
                        if (tmpCode != null) {
                            moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, String.valueOf(tmpCode.typeCode), (Vector) null);
                        } else {
                            moneyTypeTraFlagCtrl.setAttr(ControlKeys.VALUE, "0", (Vector) null);
                        }
                    }
                }
                return 0;
            } else if (setEntrustType.equals(commandName)) {
                System.out.println("EmAction.ACTION_FOCUSED--3");
                if (commandArgs.length == 1) {
                    String text = user_ctrl.getAttr(ControlKeys.VALUE);
                    int exchange_tag_field_code = FieldCodes.toInt(commandArgs[0]);
                    setExchangeTag(exchange_tag_field_code, text);
                }
                return 0;
            } else if (setEntrustTypeId.equals(commandName)) {
                EmBaseCtrl moneyCtrl = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                EmBaseCtrl moneyCtrlHide = CTrade.mainCtrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                String text = moneyCtrl.getAttr(ControlKeys.VALUE);
                CodeEntry tmpCode = TradeSession.dictionary.lookup(text);
                int index = tmpCode.typeCode - 48;
                moneyCtrlHide.setAttr(ControlKeys.VALUE, "" + index, (Vector) null);
                return 0;
            } else if (onOk.equals(commandName)) {
                int ctrlId;
                EmBaseCtrl tableCtrl;
                ctrlId = FieldCodes.toInt(commandArgs[0]);
                tableCtrl = CTrade.mainCtrl.findCtrl(ctrlId);
                return (tableCtrl != null) && tableCtrl.validate() ? 0 : -1;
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
                        ctrl1 = (EmInputCtrl) CTrade.mainCtrl.findCtrl(ctrlId1);
                        ctrl2 = (EmInputCtrl) CTrade.mainCtrl.findCtrl(ctrlId2);
                        if (ctrl1 != null && ctrl2 != null) {
                            if (FieldCodes.toInt(ctrl2.getText()) == 0) {
                                CTrade.netManager.alert("系统提示",
                                        "买入数量不能为0!", "确定");
                                return -1;
                            }
                            if (FieldCodes.toInt(ctrl1.getText()) != 1) {
                                long l1 = FieldCodes.toInt(ctrl2.getText());
                                long l2 = FieldCodes.toInt(ctrl1.getText());
                                if (l1 % l2 != 0) {
                                    String s = "买入数量不是" + (int) l2 + "的整数倍";
                                    CTrade.netManager.alert("系统提示", s, "确定");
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
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrl(ctrlId);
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
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrl(ctrlId);
                    listId = FieldCodes.toInt(commandArgs[2]);
                } else if (commandArgs.length == 4) {
                    int ctrlId = -1;
                    map = new ValueMap();
                    ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    if (ctrl instanceof EmClassCtrl) {
                        map.putAll(((EmClassCtrl) ctrl).getAccessHandler());
                    } else if (ctrl instanceof EmInputCtrl) {
                        if (((EmInputCtrl) ctrl).getSelectedInfo() != null) {
                            map.putEntry(ctrl.getSelectedInfo());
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
                    tableCtrl = (EmClassCtrl) CTrade.mainCtrl.findCtrl(ctrlId);
                    listId = FieldCodes.toInt(commandArgs[3]);
                }
                // Nothing is submitted unless the table exists and its validate call succeeds;
                // otherwise -1 is returned.
                if (tableCtrl != null) {
                    if (tableCtrl.validate()) {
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
                        String buyOrSell = user_ctrl.getAttr(ControlKeys.VALUE);
                        if (map != null) {
                            params.putAll(map);
                        }
                        // setExtraParams must run before submit so the submission sees the merged
                        // map, and CTrade.isOrderConsign is set just before submit. The list id is
                        // kept for getRequestId, and the return value 1 marks the request as
                        // pending.
                        tableCtrl.setExtraParams(params);
                        CTrade.isOrderConsign = true;
                        tableCtrl.submit(ids, buyOrSell, listId);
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
                    EmBaseCtrl errorCtrl = cur_ctrl.findCtrl(errorCtrlId);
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
                        CTrade.netManager.alert("系统提示", realMsg, "确定").setOnDismissListener(
                                new OwnerDismissListener(this, user_ctrl, hashMap, iList));
                    } else {
                        CTrade.netManager.alert("系统提示", errorMsg, "确定").setOnDismissListener(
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    if (ctrl != null) {
                        if (ctrl.getDialog() != null) {
                            ctrl.getDialog().dismiss();
                        } else if (ctrl.getPopup() != null) {
                            ctrl.getPopup().dismiss();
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    if (ctrl != null) {
                        if (ctrl.getDialog() != null) {
                            ctrl.getDialog().dismiss();
                        } else if (ctrl.getPopup() != null) {
                            ctrl.getPopup().dismiss();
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
                    b = ((EmInputCtrl) user_ctrl).showList(ctrlId);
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    if (ctrl == null) {
                        ctrl = CTrade.titleCtrl.findCtrl(ctrlId);
                    }
                    String idTail = commandArgs[1];
                    if (ctrl != null) {
                        ctrl.invoke(ctrl, idTail);
                    }
                    return 0;
                } else {
                    return -1;
                }
            } else if (callRequest.equals(commandName)) {
                if (commandArgs.length == 2) {
                    int ctrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    String idTail = commandArgs[1];
                    if (ctrl != null)
                        ctrl.invoke(ctrl, idTail);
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
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrl_index);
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
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    if (((EmClassStackPage) ctrl).showNext() == false)
                        return -1;
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (hasNext.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    EmClassStackPage page = (EmClassStackPage) ctrl;
                    ActionManager.getInstance().skipCurrent(user_ctrl);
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
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    if (((EmClassStackPage) ctrl).showPrev() == false)
                        return -1;
                    return 0;
                } else { // error current ctrl is not class page type
                    return -1;
                }
            } else if (hasPrev.equals(commandName)) {
                int ctrl_index = FieldCodes.toInt(commandArgs[0]);
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrl_index);
                if (ctrl instanceof EmClassStackPage) {
                    EmClassStackPage page = (EmClassStackPage) ctrl;
                    ActionManager.getInstance().skipCurrent(user_ctrl);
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
                    cur_ctrl.fillValues(map);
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
                EmBaseCtrl user = CTrade.mainCtrl.findCtrl(user_ctrl_id);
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(field_code);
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
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrl(listIndex);
                    Integer removePos = (Integer) user_ctrl.getTag();
                    if (listCtrl != null && removePos.intValue() >= 0) {
                        if (removeCustomInfo(fileName, removePos.intValue())) {
                            listCtrl.getItems().removeElementAt(removePos);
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
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrl(listCtrlId);
                    Vector globalVec = TradeSession.userInfo.records;
                    if (listCtrl != null) {
                        Vector checkedVec = filterRecords(commandArgs[1], globalVec);
                        ActionManager.getInstance().skipCurrent(user_ctrl);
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
                    ActionManager.getInstance().skipCurrent(user_ctrl);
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
                    EmBaseCtrl ctrl = cur_ctrl.findCtrl(ctrlId);
                    if (ctrl != null) {
                        if (fieldId == 8103) {
                            TradeSession.userInfo.clientCode = ctrl.getAttr(ControlKeys.VALUE);
                        } else if (fieldId == 8174) {
                            TradeSession.userInfo.fundAccount = ctrl.getAttr(ControlKeys.VALUE);
                        } else if (fieldId == 8361) {
                            TradeSession.userInfo.branchCode = ctrl.getAttr(ControlKeys.VALUE);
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
                    EmBaseCtrl ctrl = cur_ctrl.findCtrl(ctrlId);
                    if (ctrl != null) {
                        if (ctrlId == 8103) {
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.clientCode, (Vector) null);
                        } else if (ctrlId == 8174) {
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.fundAccount, (Vector) null);
                        } else if (ctrlId == 8361) {
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.branchCode, (Vector) null);
                        } else {
                            ctrl.setRecords(globalVec);
                        }
                    }
                } else if (commandArgs.length == 2) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrl(listCtrlId);
                    if (listCtrl != null) {
                        Vector fieldVec = filterRecords(commandArgs[1], globalVec);
                        if (fieldVec != null) {
                            if (listCtrl instanceof EmInputCombo || listCtrl instanceof EmClassCtrl) {
                                listCtrl.setRecords(fieldVec);
                            } else {
                                if (fieldVec.size() > 0) {
                                    listCtrl.setValue(((ValueMap) fieldVec.get(0)).toText());
                                }
                            }
                        }
                    }
                }
                return 0;
            } else if (localSet.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl listCtrl = CTrade.mainCtrl.findCtrl(listCtrlId);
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
                            listCtrl.setRecords(recordVec);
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
                    EmInputCombo siteCtrl = (EmInputCombo) CTrade.mainCtrl.findCtrl(field1);
                    if (refresh) {
                        if (CTrade.instance.siteList.size() > 0) {
                            CTrade.instance.siteList.clear();
                        }
                        UpdateManager updateMgr = new UpdateManager();
                        String updateInfo = "http://203.0.113.10:8040/info/update/" + CTrade.channelId;
                        CTrade.instance.getContext();
                        int version = CTrade.updateVersion;
                        int build = CTrade.updateBuild;
                        updateMgr.checkUpdate(updateInfo, false);
                    }
                    if (refresh && siteCtrl != null && CTrade.instance.siteList.size() > 0) {
                        siteCtrl.clearValue();
                        for (ValueMap m : (Vector<ValueMap>) CTrade.instance.siteList) {
                            ValueMap tmpMap = new ValueMap();
                            if (m.count() > 0) {
                                if (m.getFields().size() > 1) {
                                    tmpMap.put(field1, m.getString(0));
                                    tmpMap.put(field2, m.getString(1));
                                    vec.add(tmpMap);
                                }
                            }
                        }
                        if (vec.size() > 0) {
                            siteCtrl.setRecords(vec);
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                    if (ctrl != null) {
                        if (ctrlId == 8845) {
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.clientCode, (Vector) null);
                        } else if (ctrlId == 8226) {
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.branchCode.trim(), (Vector) null);
                        }else if(ctrlId == 8102){
                            ctrl.setAttr(ControlKeys.VALUE, ((ValueMap)TradeSession.userInfo.records.get(0)).getString(8102), (Vector) null);
                        }else if(ctrlId == 8104){
                            ctrl.setAttr(ControlKeys.VALUE, TradeSession.userInfo.clientCode, (Vector) null);
                        }
                    }
                }
                return 0;
            } else if(changeLen.equals(commandName)){
                Iterator iterator = iList.iterator();
                while (iterator.hasNext()) {
                    ValueMap _vm = (ValueMap)iterator.next();
                    for (Map.Entry entry : (Set<Map.Entry>) _vm.getFields().entrySet()){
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
                EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(ctrlId);
                if (ctrl instanceof EmInputEdit) {
                    EmInputEdit _ctrl = (EmInputEdit) ctrl;
                    if((_ctrl.getInputText() == null) || (_ctrl.getInputText().length() == 0)){
                        return -1;
                    }else{
                        return 0;
                    }
                }
            } else if(setZXJC.equals(commandName)){
                int ctrl1Id = FieldCodes.toInt(commandArgs[0]);
                int ctrl2Id = FieldCodes.toInt(commandArgs[1]);
                EmBaseCtrl inp = CTrade.mainCtrl.findCtrl(ctrl1Id);
                EmBaseCtrl cbx = CTrade.mainCtrl.findCtrl(ctrl2Id);
                if (inp instanceof EmInputEdit) {
                    EmInputEdit _inp = (EmInputEdit) inp;
                    
                    // The queues are filled only while ctrlQueue is empty, and positions line up
                    // only when each record carries both the threshold field and the value field.
                    if(iList !=null && ctrlQueue.size() == 0 ){
                        Iterator iterator = iList.iterator();
                        while (iterator.hasNext()) {
                            ValueMap _vm = (ValueMap)iterator.next();
                            for (Map.Entry entry : (Set<Map.Entry>) _vm.getFields().entrySet()){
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
                                cbx.setAttr(ControlKeys.VALUE, actionQueue.get(j).toString(), (Vector) null);
                            }
                        }
                        
                    }
                }
                return 0;
            } else if (checkPwd.equals(commandName)) {
                EmBaseCtrl moneyCtrl1 = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                EmBaseCtrl moneyCtrl2 = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                EmBaseCtrl moneyCtrl3 = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[2]));
                if (moneyCtrl1 != null && moneyCtrl2 != null && moneyCtrl3 != null) {
                    String text1 = moneyCtrl1.getAttr(ControlKeys.VALUE);
                    String text2 = moneyCtrl2.getAttr(ControlKeys.VALUE);
                    String text3 = moneyCtrl3.getAttr(ControlKeys.VALUE);

                    if (text1 == null || text1.length() == 0) {
                        CTrade.netManager.alert("系统提示",
                                "旧密码不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text2 == null || text2.length() == 0) {
                        CTrade.netManager.alert("系统提示",
                                "新密码不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text3 == null || text3.length() == 0) {
                        CTrade.netManager.alert("系统提示",
                                "密码确认不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    if (text1.equals(text2)) {
                        CTrade.netManager.alert("系统提示",
                                "新密码不能与旧密码相同，请重新输入！", "确定").setOnDismissListener(
                                new RefreshBothDismissListener(this, moneyCtrl2, moneyCtrl3));
                        return -1;
                    }
                    if (!text2.equals(text3)) {
                        CTrade.netManager.alert("系统提示",
                                "两次密码输入不一致，请重新输入！", "确定").setOnDismissListener(
                                new UpdateDismissListener(this, moneyCtrl3));
                        return -1;
                    }
                    return 0;
                }
            } else if (checkEntrust.equals(commandName)) {
                if (commandArgs.length == 2) {
                    EmBaseCtrl qtyCtrl1 = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[0]));
                    EmBaseCtrl qtyCtrl2 = cur_ctrl.findCtrl(FieldCodes.toInt(commandArgs[1]));
                    if (qtyCtrl1 != null && qtyCtrl2 != null) {
                        int qty1 = FieldCodes.toInt(qtyCtrl1.getAttr(ControlKeys.VALUE));
                        int qty2 = FieldCodes.toInt(qtyCtrl2.getAttr(ControlKeys.VALUE));
                        if (qty2 != 0) {
                            if (qty1 == 0) {
                                CTrade.netManager.alert("系统提示",
                                        "委托数量不能为0，请重新输入！", "确定").setOnDismissListener(
                                        new RefreshDismissListener(this, qtyCtrl1));
                                return -1;
                            } else if (qty1 % qty2 != 0) {
                                CTrade.netManager.alert("系统提示", "委托数量必须为" + qty2 + "的整数倍，请重新输入！",
                                        "确定").setOnDismissListener(
                                        new ReloadDismissListener(this, qtyCtrl1));
                                return -1;
                            }
                            return 0;
                        }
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
                            ControlKeys.getInstance().bindRule(index[i], row);
                        }
                    }
                }
                return 0;
            } else if (setRulesExtension.equals(commandName)) {
                try {
                    if (commandArgs.length == 2) {
                        int ctrlId1 = FieldCodes.toInt(commandArgs[0]);
                        int ctrlId2 = FieldCodes.toInt(commandArgs[1]);
                        EmBaseCtrl ruleCtrl = CTrade.mainCtrl.findCtrl(ctrlId1);
                        EmBaseCtrl rateCtrl = CTrade.mainCtrl.findCtrl(ctrlId2);
                        if (ruleCtrl != null && rateCtrl != null) {
                            EmInputCtrl rate = (EmInputCtrl) rateCtrl;
                            if (rate != null) {
                                ruleCtrl.applyRule(rate.getInputValue());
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
                KeyRouter.shutdown();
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
                ActionManager.getInstance().skipCurrent(user_ctrl);
                final boolean toolbarShown = isToolbarReady();
                if (toolbarShown) {
                    ActionManager.getInstance().retrySuccess(user_ctrl);
                } else {
                    ActionManager.getInstance().retryFailure(user_ctrl);
                }
                return 0;
            } else if (onBackStock.equals(commandName)) {
                ActionManager.getInstance().skipCurrent(user_ctrl);
                final boolean isTrade = isTradeStateOpen();
                if (isTrade) {
                    ActionManager.getInstance().retrySuccess(user_ctrl);
                } else {
                    ActionManager.getInstance().retryFailure(user_ctrl);
                }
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
                EmBaseCtrl ctrl = cur_ctrl.findCtrl(connectCtrlId);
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
                    EmBaseCtrl ctrl = cur_ctrl.findCtrl(connectCtrlId);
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
                        if (ctrl.getDialog() != null || ctrl.getPopup() != null)
                            return -1;
                        int column_name = FieldCodes.toInt(commandArgs[2]);
                        AccessBase item = CtrlFactory.getInstance().findItem(column_name);
                        if (ctrl != null && item != null) {
                            ValueMap map = ctrl.getSelectedRow();
                            if (map != null && map.hasField(column_index)) {
                                ValueMap tmpMap = new ValueMap();
                                tmpMap.put(column_index, map.getText(column_index));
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
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(listCtrlId);
                    if (ctrl != null && ctrl.getList() != null) {
                        ctrl.refreshList();
                        return 0;
                    }
                }
                return -1;
            } else if (closeList.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int listCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(listCtrlId);
                    if (ctrl instanceof EmInputCtrl) {
                        if (((EmInputCtrl) ctrl).closeList()) {
                            return 0;
                        }
                    }
                }
                return -1;
            } else if (startLocker.equals(commandName)) {
                if (commandArgs.length == 1) {
                    int refreshCtrlId = FieldCodes.toInt(commandArgs[0]);
                    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrl(refreshCtrlId);
                    if (ctrl != null) {
                        int refreshSecond = FieldCodes.toInt(ctrl.getAttr(ControlKeys.VALUE));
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
                EmInputCombo ctrl = (EmInputCombo) CTrade.mainCtrl.findCtrl(resultCtrlId);
                if (CTrade.instance.selectionIndex >= 0 && CTrade.instance.selectionIndex <= (ctrl.getOptions().length - 1)) {
                    ctrl.selectIndex(CTrade.instance.selectionIndex);
                } else {
                    ctrl.selectIndex((int) (Math.random() * ctrl.getOptions().length));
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
