/*
 * Thread that raises the welcome progress by one step per second up to 99, stopping early as soon
 * as CStock.initialized is false. Every 20 steps it calls the block's onProgressTick. After the
 * loop, if the block is confirmed and initialization still holds, it posts WelcomeProgressDoneTask
 * to the block's handler.
 */
package cn.galvizo.ui;

import cn.galvizo.level2.CStock;

/**
 * 显示进度框线程类
 * 
 */
final class WelcomeProgressThread extends Thread {
    final CBlockWelcome welcome;
    protected int progress;

    /**
     * 构造函数
     */
    WelcomeProgressThread(CBlockWelcome blockWelcome) {
        super();
        this.welcome = blockWelcome;
        this.progress = 0;
    }

    /**
     * 线程执行区
     */
    public final void run() {
        try {
            while (this.progress < 99) {
                if (!CStock.initialized) {
                    return;
                }

                this.progress++;
                sleep(1000);
                // For example, steps 20, 40, 60 and 80 trigger ticks, and step 99 ends the loop
                // after about 99 seconds.
                if (this.progress % 20 == 0 && !CStock.initialized) {
                    return;
                } else if (this.progress % 20 == 0 && CStock.initialized) {
                    welcome.onProgressTick();
                }
            }
            if (welcome.confirmed && CStock.initialized) {
                if (welcome.handler != null) {
                    welcome.handler.post(new WelcomeProgressDoneTask(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
