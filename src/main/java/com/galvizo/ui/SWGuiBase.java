package com.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.util.Timer;

/**
 * Base of the pages of the start-up and system area (registration, site selection, info reader):
 * title-bar buttons, the soft keyboard, a request timeout and short alerts.
 */
public abstract class SWGuiBase extends CBlock {
	/** Time a page waits for its login or list request before it gives up. */
	protected static final long CONNECT_TIMEOUT = 20000L;
	/** Runs the request timeout started by startTimeout; cancel it when the answer arrives. */
	Timer connectTimer;

	public SWGuiBase(Context context) {
		super(context);
	}

	public SWGuiBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Binds the title bar's search and share buttons. */
	public void bindListeners() {
		if (titleBar != null) {
			View search = titleBar.findViewById(R.id.title_cxgp);
			if (search != null) {
				search.setOnClickListener(new TitleButtonListener(this));
			}
			View share = titleBar.findViewById(R.id.title_share);
			if (share != null) {
				share.setOnClickListener(new TitleButtonListener(this));
			}
		}
	}

	/** A title-bar button was pressed: share shares the screen, search opens the search dialog. */
	final void onTitleButton(View button) {
		if (button.getId() == R.id.title_share) {
			shareScreen();
		} else {
			showSearchDialog();
		}
	}

	/** Closes the soft keyboard of this page's window. */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/** Starts (or restarts) the request timeout: when it runs out the progress closes and the user is told. */
	public void startTimeout() {
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		connectTimer = new Timer();
		connectTimer.schedule(new ConnectTimeoutTask(this), CONNECT_TIMEOUT);
	}

	/** A notice with one button that closes it. */
	public AlertDialog showAlert(String message, String button) {
		return showDialog("温馨提示", message, button);
	}

	/** Shows the page's title in the title bar. */
	public void showNotice() {
		setTitleText(title);
	}

	/** Loads the page's content again. */
	public void refreshInfo() {
		startNetwork();
	}

	/** Lays the page out again, e.g. after the screen turned. */
	public void buildLayout(boolean rotation) {
		requestLayout();
	}
}
