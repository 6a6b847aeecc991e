/*
 * Click handler for the confirm item that WelcomeButtonTask adds to the menu; a click stops the
 * welcome block's ad.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeButtonClickListener implements View.OnClickListener {
    final WelcomeButtonTask parentTask;

    WelcomeButtonClickListener(WelcomeButtonTask wbTask) {
        this.parentTask = wbTask;
    }

    @Override
    public final void onClick(View v) {
        parentTask.welcome.stopAd();
    }
}
