/*
 * Runnable that dismisses the owner's progress dialog and empties its input field, skipping
 * whichever of the two is null.
 */
package cn.galvizo.ui;

final class ZxgDismissTask implements Runnable {
	final CBlockAddZXG owner;

	ZxgDismissTask(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}

		if (owner.inputEdit != null) {
			owner.inputEdit.setText("");
		}
	}
}
