/*
 * Button listener that adds nothing to the dialog's own closing; showAlert's button and
 * confirmExit's cancel button use it.
 */
package cn.galvizo.trade.main;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final CTrade owner;

  CancelClickListener(CTrade owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
