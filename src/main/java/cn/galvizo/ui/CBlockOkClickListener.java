/*
 * Dismisses the dialog for whichever button was pressed and does nothing more; a null dialog is
 * skipped.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockOkClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockOkClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
