/*
 * On click, clears isChecking and argValues and sets isLocked. These shared statics change before
 * the dialog is passed to ActionExecutor.restoreDialogShowing.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

final class ResetClickListener
  implements DialogInterface.OnClickListener
{
  final ActionExecutor owner;

  ResetClickListener(ActionExecutor owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActionExecutor.isChecking = false;
    ActionExecutor.argValues = null;
    ActionExecutor.isLocked = true;

    ActionExecutor.restoreDialogShowing(dialog);
  }
}
