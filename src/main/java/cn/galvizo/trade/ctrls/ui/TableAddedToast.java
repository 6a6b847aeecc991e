/*
 * Runnable posted on the table view that toasts how many records were added. The count is taken
 * when it runs, and it then removes its own pending posts.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.Toast;

import java.util.Vector;

final class TableAddedToast implements Runnable {

    final EmClassTable table;
    private final Vector items;

    TableAddedToast(EmClassTable table, Vector items) {
        this.table = table;
        this.items = items;
    }

    public final void run() {
        Toast.makeText(this.table.getContext(), "已添加" + this.items.size() + "条数据，请下拉列表查看！", 0).show();
        this.table.removeCallbacks(this);
    }
}
