/*
 * Runnable that simulates a tap on the owner's logo text view, doing nothing while that view is
 * null.
 */
package cn.galvizo.ui;

final class CBlockDelayedClickRunnable implements Runnable {
    final CBlock owner;

    CBlockDelayedClickRunnable(CBlock block) {
        owner = block;
    }

    public final void run() {
        if (owner.logoText != null) {
            owner.logoText.performClick();
        }
    }
}
