package cn.galvizo.trade.access;

/** Told by HttpSender of each reply frame and of network failures. */
public interface EventListener {
	/** A network failure: 100 connect/HTTP error, 103 receive error, 104 send error. */
	void onMessage(int code, String text);

	/** One reply frame: header decoded into header, frame in buf, body of bodyLen bytes at 100. */
	void onPacket(Packet2 packet, Packet header, byte[] buf, int bodyLen);
}
