package cn.galvizo.trade.protocol.base;

/** The quote source a trade session refers to, made anew at trade start (TradeSession.serverConfig). */
public final class QuoteDataSource {
}
