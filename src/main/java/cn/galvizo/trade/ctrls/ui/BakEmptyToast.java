/*
 * Runnable posted on the backup table that shows a short no-results toast, then removes itself
 * from the view's pending callbacks.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.Toast;

final class BakEmptyToast implements Runnable {

    final EmClassTable_bak_list bakTable;

    BakEmptyToast(EmClassTable_bak_list bak_list) {
        this.bakTable = bak_list;
    }

    public final void run() {
        Toast.makeText(this.bakTable.getContext(), "查询无结果！", 0).show();
        this.bakTable.removeCallbacks(this);
    }
}
