/*
 * Leaves trade mode when clicked. It sets a control's text and calls getUrlForType(0). It clears
 * the trade, order and session state, including the user info and the command code, and closes the
 * options menu.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.trade.main.CTrade;

final class CloseMenuClickListener
  implements DialogInterface.OnClickListener
{
  final ActionExecutor owner;

  CloseMenuClickListener(ActionExecutor owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActionExecutor.setCtrlText(95, "text", "返回");
    CTrade.instance.getUrlForType(0);
    TradeEntry.enabled = false;
    CTrade.inTrade = false;
    CTrade.instance.commandCode = -1;
    CTrade.orderMode = false;
    TradeSession.userInfo = null;
    CTrade.instance.getStock().closeOptionsMenu();
    // clearFirst rewinds only the first chain in the manager's map and leaves every entry
    // registered.
    ActionManager.getInstance().clearFirst();
    this.owner.alertDialog = null;
  }
}
