/*
 * On cancelling a progress dialog while an order still awaits its reply, warns that it may already
 * have gone through and should be checked before ordering again, then clears orderPending.
 */
package cn.galvizo.trade.main;

import android.content.DialogInterface;

final class ProgressCancelListener
  implements DialogInterface.OnCancelListener
{
  final CTrade owner;

  ProgressCancelListener(CTrade owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    if (CTrade.orderPending)
    {
      owner.showAlert(
        "系统提示", 
        "您的上一笔委托还没有收到返回信息，请到委托界面查询是否委托成功，防止出现重复委托的情况", 
        "确定");
      CTrade.orderPending = false;
    }
  }
}
