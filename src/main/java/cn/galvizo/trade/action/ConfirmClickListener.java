/*
 * On click, when ActionExecutor.argValues holds at least one entry, selects index 0, sets
 * isChecking and starts the owner's site speed test; otherwise the click does nothing.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final ActionExecutor owner;

  ConfirmClickListener(ActionExecutor owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if ((ActionExecutor.argValues != null) && (ActionExecutor.argValues.length > 0))
    {
      ActionExecutor.selectedIndex = 0;
      ActionExecutor.isChecking = true;
      this.owner.startSiteSpeedTest();
    }
  }
}
