package cn.galvizo.ui;

import android.view.View;
import android.widget.Button;

/**
 * Fires 10 s after the home screen showed its add-watch button: if the button is still shown, its
 * caption, action and visibility are brought in line with the watch list's state.
 */
final class WatchlistButtonTimeout implements Runnable {
	final CBlockMenu owner;
	private final Button button;

	WatchlistButtonTimeout(CBlockMenu menu, Button b) {
		owner = menu;
		button = b;
	}

	@Override
	public final void run() {
		if (button.getVisibility() == View.VISIBLE) {
			owner.buildRegisterUrl();
		}
	}
}
