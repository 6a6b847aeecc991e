/*
 * Task that hides the welcome progress bar if present, builds the welcome views and then confirms;
 * confirm runs only after the views exist.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeHideProgressTask implements Runnable {
    final CBlockWelcome welcome;

    WelcomeHideProgressTask(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void run() {
        if (welcome.progressBar != null) {
            welcome.progressBar.setVisibility(View.GONE);
        }

        welcome.buildViews();

        welcome.confirm();
    }
}
