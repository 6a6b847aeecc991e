/*
 * Builds trade request packets from the logged-in user's details and a page's variable maps,
 * registers the reply listener under a command name and hands the packet to TradeSession for
 * sending. getCommandName maps 1503 to network_login, 1605 to query_key, 523333 to refresh and
 * every other id to entrust. The static send and the instance buildRequest fill the request fields
 * the same way, but buildRequest also needs a control and, for ordinary requests, a session
 * buffer. Each built packet replaces all of EntrustCache with its own entry. dispatchResponse
 * routes replies by name onto the control's handler as posted tasks.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.cache.EntrustCache;
import cn.galvizo.trade.handler.LoginResponseHandler;
import cn.galvizo.trade.handler.PublicKeyResponseHandler;
import cn.galvizo.trade.stock.code.CodeEntry;
import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.ctrls.packet.RequestWriter;
import cn.galvizo.trade.ctrls.packet.ResponseReader;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassTable;
import cn.galvizo.trade.main.CTrade;

import java.util.Vector;

/**
 * 请求包分发器
 *
 */
public final class RequestDispatcher {
    /**
     * Created lazily by getInstance.
     */
    private static RequestDispatcher instance = null;

    /**
     * Filled only by getInstance, so getInstance must have run before the static send or any
     * sending method uses it.
     */
    private static TradeSession sessionManager = null;

    /**
     * Updated whenever a login request is built, by send or by buildRequest.
     */
    public static long lastLoginTime = 0L;
    public static long lastRefreshTime = 0L;

    /**
     * Reset to 0 by buildRequest each time it builds a login request.
     */
    public long loginStartTime = 0;
    /**
     * 构造函数，初始化业务分发器
     *
     */
    private RequestDispatcher() {
    }

    /**
     * 获取分发器对象
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }

        if (sessionManager == null)
            sessionManager = TradeSession.getInstance();

        return instance;
    }

    /**
     * Never returns null, since every id falls into some case, so the name != null checks below
     * always pass.
     */
    private static String getCommandName(int packetId) {
        String packetName;

        switch (packetId) {
            case 1503:
                packetName = "network_login";
                break;

            case 1605:
                packetName = "query_key";
                break;

            case 523333:
                packetName = "refresh";
                break;

            default:
                packetName = "entrust";
        }


        return packetName;
    }

    /**
     * 发送请求包
     *
     * @param id           包ID
     * @param notifyObject 回调对象，负责接收该包的返回通知消息
     * @param storages     本地缓存变量
     */
    public static void send(int id, ResponseListener notifyObject, Vector storages, int tabId) {
        // Fills a field map from the session user and the page's maps, builds the packet that
        // matches the command name, caches the request data, then registers notifyObject and
        // dispatches. Nothing is sent when no packet can be built.
        Packet2 packet = null;
        ValueMap m = null;
        String name = getCommandName(id);
        if (name != null) {
            // The common fields come from the logged-in user; tabId is stored alongside them.
            m = new ValueMap();
            if (TradeSession.userInfo != null) {
                m.put(8331, TradeSession.userInfo.branchId);
                m.put(8361, TradeSession.userInfo.customerId.trim());
                m.put(8174, TradeSession.userInfo.account);
                m.put(8103, TradeSession.userInfo.accountAlias);

                m.put(8389, TradeSession.userInfo.accountType);
                m.put(8363, tabId);

                //设置交易权限
                if (storages != null && storages.size() > 0) {
                    // The page's maps are changed in place. When field 8105 is six characters
                    // long, 8467 receives its integer value, plus 1000000 if the dictionary entry
                    // needs an offset. For example, a getInt result of 123456 gives 1123456 with
                    // the offset and 123456 otherwise, or when there is no dictionary entry.
                    for (int i = 0; i < storages.size(); i++) {
                        ValueMap map = (ValueMap) storages.get(i);
                        String code = map.getString(8105);
                        if (code != null && code.length() == 6) {
                            CodeEntry cpe = TradeSession.dictionary.find(code);
                            map.put(8467, cpe != null ? cpe.needsOffset() ? 1000000 + map.getInt(8105) : map.getInt(8105) : map.getInt(8105));//交易权限
                        }

                        // A missing 8102 is copied from the user's records whose 8101 matches; the
                        // loop does not stop, so the last matching record with a non-null 8102
                        // wins.
                        if (map.containsKey(8101) && !map.containsKey(8102)) {
                            Vector holders = TradeSession.userInfo.records;
                            String bs = map.getString(8101);
                            if (holders != null) {
                                for (int j = 0; j < holders.size(); j++) {
                                    String s = ((ValueMap) holders.get(j)).getString(8101);
                                    if (bs != null &&
                                            bs.equals(s)) {
                                        s = ((ValueMap) holders.get(j)).getString(8102);
                                        if (s != null)
                                            map.put(8102, s);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //设置查询权限
                if (storages != null && storages.size() == 1) {
                    // Without a logged-in user, the entries are copied only when exactly one map
                    // is given.
                    ValueMap map = (ValueMap) storages.get(0);
                    m.putEntry(map.getEntry(8363));
                    m.putEntry(map.getEntry(8389));
                    m.putEntry(map.getEntry(8361));
                    m.putEntry(map.getEntry(8103));
                }
            }


            RequestWriter writer = null;
            // 回报ID
            if (name.equals("network_login")) {
                // For login, the time is recorded, loggedIn is set from field 8177 of the first
                // map when present (true only for '1'), and channel 0 is selected before the login
                // packet is built.
                lastLoginTime = System.currentTimeMillis();
                if (storages != null && storages.size() > 0 && ((ValueMap) storages.get(0)).containsKey(8177))
                    TradeSession.loggedIn = ((ValueMap) storages.get(0)).parseByte(8177) == '1';

                //指定登录通道
                TradeSession.getInstance().channel = 0;
                packet = TradeSession.buildLoginRequest("0123456789", "guest", "");
            } else if (name.equals("query_key")) {
                // The key query clears the session buffer before building its packet.
                sessionManager.buffer = null;
                packet = TradeSession.createHeartbeatRequest();
            } else {
                // Ids 523 and 4010 use the openView/bindItem variants called with false and a
                // plain request; every other id uses bind and an async request.
                if (id == 523 || id == 4010) {
                    ResponseReader reader = CTrade.styleConfig.openView(id, false);
                    writer = CTrade.styleConfig.bindItem(id, false, m, storages);
                    packet = TradeSession.createRequest(id, writer, reader);
                } else {
                    ResponseReader reader = CTrade.styleConfig.openView(id);
                    writer = CTrade.styleConfig.bind(id, m, storages);
                    packet = TradeSession.createAsyncRequest(id, writer, reader);
                }
            }

            // Only the latest request is kept: login and key packets have no writer, so the field
            // map is cached, otherwise the writer is.
            if (packet != null) {
                if (writer == null) {
                    EntrustCache.clearAll();
                    EntrustCache.put(id, m);
                } else {
                    EntrustCache.clearAll();
                    EntrustCache.put(id, writer);
                }

                packet.setId(id);
            }
        }

        if (packet != null) {
            String s = getCommandName(id);

            // 注册回调对象
            sessionManager.registerListener(s, notifyObject);

            // 发送数据
            packet.setName(s);
            // The listener is registered under the same name that the packet carries.
            sessionManager.dispatch(packet);
        }
    }

    /**
     * 接收数据包
     *
     * @param rsp    应答数据对象
     * @param notify 通知对象
     */
    public static boolean dispatchResponse(Packet2 rsp, EmClassCtrl notify) {
        // The access timer is reset first. Packets not marked done also get a CtrlRefreshTask. The
        // reply is then cast to the handler class its name implies and a task is posted on the
        // control's handler, so a name that does not match the packet class throws
        // ClassCastException. Always returns true.
        String packetName = rsp.getName();
        // 停止定时器
        notify.resetAccessTask();

        long duration = System.currentTimeMillis();
        System.out.println("xyz>>>>0000receiveMessage收包号：" + rsp.getId());

        if (!rsp.isDone())
            notify.getHandler().post(new CtrlRefreshTask(notify));

        int packetId = rsp.getId();

        if (packetName.equals("network_login")) {
            LoginResponseHandler loginCallback = (LoginResponseHandler) rsp;
            notify.getHandler().post(
                    new RequestCompleteTask(rsp, loginCallback, notify, packetId));
        } else if (packetName.equals("query_key")) {
            PublicKeyResponseHandler ek = (PublicKeyResponseHandler) rsp;
            notify.getHandler().post(new TradeActionTask(ek, packetId));
        }

        // 普通请求
        if (packetName.equals("entrust") || packetName.equals("refresh")) {
            CommonEntrustPackage p = (CommonEntrustPackage) rsp;
            notify.getHandler().post(new PackageReceiveTask(rsp, p, packetId, notify));
        }

        return true;
    }

    /**
     * 请求重新登录
     */
    public static void relogin() {
        if (CTrade.mainCtrl != null) {
            CTrade.mainCtrl.applyItemValue(CTrade.mainCtrl, "relogin");
        }
    }

    /**
     * 构建请求包
     *
     * @param id       包ID
     * @param ctrl
     * @param storages
     * @return 请求包，无法构建时为null
     */
    private Packet2 buildRequest(int id, EmClassCtrl ctrl, Vector storages) {
        new StringBuilder("gc---------storages.size()>").append(storages != null ? storages.size() : storages).toString();
        Packet2 packet = null;
        ValueMap m = null;
        String name = getCommandName(id);
        // A null control yields null, with nothing cached or sent.
        if (name != null && ctrl != null) {
            m = new ValueMap();
            if (TradeSession.userInfo != null) {
                m.put(8331, TradeSession.userInfo.branchId);
                m.put(8361, TradeSession.userInfo.customerId.trim());
                m.put(8174, TradeSession.userInfo.account);
                m.put(8103, TradeSession.userInfo.accountAlias);
                m.put(8389, TradeSession.userInfo.accountType);
                // The tab index is set only for an initialized EmClassTable; other controls leave
                // 8363 unset.
                if (ctrl instanceof EmClassTable) {
                    EmClassTable listCtrl = (EmClassTable) ctrl;
                    if (listCtrl.isInitialized()) 
                        m.put(8363, listCtrl.getBranchIndex());
                }

                //设置交易权限
                if (storages != null && storages.size() > 0) {
                    for (int i = 0; i < storages.size(); i++) {
                        ValueMap map = (ValueMap) storages.get(i);
                        String code = map.getString(8105);
                        if (code != null && code.length() == 6) {
                            CodeEntry cpe = TradeSession.dictionary.find(code);
                            map.put(8467, cpe != null ? cpe.needsOffset() ? 1000000 + map.getInt(8105) : map.getInt(8105) : map.getInt(8105));//交易权限
                        }

                        if (map.containsKey(8101) && !map.containsKey(8102)) {
                            Vector holders = TradeSession.userInfo.records;
                            String bs = map.getString(8101);
                            if (holders != null) {
                                for (int j = 0; j < holders.size(); j++) {
                                    String s = ((ValueMap) holders.get(j)).getString(8101);
                                    if (bs != null &&
                                            bs.equals(s)) {
                                        s = ((ValueMap) holders.get(j)).getString(8102);
                                        if (s != null)
                                            map.put(8102, s);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //设置查询权限
                if (storages != null && storages.size() == 1) {
                    ValueMap map = (ValueMap) storages.get(0);
                    m.putEntry(map.getEntry(8363));
                    m.putEntry(map.getEntry(8389));
                    m.putEntry(map.getEntry(8361));
                    m.putEntry(map.getEntry(8103));
                }
            }

            RequestWriter writer = null;
            // 回报ID
            if (name.equals("network_login")) {
                loginStartTime = 0;
                lastLoginTime = System.currentTimeMillis();
                if (storages != null && storages.size() > 0 && ((ValueMap) storages.get(0)).containsKey(8177))
                    TradeSession.loggedIn = ((ValueMap) storages.get(0)).parseByte(8177) == '1';

                //指定登录通道
                TradeSession.getInstance().channel = 0;
                packet = TradeSession.buildLoginRequest("0123456789", "guest", "");
            } else if (name.equals("query_key")) {
                packet = TradeSession.createHeartbeatRequest();
            } else if (TradeSession.getInstance().buffer != null) {
                if (id == 523 || id == 4010) {
                    ResponseReader reader = CTrade.styleConfig.openView(id, false);
                    writer = CTrade.styleConfig.bindItem(id, false, m, storages);
                    packet = TradeSession.createRequest(id, writer, reader);
                } else {
                    ResponseReader reader = CTrade.styleConfig.openView(id);
                    writer = CTrade.styleConfig.bind(id, m, storages);
                    packet = TradeSession.createAsyncRequest(id, writer, reader);
                }
            } else {
                return null;
            }

            if (packet != null) {
                if (writer == null) {
                    EntrustCache.clearAll();
                    EntrustCache.put(id, m);
                } else {
                    EntrustCache.clearAll();
                    EntrustCache.put(id, writer);
                }

                packet.setId(id);
            }
        }

        return packet;
    }

    /**
     * 发送自动刷新包
     *
     * @param id       包ID
     * @param ctrl     该包的控件
     * @param storages 变量
     */
    public final void sendWithRefresh(int id, EmClassCtrl ctrl, Vector storages) {
        // Any id is sent under the refresh name, so dispatchResponse treats its reply as a
        // refresh; id 523 is marked done, so its reply posts no CtrlRefreshTask.
        Packet2 packet = buildRequest(id, ctrl, storages);
        if (packet != null) {
            if (id == 523)
                packet.markDone();

            // 注册回调对象
            String s = getCommandName(523333);
            sessionManager.registerListener(s, ctrl);

            // 发送数据
            packet.setName(s);
            sessionManager.dispatch(packet);
        }
    }

    /**
     * 发送请求包并设置控制启动时钟
     *
     * @param id       包ID
     * @param ctrl     该包的控件
     * @param storages 变量
     */
    public final void sendAndNotify(int id, EmClassCtrl ctrl, Vector storages) {
        // Builds and sends like sendWithRefresh but under the id's own command name, and posts a
        // LoginStatusTask for the control first.
        Packet2 packet = buildRequest(id, ctrl, storages);
        if (packet != null) {
            String s = getCommandName(id);

            // 注册回调对象
            sessionManager.registerListener(s, ctrl);

            // Posted before dispatch, on the control's own handler, so the loading dialog is up
            // before the reply's CtrlRefreshTask can close it.
            ctrl.getHandler().post(new LoginStatusTask(this, s, ctrl));

            // 发送数据
            packet.setName(s);
            sessionManager.dispatch(packet);
        }
    }
}
