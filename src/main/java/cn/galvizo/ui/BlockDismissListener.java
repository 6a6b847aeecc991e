/*
 * When a dialog closes, resets CBlock's static state, but only while StockUtils.dataType is 1 and
 * StockUtils.apnId is 0.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;

final class BlockDismissListener implements DialogInterface.OnDismissListener {
	final CBlock block;
	
	BlockDismissListener(CBlock cBlock) {
		this.block = cBlock;
	}

	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		if (StockUtils.dataType == 1 &&
			StockUtils.apnId == 0){
			CBlock.resetStatics();
		}
		
	}
}
