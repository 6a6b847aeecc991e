/*
 * Confirmation memo built by BuyClickListener2; confirming sends the buy order, type byte 2, with
 * the owner pager's data state.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

@SuppressWarnings("all")
final class BuyMemo extends CBlockMemo {

	final BuyClickListener2 owner;

	BuyMemo(
	final BuyClickListener2 owner, final Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onConfirm() {
		CStock.currentInstance.sendTradeOrder((byte) 2, this.owner.pager.dataState);
	}
}
