/*
 * Runnable that shows an alert on whichever block is current when it runs, passing the two strings
 * and the index it was built with.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

final class StockDataLoadRunnable implements Runnable {
    private final String first;
    private final String second;
    private final int index;

    StockDataLoadRunnable(String s, String s2, int i) {
        first = s;
        second = s2;
        index = i;
    }

    public final void run() {
		MainController.instance.currentBlock.showAlert(first, second, index);
    }
}
