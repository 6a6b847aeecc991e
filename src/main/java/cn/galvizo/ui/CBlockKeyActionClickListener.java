/*
 * Dialog button handler that, for any button, calls the owner's sendRegisterSms with the key
 * string given at construction.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockKeyActionClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String key;

    CBlockKeyActionClickListener(CBlock block, String value) {
        owner = block;
        key = value;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        owner.sendRegisterSms(key);
    }
}
