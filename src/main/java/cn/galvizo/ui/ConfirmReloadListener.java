/*
 * Closes the dialog, then asks the block's stock activity to restart; dismissal comes first so the
 * dialog is gone before the restart.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ConfirmReloadListener implements DialogInterface.OnClickListener {
	final CBlock block;
	
	ConfirmReloadListener(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
        
		block.getStock().restartActivity();
    }
}
