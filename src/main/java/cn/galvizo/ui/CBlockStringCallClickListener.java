/*
 * Dialog button handler that passes the stored string to the owner's showCallConfirm, for any
 * button; the dialog is not dismissed here.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockStringCallClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String value;

    CBlockStringCallClickListener(CBlock block, String str) {
        owner = block;
        value = str;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        owner.showCallConfirm(value);
    }
}
