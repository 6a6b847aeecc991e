package cn.galvizo.trade.access;

import cn.galvizo.trade.error.ErrorNotifier;
import cn.galvizo.trade.error.MessageResult;
import cn.galvizo.trade.main.CTrade;
import java.util.Hashtable;

/**
 * Sends trade packets to the chosen trade site, one at a time (a one-worker ThreadPool), and hands
 * each reply to the packet's parser and then to its listeners (TradeSession.dispatchByCode).
 * Network failures go to ErrorNotifier as MessageResult codes 100/103/104, a reply with result
 * 106 (session unknown to the server) as code 106.
 */
public final class PacketDispatcher {
	/** Key of the trade gateway in the server table. */
	public static final int TRADE_SERVER = 1;
	private static PacketDispatcher instance = null;
	private final ThreadPool pool = new ThreadPool();
	private Hashtable servers = new Hashtable();

	public static synchronized PacketDispatcher getInstance() {
		if (instance == null)
			instance = new PacketDispatcher();
		return instance;
	}

	/** The servers by key (TRADE_SERVER: the trade gateway), as ServerAddress values. */
	public final synchronized void setServers(Hashtable table) {
		servers = table != null ? table : new Hashtable();
	}

	public final void send(final Packet2 packet) {
		final ServerAddress address = (ServerAddress) servers.get(Integer.valueOf(TRADE_SERVER));
		EventListener listener = new EventListener() {
			public void onMessage(int code, String text) {
				if (CTrade.instance == null)
					return;
				MessageResult result = new MessageResult(code);
				result.setMessage(text);
				result.setExtra(packet.getSize());
				ErrorNotifier.getInstance(CTrade.instance.getContext()).sendResult(result);
			}

			public void onPacket(Packet2 p, Packet header, byte[] buf, int bodyLen) {
				if (p instanceof PacketSender)
					((PacketSender) p).setReply(header, buf, bodyLen);
				if (!p.parse(header, buf, 0, bodyLen))
					return;
				// 106: the server no longer knows the session; ErrorMessageHandler shows its text
				if (((RequestPacket) header).getReserved3() == 106)
					onMessage(106, p instanceof PacketSender ? ((PacketSender) p).message : null);
				else
					TradeSession.getInstance().dispatchByCode(p);
			}
		};
		if (address == null) {
			listener.onMessage(100, "未选择交易主站");
			return;
		}
		HttpSender sender = new HttpSender(packet);
		sender.setAddress(address.host, address.port);
		sender.setBuffer(new RequestPacket());
		sender.setCallback(listener);
		pool.submit(sender);
	}
}
