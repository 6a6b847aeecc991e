/*
 * Runnable that ends a key request. It clears the trade request state, then fires the failure
 * action for the slot when keyFlag is 0 and the success action for any other value.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.handler.PublicKeyResponseHandler;
import cn.galvizo.trade.main.CTrade;

final class TradeActionTask implements Runnable {

	private final PublicKeyResponseHandler response;
	private final int slot;
	
	TradeActionTask(PublicKeyResponseHandler response, int slot) {
		this.response=response;
		this.slot=slot;
	}

	@Override
	public final void run() {
		//重置交易请求状态
		CTrade.tradeState=0;

		if (response.keyFlag == 0) {
			ActionManager.getInstance().dispatchFailure(slot);
		} else {
			ActionManager.getInstance().dispatchSuccess(slot);
		}
	}
}
