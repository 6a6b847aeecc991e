/*
 * Holds the trading session: static login and user state, builders for request, login and
 * heartbeat packets, and per-key listener queues. getInstance returns the one session, and
 * dispatch sends packets through a PacketDispatcher fetched on first use. Each listener is
 * registered under a string key and is consumed once a response for that key is dispatched to it.
 * dispatchByCode and dispatchById differ only in how they derive the key from the response.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.ctrls.packet.RequestWriter;
import cn.galvizo.trade.ctrls.packet.ResponseReader;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.protocol.base.ClientState;
import cn.galvizo.trade.protocol.base.QuoteDataSource;
import cn.galvizo.trade.stock.code.CodeTable;
import cn.galvizo.trade.protocol.model.UserInfo;
import cn.galvizo.trade.handler.LoginResponseHandler;
import cn.galvizo.trade.handler.PublicKeyResponseHandler;
import cn.galvizo.trade.response.ResponseHandler;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 会话 单例
 */
public final class TradeSession {
	protected static TradeSession instance = null;
	public static String accountName = null;
	public static String userCode = null;
	public static UserInfo userInfo = null;
	public static int retryCount = 0;
	public static ClientState pendingRequest = null;
	public static QuoteDataSource serverConfig = null;
	public static CodeTable dictionary = null;
	public static boolean loggedIn = false;
	protected PacketDispatcher dispatcher = null;

	public Hashtable listeners = new Hashtable();
	public short sequence = 0;
	public long timestamp = 0;
	public int flags = 0;
	public int channel = 0;
	public byte[] buffer = null;
	protected ResponseHandler responseHandler = null;

	protected TradeSession() {
		instance = this;
	}


	/**
	 * The packet is a CommonEntrustPackage with the given id; createAsyncRequest differs only by
	 * passing true instead of false as buildRequest's last argument.
	 */
	public static Packet2 createRequest(int requestId,
			RequestWriter requestWriter, ResponseReader dataReader) {
		Packet2 ret = new CommonEntrustPackage();
		((CommonEntrustPackage) ret).setId(requestId);
		((CommonEntrustPackage) ret).buildRequest(requestWriter, dataReader,
				false);
		return ret;
	}

	/**
	 * 构建登录包 buildLoginRequest
	 *
	 * @param userName
	 * @param password
	 * @param token
	 * @return Packet
	 */

	public static Packet2 buildLoginRequest(String userName, String password, String token) {

		LoginResponseHandler packet = new LoginResponseHandler();

		byte[] data = new byte[640];
		int offset = 0;
		for (int i = 0; i < data.length; i++) {
			data[i] = 0x00;
		}
		ByteUtil.writeInt(data, offset, 0x01000000);
		ByteUtil.writeInt(data, offset + 4, 0x01000000 | 2);
		ByteUtil.writeShort(data, offset + 8, (short) 0x0001);
		// A null or empty user name is sent as guest.
		ByteUtil.writeString(data, offset + 8 + 2, (userName == null || userName.length() == 0) ? "guest" : userName);
		ByteUtil.writeString(data, offset + 8 + 2 + 80, password);
		ByteUtil.writeString(data, offset + 8 + 2 + 80 + 20, token);
		// The fixed slots are the user name at offset 10 (80 bytes), the password at 90 (20) and
		// the token at 110 (20), so the key/value block starts at 8 + 2 + 80 + 20 + 20 = 130.
		int addonOffset = offset + 8 + 2 + 80 + 20 + 20;

		// After the count of 3 at 130, each pair uses a 32-byte key slot and an 80-byte value
		// slot: STBID at 132 with its value at 164, USERID at 244 with its value at 276, USERTOKEN
		// at 356 with its value at 388, and a final int at 468.
		ByteUtil.writeShort(data, addonOffset, (short) 3);// 键值对数
		ByteUtil.writeString(data, addonOffset + 2, "STBID");
		String iemi = CTrade.marketCode;
		// When CTrade.marketCode is null, the value slot at 164 keeps its zero bytes.
		if (iemi != null)
			ByteUtil.writeString(data, addonOffset + 2 + 32, iemi);
		ByteUtil.writeString(data, addonOffset + 2 + 32 + 80, "USERID");
		ByteUtil.writeString(data, addonOffset + 2 + 32 + 80 + 32, "0123456789");
		ByteUtil.writeString(data, addonOffset + 2 + 32 + 80 + 32 + 80, "USERTOKEN");
		ByteUtil.writeString(data, addonOffset + 2 + 32 + 80 + 32 + 80 + 32, "");
		ByteUtil.writeInt(data, addonOffset + 2 + 32 + 80 + 32 + 80 + 32 + 80, 0x00);
		packet.buildPacket((short) 1503, data, 542, (short) 1000, 0, 0);
		return packet;
	}

	public static void initDictionary(InputStream in) {
		// The dictionary is built from the first stream only; later calls ignore theirs.
		if (dictionary == null) {
			dictionary = new CodeTable(in);
		}
	}

	public static Packet2 createAsyncRequest(int requestId,
			RequestWriter requestWriter, ResponseReader dataReader) {
		Packet2 ret = new CommonEntrustPackage();
		((CommonEntrustPackage) ret).setId(requestId);
		((CommonEntrustPackage) ret).buildRequest(requestWriter, dataReader,
				true);
		return ret;
	}

	/**
	 * 获取会话实例
	 */
	public static TradeSession getInstance() {
		// The constructor stores itself in instance, so only the first call creates a session and
		// later calls return it.
		return instance == null ? new TradeSession() : instance;
	}


	/**
	 * 创建心跳包
	 *
	 * @return Packet
	 */
	public static Packet2 createHeartbeatRequest() {
		PublicKeyResponseHandler packet = new PublicKeyResponseHandler();
		packet.nextSequence();
		return packet;
	}

	/**
	 * getResponseHandler
	 */
	public final ResponseHandler getResponseHandler() {
		return responseHandler;
	}


	/**
	 * 包分发
	 *
	 * @param packet
	 * @return
	 */
	public final boolean dispatch(Packet2 packet) {
		// The method returns false on every path, whether or not a dispatcher was found to send
		// the packet.
		if (dispatcher == null) {
			dispatcher = PacketDispatcher.getInstance();
		}
		if (dispatcher != null) {
			dispatcher.send(packet);
		}
		return false;
	}

	/**
	 * 注册监听
	 */
	public final boolean registerListener(final String key,
			final ResponseListener listener) {
		boolean ret = false;
		if (listeners != null) {
			// A new key gets a fresh vector holding just this listener; a null key makes Hashtable
			// throw NullPointerException.
			if (listeners.size() == 0 || !listeners.containsKey(key)) {
				final Vector<ResponseListener> l = new Vector<ResponseListener>();
				l.addElement(listener);
				listeners.put(key, l);
			} else {
				Vector l = (Vector) listeners.get(key);
				if (!l.contains(listener)) {
					l.addElement(listener);
				} else {
					// Registering a listener already present clears the other listeners for that
					// key: with [A, B] under a key, registering A again leaves [A].
					l.clear();
					l.addElement(listener);
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 清空监听
	 */
	public final void clearListeners() {
		if (listeners != null)
			listeners.clear();
	}

	/**
	 * 分发收到的包
	 */
	public final boolean dispatchByCode(final Packet2 resp) {
		boolean ret = false;
		if ((listeners != null) && listeners.size() != 0) {
			// The queue is chosen by the response's getName, which must equal the key used in
			// registerListener.
			final String key = resp.getName();
			ResponseListener responsisteners = null;
			final Vector aom = (Vector) listeners.get(key);
			//分发消息
			if (aom != null) {
				final int size = aom.size();
				for (int i = 0; i < size; i++) {
					try {
						// Each pass takes the head and removes it before calling onResponse, so
						// every listener runs at most once. A listener that returns false is also
						// dropped. With [A, B, C], A returning false and B returning true leaves
						// [C] and gives true.
						responsisteners = (ResponseListener) aom.elementAt(0);
					} catch (Exception ea) {
						break;
					}
					if (responsisteners != null) {
						aom.removeElement(responsisteners);
						if (responsisteners.onResponse(resp)) {
							ret = true;
							break;
						}
					}
				}
			}
		}
		return ret;
	}

	public final boolean dispatchById(final Packet2 resp) {
		boolean ret = false;
		if ((listeners != null) && listeners.size() != 0) {
			// The key is the response's getSize as a decimal string, so a listener must be
			// registered under, for example, 128 to receive a response whose size is 128.
			final String key = String.valueOf(resp.getSize());
			ResponseListener responsisteners = null;
			final Vector aom = (Vector) listeners.get(key);
			//分发消息
			if (aom != null) {
				final int size = aom.size();
				for (int i = 0; i < size; i++) {
					try {
						responsisteners = (ResponseListener) aom.elementAt(0);
					} catch (Exception ea) {
						break;
					}
					if (responsisteners != null) {
						aom.removeElement(responsisteners);
						if (responsisteners.onResponse(resp)) {
							ret = true;
							break;
						}
					}
				}
			}
		}
		return ret;
	}
}
