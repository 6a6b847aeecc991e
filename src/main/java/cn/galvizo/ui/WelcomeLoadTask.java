/*
 * Runnable that calls the welcome block's confirm step when run.
 */
package cn.galvizo.ui;

final class WelcomeLoadTask implements Runnable {
    final CBlockWelcome welcome;

    WelcomeLoadTask(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void run() {
        welcome.confirm();
    }
}
