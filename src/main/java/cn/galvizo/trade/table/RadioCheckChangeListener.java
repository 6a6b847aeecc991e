/*
 * Keeps a table's radio buttons exclusive. When the button for one row index becomes checked, it
 * notifies the selection callback, moves the row highlight to that row and unchecks every other
 * button in table.radioButtons.
 */
package cn.galvizo.trade.table;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioCheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CScrollTable table;
  private final int index;
  
  RadioCheckChangeListener(CScrollTable scrollTable, int rowIndex)
  {
    table = scrollTable;
    index = rowIndex;
  }
  
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Unchecking calls made by the loop below come back here with checked false and do nothing.
    if (checked)
    {
      if (table.selectionCallback != null) {
        table.selectionCallback.onRadioChanged();
      }
      table.setRowBackground(table.selectedRow, table.rowBackground);
      table.selectedRow = index;
      table.setRowBackground(table.selectedRow, table.selectedRowBackground);
      
      // keep only this row's radio button checked
      for (int i = 0; i < table.radioButtons.size(); i++)
      {
        RadioButton radioButton = (RadioButton)table.radioButtons.get(i);
        if (i != index) {
          radioButton.setChecked(false);
        }
      }
    }
  }
}
