/*
 * Positive-button listener for CTrade.confirmExit: it leaves trading by calling exitToMain on the
 * owning block.
 */
package cn.galvizo.trade.main;

import android.content.DialogInterface;

final class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final CTrade owner;

  ExitConfirmListener(CTrade owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.exitToMain();
  }
}
