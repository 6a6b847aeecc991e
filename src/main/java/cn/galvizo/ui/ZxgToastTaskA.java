/*
 * Runnable that passes its stored message to the owner's showMessage.
 */
package cn.galvizo.ui;

final class ZxgToastTaskA implements Runnable {
	final CBlockAddZXG owner;
	private final String msg;

	ZxgToastTaskA(CBlockAddZXG o, String m) {
		owner = o;
		msg = m;
	}

	@Override
	public final void run() {
		owner.showMessage(msg);
	}
}
