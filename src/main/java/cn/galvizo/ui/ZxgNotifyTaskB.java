/*
 * Runnable that shows its stored message through the owner's showMessage when it runs.
 */
package cn.galvizo.ui;

final class ZxgNotifyTaskB implements Runnable {
	final CBlockAddZXG owner;
	private final String msg;

	ZxgNotifyTaskB(CBlockAddZXG o, String m) {
		owner = o;
		msg = m;
	}

	@Override
	public final void run() {
		if (owner.mode != 1) {
			short i = owner.mode;
		}
		owner.showMessage(msg);
	}
}
