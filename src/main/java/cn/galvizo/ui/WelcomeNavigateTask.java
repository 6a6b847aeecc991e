/*
 * Task that leaves the welcome screen. Under a CBlockMenu parent it only stops the ad; otherwise
 * it attaches the parent block as a view. In both cases it then clears CStock.frameSwitched.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;

import cn.galvizo.level2.CStock;

final class WelcomeNavigateTask implements Runnable {
    final CBlockWelcome welcome;

    WelcomeNavigateTask(CBlockWelcome blockWelcome) {
        this.welcome = blockWelcome;
    }

    @Override
    public final void run() {
        // 如果父显示块是菜单块
        if (welcome.parentBlock instanceof CBlockMenu) {
            welcome.stopAd();
        } else {
            CBlock.attachView((ViewGroup) welcome.parentBlock);
        }
        CStock.frameSwitched = false;
    }
}
