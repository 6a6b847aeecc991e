/*
 * Asks the current block whether the previous and the current shared flags fall in trading time,
 * and stores the current flag when the answers differ. When the previous flag is in trading time
 * and the current one is not, it clears the owner's stopped mark and restarts networking.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

final class CBlockRefreshRunnable implements Runnable {
    final CBlock owner;

    CBlockRefreshRunnable(CBlock block) {
        owner = block;
    }

    public final void run() {
	       boolean previous = MainController.instance.currentBlock.isInTradingTime(CBlock.previousFlag);
	       boolean current = MainController.instance.currentBlock.isInTradingTime(CBlock.currentFlag);
	       if (previous != current) {
	           CBlock.previousFlag = CBlock.currentFlag;
	       }
	       if (previous && !current) {
	           owner.stopped = false;
	           MainController.instance.currentBlock.startNetwork();
	       }
    }
}
