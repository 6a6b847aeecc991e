/*
 * Click handler that stops the welcome block's ad on any click.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeSkipClickListener implements View.OnClickListener {
    final CBlockWelcome welcome;

    WelcomeSkipClickListener(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void onClick(View v) {
        welcome.stopAd();
    }
}
