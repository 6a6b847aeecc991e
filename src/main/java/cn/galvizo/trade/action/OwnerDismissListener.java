/*
 * When the dialog is dismissed, resumes the saved control's action chain through
 * ActionManager.runFor with the stored data and params. A chain still at its first step is dropped
 * instead of run.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

final class OwnerDismissListener
  implements DialogInterface.OnDismissListener
{
  private final ValueMap data;
  private final Vector params;
  private final EmBaseCtrl baseCtrl;
  final ActionExecutor owner;

  OwnerDismissListener(ActionExecutor owner, EmBaseCtrl baseCtrl, ValueMap data, Vector params)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
    this.data = data;
    this.params = params;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    ActionManager.getInstance().runFor(this.baseCtrl, this.data, this.params);
  }
}
