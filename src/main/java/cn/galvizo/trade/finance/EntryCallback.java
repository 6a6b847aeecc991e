/*
 * Action callback that reports a loaded finance page with the account and identity card read from
 * stored preferences.
 */
package cn.galvizo.trade.finance;

import cn.galvizo.trade.action.ActionCallback;

final class EntryCallback implements ActionCallback {

	final TradeEntry entry;

	EntryCallback(TradeEntry entry) {
		this.entry=entry;
	}

	@Override
	public final void execute() {
		TradeEntry.listener.onFinanceResult(true, TradeEntry.getAccount(), TradeEntry.getIdentityCard());
	}
}
