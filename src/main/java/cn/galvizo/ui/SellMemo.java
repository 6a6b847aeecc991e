/*
 * Confirmation memo built by SellClickListener; confirming sends the sell order, type byte 1, with
 * the owner pager's data state.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

@SuppressWarnings("all")
final class SellMemo extends CBlockMemo {

	final SellClickListener owner;

	SellMemo(
	final SellClickListener owner, final Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onConfirm() {
		CStock.currentInstance.sendTradeOrder((byte) 1, this.owner.pager.dataState);
	}
}
