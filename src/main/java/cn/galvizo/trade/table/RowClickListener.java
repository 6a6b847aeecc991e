/*
 * Handles a click on a whole table row. In multi-select it toggles the row's checkbox, and in
 * single-select it clicks the row's radio button; then it moves the highlight to this row and
 * notifies the table and its optional item listener.
 */
package cn.galvizo.trade.table;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

final class RowClickListener
  implements View.OnClickListener
{
  final CScrollTable table;
  private final CheckBox checkBox;
  private final RadioButton radioButton;
  private final int index;
  
  RowClickListener(CScrollTable scrollTable, CheckBox rowCheckBox, RadioButton rowRadioButton, int rowIndex)
  {
    table = scrollTable;
    checkBox = rowCheckBox;
    radioButton = rowRadioButton;
    index = rowIndex;
  }
  
  public final void onClick(View view)
  {
    if (table.isMultiSelect()) {
      checkBox.setChecked(!checkBox.isChecked());
    } else if (table.isSingleSelect()) {
      // A RadioButton click only ever checks it, so clicking an already selected row keeps it
      // selected.
      radioButton.performClick();
    }
    table.setRowBackground(table.selectedRow, table.rowBackground);
    table.selectedRow = index;
    table.setRowBackground(table.selectedRow, table.selectedRowBackground);
    table.onRowSelected(index);
    if (table.itemClickListener != null) {
      table.itemClickListener.onItemSelected(index);
    }
  }
}
