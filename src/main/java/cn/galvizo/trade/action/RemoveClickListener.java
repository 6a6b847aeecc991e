/*
 * On click, reruns the saved control's chain with its failure list via retryFailure, or resumes it
 * through runFor when it has none, then clears the owner's alertDialog.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

final class RemoveClickListener
  implements DialogInterface.OnClickListener
{
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  RemoveClickListener(ActionExecutor owner, EmBaseCtrl baseCtrl)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActionManager.getInstance().retryFailure(this.baseCtrl);
    this.owner.alertDialog = null;
  }
}
