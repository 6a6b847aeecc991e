package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the (not cancelable) progress dialog stops the request and closes the dialog.
 */
final class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final CBlock owner;

    ProgressKeyListener(CBlock block) {
        owner = block;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            owner.stopSocket();
            owner.dismissProgressAndClear();
        }
        return true;
    }
}
