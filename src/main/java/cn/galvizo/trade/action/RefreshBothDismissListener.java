/*
 * On dismiss, clears the data of both saved controls but calls onActivated only on the first;
 * neither control is null-checked, so both must be set.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

final class RefreshBothDismissListener
  implements DialogInterface.OnDismissListener
{
  private final EmBaseCtrl baseCtrl2;
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  RefreshBothDismissListener(ActionExecutor owner, EmBaseCtrl baseCtrl, EmBaseCtrl baseCtrl2)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
    this.baseCtrl2 = baseCtrl2;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.baseCtrl.clearData();
    this.baseCtrl2.clearData();
    this.baseCtrl.onActivated();
  }
}
