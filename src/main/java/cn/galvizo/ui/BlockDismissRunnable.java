/*
 * Dismisses the block's progress dialog if one exists and clears the field, so a second run does
 * nothing.
 */
package cn.galvizo.ui;

final class BlockDismissRunnable implements Runnable {
	final CBlock block;

	BlockDismissRunnable(CBlock blockParam) {
		block = blockParam;
	}

	@Override
	public final void run() {
		if (block.progressDialog != null) {
			block.progressDialog.dismiss();
			block.progressDialog = null;
		}
	}
}
