/*
 * Handles a click for the row at a stored index by moving the table's selection highlight there,
 * then notifying onRowSelected and the optional item listener.
 */
package cn.galvizo.trade.table;

import android.view.View;

final class IndexedClickListener
  implements View.OnClickListener
{
  final CScrollTable table;
  private final int index;
  
  IndexedClickListener(CScrollTable scrollTable, int rowIndex)
  {
    table = scrollTable;
    index = rowIndex;
  }
  
  public final void onClick(View view)
  {
    table.setRowBackground(table.selectedRow, table.rowBackground);
    table.selectedRow = index;
    table.setRowBackground(table.selectedRow, table.selectedRowBackground);
    table.onRowSelected(index);
    if (table.itemClickListener != null) {
      table.itemClickListener.onItemSelected(index);
    }
  }
}
