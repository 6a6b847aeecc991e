/*
 * A click listener for a CScrollTable that does nothing on click.
 */
package cn.galvizo.trade.table;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  final CScrollTable table;
  
  NoOpClickListener(CScrollTable scrollTable)
  {
    table = scrollTable;
  }
  
  public final void onClick(View view) {}
}
