/*
 * A click listener for a CScrollTable that performs no action on click.
 */
package cn.galvizo.trade.table;

import android.view.View;

final class NoOpRowClickListener
  implements View.OnClickListener
{
  final CScrollTable table;
  
  NoOpRowClickListener(CScrollTable scrollTable)
  {
    table = scrollTable;
  }
  
  public final void onClick(View view) {}
}
