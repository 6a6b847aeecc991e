/*
 * On dismiss, clears the saved control's data and then calls its onActivated; both calls
 * dereference the control unguarded.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

final class RefreshDismissListener
  implements DialogInterface.OnDismissListener
{
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  RefreshDismissListener(ActionExecutor owner, EmBaseCtrl baseCtrl)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.baseCtrl.clearData();
    this.baseCtrl.onActivated();
  }
}
