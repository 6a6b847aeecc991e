/*
 * Click handler that stops the welcome block's ad whenever its view is clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeStartClickListener implements View.OnClickListener {
    final CBlockWelcome welcome;

    WelcomeStartClickListener(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void onClick(View v) {
        welcome.stopAd();
    }
}
