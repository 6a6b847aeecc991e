/*
 * Dismisses the clicked dialog first, then has the block's stock activity restart itself.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
	final CBlock block;
	
	ReloadClickListener(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();  
		
		block.getStock().restartActivity();
    }
}
