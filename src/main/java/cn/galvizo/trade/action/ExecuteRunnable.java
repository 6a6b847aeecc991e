/*
 * Sends the owner's request when run. It converts the owner's first command argument with
 * FieldCodes.toInt and passes it, with the saved control and params, to sendRequest; the argument
 * is read at run time, not at construction.
 */
package cn.galvizo.trade.action;

import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.Vector;

final class ExecuteRunnable
  implements Runnable
{
  private final Vector params;
  private final EmClassCtrl baseCtrl;
  final ActionExecutor owner;

  ExecuteRunnable(ActionExecutor owner, EmClassCtrl baseCtrl, Vector params)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
    this.params = params;
  }

  @Override
  public final void run()
  {
    this.owner.sendRequest(this.baseCtrl, FieldCodes.toInt(this.owner.commandArgs[0]), this.params);
  }
}
