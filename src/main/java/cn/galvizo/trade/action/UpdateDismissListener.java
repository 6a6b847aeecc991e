/*
 * On dismiss, only clears the saved control's data, without the onActivated call the refresh
 * listeners make; the control must be non-null.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

final class UpdateDismissListener
  implements DialogInterface.OnDismissListener
{
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  UpdateDismissListener(ActionExecutor owner, EmBaseCtrl baseCtrl)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.baseCtrl.clearData();
  }
}
