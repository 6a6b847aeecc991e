/*
 * Replays a captured key code and event into the block's onKeyDown when run, discarding the
 * returned handled flag.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

final class KeyDownRunnable implements Runnable {
	final CBlock block;
	
	private final int keyCode;
	private final KeyEvent event;
	
	KeyDownRunnable(CBlock cBlock, int code, KeyEvent e) {
		this.block = cBlock;
		this.keyCode = code;
		this.event = e;
	}

	public final void run() {
		block.onKeyDown(keyCode, event);
	}
}
