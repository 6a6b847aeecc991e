/*
 * Row operation button listener that forwards the click to the backup table's applyItemValueAt
 * with the row index and the fixed event name operClick.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class BakOperClick implements View.OnClickListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakOperClick(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onClick(View v) {
        this.bakTable.applyItemValueAt(this.index, this.bakTable, "operClick");
    }
}
