/*
 * Dialog button handler that dismisses its dialog and, only when the owner is an SWStartPage,
 * calls its startLogin; other owners just see the dialog close.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import com.galvizo.ui.SWStartPage;

final class CBlockStartPageClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockStartPageClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (owner instanceof SWStartPage) {
            ((SWStartPage) owner).startLogin();
        }
    }
}
