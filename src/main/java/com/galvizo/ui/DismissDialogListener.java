/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button was pressed.
 */
package com.galvizo.ui;

import android.content.DialogInterface;

final class DismissDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final SwCBlockRegisterInfo registerInfo;

	DismissDialogListener(SwCBlockRegisterInfo swcblockregisterinfo)
	{
		registerInfo = swcblockregisterinfo;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
