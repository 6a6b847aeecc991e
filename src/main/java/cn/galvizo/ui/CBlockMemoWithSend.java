/*
 * A memo block that, when confirmed, sends a trade order through the current CStock instance,
 * passing 0 and the owner's data state.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

final class CBlockMemoWithSend extends CBlockMemo {
    final CBlock owner;

    CBlockMemoWithSend(CBlock block, Context context) {
        super(context);
        owner = block;
    }

    @Override
    protected final void onConfirm() {
        CStock.currentInstance.sendTradeOrder((byte) 0, owner.dataState);
    }
}
