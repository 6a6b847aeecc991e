/*
 * Runnable that replays a click on the scroll text of the block owning the wrapped info-text
 * listener, skipping it while that view is null.
 */
package cn.galvizo.ui;

final class CBlockInfoTextPerformClickRunnable implements Runnable {
    final CBlockInfoTextClickListener owner;

    CBlockInfoTextPerformClickRunnable(CBlockInfoTextClickListener l) {
        owner = l;
    }

    public final void run() {
        if (owner.owner.scrollText != null) {
            owner.owner.scrollText.performClick();
        }
    }
}
