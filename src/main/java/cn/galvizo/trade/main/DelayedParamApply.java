/*
 * Runnable that hands a parsed field map to a page control through setAccessHandler;
 * ParamDispatchTask posts it one second after building the map.
 */
package cn.galvizo.trade.main;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;

final class DelayedParamApply
  implements Runnable
{
  private final EmClassCtrl ctrl;
  private final ValueMap params;

  DelayedParamApply(EmClassCtrl ctrl, ValueMap params)
  {
    this.ctrl = ctrl;
    this.params = params;
  }

  @Override
  public final void run()
  {
    ctrl.setAccessHandler(params);
  }
}
