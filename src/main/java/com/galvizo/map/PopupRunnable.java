package com.galvizo.map;

/** Asks the UI thread to show the branch bubble. */
final class PopupRunnable implements Runnable {
	final MarkerOverlay overlay;

	PopupRunnable(MarkerOverlay overlay) {
		this.overlay = overlay;
	}

	public final void run() {
		overlay.owner.messageHandler.sendEmptyMessage(MapMessageHandler.SHOW_POPUP);
	}
}
