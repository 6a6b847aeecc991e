package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;

/** Lets only letters and digits be typed (codes such as account numbers); typing takes the input's error mark down. */
final class LetterDigitKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
	final EmInputCtrl owner;

	LetterDigitKeyListener(EmInputCtrl owner) {
		this.owner = owner;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return ACCEPTED;
	}

	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		owner.resetValidity();
		return super.onKeyDown(view, content, keyCode, event);
	}
}
