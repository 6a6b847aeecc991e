package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * A cancelled progress dialog stops the request it was waiting for.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final CBlock owner;

    ProgressCancelListener(CBlock block) {
        owner = block;
    }

    public final void onCancel(DialogInterface dialog) {
        owner.stopSocket();
    }
}
