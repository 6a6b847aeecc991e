/*
 * When a block's dialog is dismissed, clears the shared search text, keeps the input box's mode in
 * CBlock.searchMode, and closes and drops the block's input dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDismissListener2 implements DialogInterface.OnDismissListener {
	final CBlock block;

	BlockDismissListener2(CBlock b) {
		block = b;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// A dismissed search starts the next one with an empty box.
		CBlock.searchText = "";
		if (block.dialogInputBox != null) {
			CBlock.searchMode = block.dialogInputBox.getMode();
		}
		if (block.inputDialog != null) {
			if (block.inputDialog.isShowing()) {
				block.inputDialog.dismiss();
			}
			// The reference is cleared whether or not the dialog was still showing.
			block.inputDialog = null;
		}
	}
}
