/*
 * Deferred step that hides the block's progress dialog, if any, then hands the stored index, text,
 * short value and message to block.handleServerMessage.
 */
package cn.galvizo.ui;

final class DismissAndShowRunnable implements Runnable {
	final CBlock block;
	
	private final int index;
	private final String text;
	private final String message;
	private final short shortValue;
	
	DismissAndShowRunnable(CBlock cBlock, int i, String s, short v, String m) {
		this.block = cBlock;
		this.index = i;
		this.text = s;
		this.shortValue = v;
		this.message = m;
	}

	public final void run() {
		if (block.progressDialog != null)
			block.progressDialog.dismiss();
		
		block.handleServerMessage(index, text, shortValue, message);
	}
}
