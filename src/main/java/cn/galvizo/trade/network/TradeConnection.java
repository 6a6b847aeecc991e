package cn.galvizo.trade.network;

/** A direct connection to the trade gateway, held by CTrade.connector; trade traffic goes through PacketDispatcher. */
public final class TradeConnection {
}
