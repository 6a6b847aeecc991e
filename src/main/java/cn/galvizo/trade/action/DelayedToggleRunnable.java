/*
 * Runnable posted two seconds later by ItemClickListener; when run, it hands the saved data to the
 * target control's setAccessHandler, skipping a null target.
 */
package cn.galvizo.trade.action;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;

final class DelayedToggleRunnable
  implements Runnable
{
  private final ValueMap data;
  private final EmClassCtrl targetCtrl;
  final ItemClickListener listener;

  DelayedToggleRunnable(ItemClickListener listener, EmClassCtrl targetCtrl, ValueMap data)
  {
    this.listener = listener;
    this.targetCtrl = targetCtrl;
    this.data = data;
  }

  @Override
  public final void run()
  {
    if (this.targetCtrl != null)
      this.targetCtrl.setAccessHandler(this.data);
  }
}
