/*
 * Runnable posted on the table that shows a short no-results toast and then removes its own
 * pending posts.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.Toast;

final class TableEmptyToast implements Runnable {

    final EmClassTable table;

    TableEmptyToast(EmClassTable table) {
        this.table = table;
    }

    public final void run() {
        Toast.makeText(this.table.getContext(), "查询无结果！", 0).show();
        this.table.removeCallbacks(this);
    }
}
