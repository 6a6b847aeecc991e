/*
 * Dialog button handler that dismisses the dialog and marks the owner's panel closed, then, when
 * built with refresh true, calls goBackIfLoggedIn on the main controller even if the dialog was
 * null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.MainController;

final class CBlockConfirmClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final boolean refresh;

    CBlockConfirmClickListener(CBlock block, boolean value) {
        owner = block;
        refresh = value;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
	        owner.panelOpen = false;
        }
        if (refresh) {
		   MainController.instance.goBackIfLoggedIn();
        }
    }
}
