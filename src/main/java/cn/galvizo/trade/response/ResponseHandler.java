package cn.galvizo.trade.response;

/** The reply handler a trade session may hold (TradeSession.getResponseHandler); none is installed by default. */
public class ResponseHandler {
}
