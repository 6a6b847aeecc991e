/*
 * Dialog button handler that hands the stored string straight to the static CBlock.callPhone, for
 * any button, with no confirmation step here.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockStringJumpClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String value;

    CBlockStringJumpClickListener(CBlock block, String str) {
        owner = block;
        value = str;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        CBlock.callPhone(value);
    }
}
