/*
 * Handles one received response on a Runnable. On success it looks up the ResponseReader for the
 * request id in CTrade.styleConfig and stores the response message in its header under key 4444.
 * It then branches on the request id: login data goes into TradeSession.userInfo and preferences,
 * refresh results go to the auto-refresh control, and everything else goes to ActionManager. The
 * reader is then cached in EntrustCache. On failure it builds a header holding only the message
 * and dispatches it as a failure.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.cache.EntrustCache;
import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.ctrls.packet.ResponseReader;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassTable;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.protocol.model.UserInfo;
import cn.galvizo.trade.response.ResponseHandler;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.Vector;

final class PackageReceiveTask implements Runnable {
	private final CommonEntrustPackage response;
	private final Packet2 packet;
	private final int requestId;
	private final EmClassCtrl ctrl;

	PackageReceiveTask(Packet2 packet, CommonEntrustPackage response, int requestId, EmClassCtrl ctrl) {
		this.packet = packet;
		this.response = response;
		this.requestId = requestId;
		this.ctrl = ctrl;
	}

	@Override
	public void run() {
		System.out.println("rx>>>>1111receiveMessage收包号：" + packet.getId() + "::是否成功: " + response.isOk());
		//收包成功返回
		if (response.isOk()) {
			//取得返回字段内容
			ResponseReader dr = CTrade.styleConfig.getView(requestId);
			// Without a reader only dispatchSuccess is called, with no header or records, yet the
			// cache put below still runs with that null reader.
			if (dr != null) {
				ValueMap headerData = dr.header;
				Vector mapData = dr.records;
				if (headerData != null) {
					//保存返回信息
					headerData.put(4444, response.message);
					// Selection on a table control is turned on only when header byte 8390 equals
					// the character 1.
					byte single = headerData.parseByte(8390);
					if (ctrl instanceof EmClassTable) {
						((EmClassTable) ctrl).setSelectable(single == '1');
					}
				}
				if (requestId == 3001) {
					TradeSession sess = TradeSession.getInstance();
					ResponseHandler handler = sess.getResponseHandler();
					// When CTrade.loggedIn2 is set, the flag is cleared, all actions are cleared
					// and an alert is shown, and nothing is dispatched for this response.
					if (CTrade.loggedIn2) {
						CTrade.loggedIn2 = false;
						ActionManager.getInstance().clearAll();
						CTrade.instance.showAlert("网络错误", "您的操作已超时,请重新尝试！", "确定");
					} else {
						TradeSession.userInfo = new UserInfo();
						// The user fields come from the first access handler of ctrl, so ctrl must
						// be non-null with at least one ValueMap handler.
						ValueMap m = (ValueMap) ctrl.getAccessHandlers().get(0);
						TradeSession.userInfo.branchId = m.getInt(8331);
						TradeSession.userInfo.serverType = m
								.getInt(8363);
						TradeSession.userInfo.accountType = m.getInt(8389);
						TradeSession.userInfo.accountAlias = m.getString(8103);
						TradeSession.userInfo.accountTypeName = m.getString(8845);
						TradeSession.userInfo.account = m.getString(8174);
						TradeSession.userInfo.loginType = m.parseByte(8370);
						TradeSession.userInfo.records = mapData; //保存返回信息
						CTrade.userPrefs.edit().putString("Account", m.getString(8174)).commit();
						// Per-record fields are copied only when at least one record came back,
						// and they come from the first record alone.
						if (mapData != null && mapData.size() > 0) {
							TradeSession.userInfo.customerId = ((ValueMap) mapData
									.get(0)).getString(8361);
							TradeSession.userInfo.userCode = ((ValueMap) mapData
									.get(0)).getString(8863);
							TradeSession.userInfo.identityCard = ((ValueMap) mapData
									.get(0)).getString(8466);
							CTrade.userPrefs.edit().putString("IdentityCard",
									TradeSession.userInfo.identityCard).commit();
							CTrade.userPrefs.edit().putString("UserCode",
									TradeSession.userInfo.userCode).commit();
							String broker = ((ValueMap) mapData
									.get(0)).getString(8331);
							TradeSession.userInfo.branchCode = broker;
						}
						ActionManager.getInstance().dispatchSuccessFull(requestId, headerData, mapData);
					}
				} else if (requestId == 523 && packet.isDone()) {
					ActionExecutor.updateClassCtrl(AutoRefreshThread.getInstance().getFuncId(), mapData);
				} else if (requestId == 3061) {
					// Records are appended to the list saved by the 3001 branch, so userInfo must
					// already have been built with non-null records.
					TradeSession.userInfo.records.addAll(mapData);
					ActionManager.getInstance().dispatchSuccessFull(requestId, headerData, mapData);
				} else { //分发到应用层
					ActionManager.getInstance().dispatchSuccessFull(requestId, headerData, mapData);
				}
			} else {
				ActionManager.getInstance().dispatchSuccess(requestId);
			}

			//把返回信息存入缓存
			EntrustCache.getInstance().put(requestId, dr);
		} else { //返回失败
			String eno = "error message     " + response.message;
			// The failure header carries the message under the same key 4444 as on success, and
			// the record list holds that header as its only element.
			ValueMap headerData = new ValueMap();
			headerData.put(4444, response.message);
			Vector mapData = new Vector();
			mapData.add(headerData);
			ActionManager.getInstance().dispatchFailureFull(requestId, headerData, mapData);
			if (requestId == 3001) {
				TradeSession sess = TradeSession.getInstance();
				ResponseHandler handler = sess.getResponseHandler();
				if (handler != null)
					;
			}
		}
	}
}
