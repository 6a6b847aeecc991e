/*
 * Handles a pick in the trade-site dialog. It first clears ActionExecutor.isChecking and calls
 * restoreDialogShowing on the dialog.
 */
package cn.galvizo.trade.action;

import android.content.DialogInterface;

import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.EmInputCombo;

import java.util.Map;

final class AddressChooseListener
  implements DialogInterface.OnClickListener
{
  private final EmInputCombo baseCtrl;
  private final String[] tradeSites;
  final ActionExecutor owner;

  AddressChooseListener(ActionExecutor owner, EmInputCombo baseCtrl, String[] tradeSites)
  {
    this.owner = owner;
    this.baseCtrl = baseCtrl;
    this.tradeSites = tradeSites;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActionExecutor.isChecking = false;
    ActionExecutor.restoreDialogShowing(dialog);

    if ((ActionExecutor.argValues != null) && (this.baseCtrl != null))
    {
      // which indexes ActionExecutor.itemList, so that list must be in the dialog's order. The
      // first tradeSites entry equal to the picked address sets the combo's selected index as a
      // string, such as "2"; with no match nothing is selected.
      String address = (String)((Map)ActionExecutor.itemList.get(which)).get("address");

      for (int i = 0; i < this.tradeSites.length; i++)
      {
        if (!this.tradeSites[i].equals(address))
          continue;

        this.baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
        break;
      }

    }

    // Cleared in every case, even when nothing was selected.
    ActionExecutor.argValues = null;
  }
}
