/*
 * Runnable that looks up the control whose id is the owner's first command argument and calls
 * applyItemValue with the second argument; nothing happens when the lookup returns null.
 */
package cn.galvizo.trade.action;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.ids.FieldCodes;

final class NotifyRunnable
  implements Runnable
{
  final ActionExecutor owner;

  NotifyRunnable(ActionExecutor owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    int ctrlId = FieldCodes.toInt(this.owner.commandArgs[0]);
    EmBaseCtrl ctrl = CTrade.mainCtrl.findCtrlById(ctrlId);
    String value = this.owner.commandArgs[1];

    if (ctrl != null)
      ctrl.applyItemValue(ctrl, value);
  }
}
