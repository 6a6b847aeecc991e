/*
 * Pops the login block's tipText as a long toast; the text is read when run, and null or empty
 * shows nothing.
 */
package cn.galvizo.ui;

import android.widget.Toast;

/**
 * Shows the login block's tip text.
 */
final class TipRunnable implements Runnable {
	final CBlockLogin login;

	TipRunnable(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void run() {
		if (login.tipText != null && login.tipText.length() > 0) {
			Toast.makeText(login.getContext(), login.tipText, Toast.LENGTH_LONG).show();
		}
	}
}
