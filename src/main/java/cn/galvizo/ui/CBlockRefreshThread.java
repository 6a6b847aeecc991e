/*
 * Background ticker that animates shared CBlock values. It grows headerHeight by 2 every 100 ms
 * until it reaches lineHeight, then advances scrollOffset once per 500 ms.
 */
package cn.galvizo.ui;

public final class CBlockRefreshThread extends Thread {
    /**
     * Volatile so a stop request written from another thread is seen by the loop.
     */
    public volatile boolean stopped;

    public final void run() {
        try {
            while (true) {
                if (CBlock.headerHeight >= CBlock.lineHeight) {
                    sleep(500);
                } else {
                    sleep(100);
                }
                // Setting stopped ends the loop at the next tick; an interrupt during sleep ends
                // it through the caught exception.
                if (!this.stopped) {
                    if (CBlock.headerHeight < CBlock.lineHeight) {
                        CBlock.headerHeight += 2.0f;
                    } else {
                        CBlock.scrollOffset++;
                    }
                    // Once scrollOffset runs more than five past lastPosition it jumps to 999.
                    if (CBlock.scrollOffset - CBlock.lastPosition > 5) {
                        CBlock.scrollOffset = 999;
                    }
                }else{
                	return;
                }
            }
        } catch (Exception e) {
        }
    }
}
