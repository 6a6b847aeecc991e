package cn.galvizo.ui;

/**
 * Shows the about dialog once a pending watch-list edit has been dealt with.
 */
final class ShowAboutRunnable implements Runnable {
    final CBlock owner;

    ShowAboutRunnable(CBlock block) {
        owner = block;
    }

    public final void run() {
        owner.showAboutDialog();
    }
}
