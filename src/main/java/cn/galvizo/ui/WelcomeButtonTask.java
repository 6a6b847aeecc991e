/*
 * Task that rebuilds a welcome block's menu bar, when one exists, as a single confirm item whose
 * click stops the ad through WelcomeButtonClickListener.
 */
package cn.galvizo.ui;

import android.view.View;

import com.zygj.stock.R;

final class WelcomeButtonTask implements Runnable {
    final CBlockWelcome welcome;

    WelcomeButtonTask(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void run() {
        if (welcome.menuBar != null) {
            welcome.menuBar.clearItems();
            View btn_ok = welcome.addMenuItem(R.drawable.caidan, "确定");
            btn_ok.setOnClickListener(new WelcomeButtonClickListener(this));
        }
    }
}
