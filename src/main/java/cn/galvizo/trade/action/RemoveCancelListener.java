/*
 * When the dialog is cancelled, resets and unregisters the saved control's action chain and drops
 * the owner's reference to its alert dialog.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

final class RemoveCancelListener
  implements DialogInterface.OnCancelListener
{
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  RemoveCancelListener(ActionExecutor owner, EmBaseCtrl baseCtrl)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    ActionManager.getInstance().remove(this.baseCtrl);
    this.owner.alertDialog = null;
  }
}
