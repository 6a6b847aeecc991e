package cn.galvizo.trade.protocol.base;

/** The client's pending-request state of a trade session, made anew at trade start (TradeSession.pendingRequest). */
public final class ClientState {
}
