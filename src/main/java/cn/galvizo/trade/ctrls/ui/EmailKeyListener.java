/*
 * Restricts typing to the letters, digits and "@._-" of ACCEPTED, and reports an e-mail text type
 * so the soft keyboard can offer its e-mail layout.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;

/** Lets only the characters of an e-mail address be typed; typing takes the input's error mark down. */
final class EmailKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-".toCharArray();
	final EmInputCtrl owner;

	EmailKeyListener(EmInputCtrl owner) {
		this.owner = owner;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return ACCEPTED;
	}

	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
	}

	@Override
	public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		// The owner's validity is reset before the key is filtered, so even a rejected character
		// clears an earlier error mark.
		owner.resetValidity();
		return super.onKeyDown(view, content, keyCode, event);
	}
}
