/*
 * Worker started by showWaitView: fetches updated resources from the server's update path for
 * CTrade.versionPath, then sends stage 1 so configs load on the handler's thread. The block must
 * still be registered as instance when it runs.
 */
package cn.galvizo.trade.main;

import android.content.Context;

import cn.galvizo.trade.finance.UpdateManager;

final class UpdateCheckTask
  implements Runnable
{
  final CTrade owner;

  UpdateCheckTask(CTrade owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    UpdateManager localUpdateManager = UpdateManager.getInstance();
    String str = cn.galvizo.StockUtils.serverUrl + "/info/update/" + CTrade.versionPath;

    Context localContext = CTrade.instance.getContext();
    int i = CTrade.screenHeight;
    int j = CTrade.screenWidth;

    localUpdateManager.updateResources(str, localContext);
    this.owner.loadTiledDrawable(1);
  }
}
