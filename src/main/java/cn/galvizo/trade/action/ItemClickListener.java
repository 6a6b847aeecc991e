/*
 * Handles a pick in a function-list dialog by dismissing it and reading the picked AccessItem's
 * function id. When that id is positive and the main control has a toolbar, it continues. If the
 * first toolbar menu accepts the id as its selected item, the control with that id is shown and
 * later receives the saved data.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;
import android.os.Handler;

import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassGridMenu;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.Vector;

final class ItemClickListener
  implements DialogInterface.OnClickListener
{
  private final ValueMap data;
  private final Vector funcs;
  final ActionExecutor owner;

  ItemClickListener(ActionExecutor owner, Vector funcs, ValueMap data)
  {
    this.owner = owner;
    this.funcs = funcs;
    this.data = data;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();

    // which indexes funcs directly, so the dialog's items must follow funcs' order.
    AccessItem item = (AccessItem)this.funcs.get(which);
    int ctrlId = FieldCodes.toInt(item.getFuncId());
    Vector toolbars = CTrade.mainCtrl.findChildrenByType("toolbar");

    if ((ctrlId > 0) && (toolbars != null) && (toolbars.size() > 0))
    {
      EmClassGridMenu menu = (EmClassGridMenu)toolbars.get(0);

      if (menu.setVisibilityConfig(ControlKeys.SELECTED_ITEM, item.getFuncId(), null))
      {
        EmClassCtrl targetCtrl = (EmClassCtrl)menu.showControlById(ctrlId);
        // The no-argument Handler binds to the calling thread's Looper, so onClick must run on a
        // thread that has one. The data reaches the control 2000 ms later.
        new Handler().postDelayed(new DelayedToggleRunnable(this, targetCtrl, this.data), 2000L);
      }
    }
  }
}
