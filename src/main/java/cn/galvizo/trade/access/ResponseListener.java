package cn.galvizo.trade.access;

/** Receives the parsed reply to a request it was registered for (TradeSession.registerListener). */
public interface ResponseListener {
	/** Returns true when the reply was taken. */
	boolean onResponse(Packet2 packet);
}
