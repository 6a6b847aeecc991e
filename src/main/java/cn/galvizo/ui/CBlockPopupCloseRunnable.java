/*
 * Runnable that dismisses the target block's progress dialog, if any, and nulls the field so a
 * second run does nothing.
 */
package cn.galvizo.ui;

final class CBlockPopupCloseRunnable implements Runnable {
    final CBlock owner;
    private final CBlock target;

    CBlockPopupCloseRunnable(CBlock block, CBlock tg) {
        owner = block;
        target = tg;
    }

    public final void run() {
        if (target != null && target.progressDialog != null) {
            target.progressDialog.dismiss();
            target.progressDialog = null;
        }
    }
}
