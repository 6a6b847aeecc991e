/*
 * Task that has the welcome block build its register URL when run.
 */
package cn.galvizo.ui;

final class WelcomeInitTask implements Runnable {
    final CBlockWelcome welcome;

    WelcomeInitTask(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void run() {
        welcome.buildRegisterUrl();
    }
}
