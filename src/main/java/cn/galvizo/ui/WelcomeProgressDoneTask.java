/*
 * Task posted when the welcome progress thread finishes; it releases the welcome views and then
 * stops the ad.
 */
package cn.galvizo.ui;

final class WelcomeProgressDoneTask implements
        Runnable {
    final WelcomeProgressThread progressThread;

    WelcomeProgressDoneTask(WelcomeProgressThread threadBar) {
        this.progressThread = threadBar;
    }

    @Override
    public final void run() {
        progressThread.welcome.releaseViews();
        progressThread.welcome.stopAd();
    }
}
