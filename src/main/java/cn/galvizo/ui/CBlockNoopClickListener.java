/*
 * Dialog button handler with an empty body; any dismissing is left to the dialog itself.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockNoopClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockNoopClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
