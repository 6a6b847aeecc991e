/*
 * Closes the dialog on any of its buttons, the button index being unused; nothing happens when the
 * dialog reference is null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockDismissDialogListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockDismissDialogListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
