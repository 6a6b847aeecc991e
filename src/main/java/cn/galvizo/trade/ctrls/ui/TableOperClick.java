/*
 * Row operation listener that passes the row index and the event name operClick to the table's
 * applyItemValueAt.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class TableOperClick implements View.OnClickListener {

    final EmClassTable table;
    private final int index;

    TableOperClick(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onClick(View v) {
        this.table.applyItemValueAt(this.index, this.table, "operClick");
    }
}
