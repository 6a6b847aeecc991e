/*
 * Keeps an alert's upper value in step with an edit field. After each edit the text is stored on
 * the SWAlert, and its rise checkbox is ticked only while that text is non-empty.
 */
package com.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AlertTextWatcher
	implements TextWatcher
{
	final SWAlert alert;

	AlertTextWatcher(SWAlert a1)
	{
		alert = a1;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		alert.upperDefault = editable.toString();
		if (editable.length() > 0)
			alert.riseCheck.setChecked(true);
		else
			alert.riseCheck.setChecked(false);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
