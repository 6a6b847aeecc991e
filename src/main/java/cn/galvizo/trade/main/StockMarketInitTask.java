/*
 * Background part of startup, started by CTrade.startResourceLoad: loads the market dictionary
 * from a bundled raw resource into TradeSession, sets maxItems and marketCode from the device id,
 * and installs fresh client-state and quote-source objects. It reads CTrade.instance, which must
 * be set, and sends no signal when done.
 */
package cn.galvizo.trade.main;

import cn.galvizo.level2.CStock;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.protocol.base.ClientState;
import cn.galvizo.trade.protocol.base.QuoteDataSource;

import com.zygj.stock.R;

final class StockMarketInitTask
  implements Runnable
{
  final CTrade owner;

  StockMarketInitTask(CTrade owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    TradeSession.initDictionary(CTrade.instance.getResources().openRawResource(R.raw.stkmarket));
    CTrade.maxItems = 10;
    CTrade.marketCode = CStock.getDeviceUniqueId();
    TradeSession.pendingRequest = new ClientState();
    TradeSession.serverConfig = new QuoteDataSource();
  }
}
