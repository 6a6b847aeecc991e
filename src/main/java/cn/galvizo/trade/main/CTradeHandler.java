/*
 * Runs the trade block's startup stages by message code on the looper of the thread that created
 * it. 3 measures the device and starts background init, 4 shows the wait view, 1 loads configs, 2
 * enters trade, and 6 reports a timeout to the shown page. Stages 3, 4 and 1 each lead to the next
 * through loadTiledDrawable, and showLoading adds progress dialogs to stages 3, 1 and 2.
 */
package cn.galvizo.trade.main;

import android.os.Handler;
import android.os.Message;

final class CTradeHandler extends Handler
{
  final CTrade owner;
  private final boolean showLoading;

  CTradeHandler(CTrade owner, boolean paramBoolean)
  {
    this.owner = owner;
    this.showLoading = paramBoolean;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
    case 3:
      if (this.showLoading) {
        this.owner.openMarketingPage("初始化程序......");
      }
      this.owner.startResourceLoad();
      this.owner.measureScreenSize();
      this.owner.measureDensity();
      this.owner.readAppVersion();
      this.owner.buildRegisterUrl();
      break;
    case 1:
      if (this.showLoading) {
        this.owner.openMarketingPage("正在加载资源......");
      }
      this.owner.loadConfigs();
      break;
    case 4:
      this.owner.showWaitView();
      break;
    case 6:
      if (CTrade.mainCtrl != null) {
        CTrade.mainCtrl.applyItemValue(CTrade.mainCtrl, "timeout");
      }
      break;
    case 2:
      if (this.showLoading) {
        this.owner.openMarketingPage("正在进入交易...");
      }
      this.owner.startAllTasks();
      this.owner.enterTrade();
      break;
    default:
      break;
    }
  }
}
