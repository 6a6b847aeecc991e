/*
 * On any checkbox change, reports the table's overall check state to its optional listener; the
 * row index and the new checked value are not used.
 */
package cn.galvizo.trade.table;

import android.widget.CompoundButton;

final class CheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CScrollTable table;
  private final int index;
  
  CheckChangeListener(CScrollTable scrollTable, int rowIndex)
  {
    table = scrollTable;
    index = rowIndex;
  }
  
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (table.checkChangeListener != null) {
      table.checkChangeListener.onCheckStateChanged(table.isAllChecked(), table.hasUncheckedRows());
    }
  }
}
