package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the quote server's binary protocol (stubs/server). A request is a 12-byte header
 * (short 12578, short type, int session, int body length) and a body; the reply carries the same
 * header with type + 1 and the body computed here. Strings are a short char count and UTF-16 chars.
 */
public final class QuoteProtocol {
	static final short MARK = 12578;
	private final StubServer server;
	private final Market market;
	/** session id -> user key (device id or account). */
	private final Map<Integer, String> sessions = new HashMap<>();
	private int nextSession = 1000;

	QuoteProtocol(StubServer server) {
		this.server = server;
		this.market = server.market;
	}

	/** Answers every request of one POST body (rounds carry one request each). */
	public byte[] answer(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		if (in.readShort() != MARK) {
			throw new IOException("bad marker");
		}
		short type = in.readShort();
		int session = in.readInt();
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		reply(type, session, new DataInputStream(new ByteArrayInputStream(payload)), out);
		out.flush();
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		DataOutputStream w = new DataOutputStream(whole);
		w.writeShort(MARK);
		w.writeShort(type + 1);
		w.writeInt(session);
		w.writeInt(buf.size());
		w.write(buf.toByteArray());
		return whole.toByteArray();
	}

	private void reply(short type, int session, DataInputStream in, DataOutputStream out) throws IOException {
		switch (type) {
		case 117:
			login(in, out);
			break;
		case 1503:
			heartbeat(in, out);
			break;
		case 2303:
			newsTitles(in, out);
			break;
		case 3101:
			advert(in, out);
			break;
		case 3301:
			ack(in, out);
			break;
		case 2901:
			readWatchList(session, in, out);
			break;
		case 3003:
			changeWatchList(session, in, out);
			break;
		case 25007:
			search(in, out);
			break;
		default:
			throw new IOException("request type " + type + " is not served");
		}
	}

	static String readString(DataInputStream in) throws IOException {
		int n = in.readShort();
		char[] c = new char[Math.max(n, 0)];
		for (int i = 0; i < c.length; i++) {
			c[i] = in.readChar();
		}
		return new String(c);
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}

	/** The account cipher of the client: chars XORed with the key's chars in turn. */
	static String decipher(String text, String key) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length && key.length() > 0; i++) {
			c[i] = (char) (c[i] ^ key.charAt(i % key.length()));
		}
		return new String(c);
	}

	synchronized String user(int session) {
		return sessions.get(session);
	}

	/** Login 117: an empty account logs in as a trial user that must register; a known account
	 *  needs its password; an unknown account is refused. */
	private void login(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		int key = in.readInt();
		String deviceId = readString(in);
		String account = decipher(readString(in), String.valueOf(key));
		String password = readString(in);
		in.readInt();
		readString(in);
		for (int i = 0; i < 4; i++) {
			in.readInt();
		}
		boolean extended = in.available() > 0;
		short level = 0;
		if (account.length() > 0) {
			String known;
			synchronized (market) {
				known = market.accounts.get(account);
			}
			if (known == null || !known.equals(password)) {
				out.writeShort(-1);
				writeString(out, known == null ? "该手机号尚未注册" : "密码错误，请重新输入");
				return;
			}
		} else {
			level = 1;
		}
		int session;
		synchronized (this) {
			session = ++nextSession;
			sessions.put(session, account.length() > 0 ? account : deviceId);
		}
		out.writeShort(0);
		writeString(out, "");
		out.writeShort(level);
		writeString(out, "");
		out.writeInt(session);
		String self = server.hostPort();
		writeString(out, self);
		writeString(out, self);
		out.writeInt(session);
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(2);
		writeString(out, deviceId.length() > 0 ? "" : "D" + session);
		if (extended) {
			out.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
			out.writeInt(0);
		}
	}

	/** Heartbeat 1503: no notice, then the server time HHmmss and date yyyyMMdd. */
	private void heartbeat(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		Date now = new Date();
		out.writeByte(0);
		out.writeInt(Integer.parseInt(new SimpleDateFormat("HHmmss").format(now)));
		out.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now)));
	}

	/** News titles 2303: the list is sent when the client's version differs from the list's. */
	private void newsTitles(DataInputStream in, DataOutputStream out) throws IOException {
		int version = in.readInt();
		int pageSize = in.readByte();
		int current = market.news.size();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(buf);
		if (version == current) {
			b.writeByte(0);
		} else {
			b.writeByte(1);
			b.writeInt(current);
			int n = pageSize > 0 ? Math.min(pageSize, market.news.size()) : market.news.size();
			b.writeShort(n);
			for (int i = 0; i < n; i++) {
				Market.News item = market.news.get(market.news.size() - 1 - i);
				b.writeLong(item.id);
				b.writeInt(Integer.parseInt(item.time.substring(8)));
				writeString(b, item.title);
				writeString(b, item.source);
				writeString(b, item.digest);
			}
		}
		out.writeShort(buf.size());
		out.write(buf.toByteArray());
	}

	/** Advert 3101: the replacement has no advert image; it answers the client's own version with
	 *  no image so that the stored one stays. */
	private void advert(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		int version = in.readInt();
		out.writeInt(version);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
	}

	/** Acknowledgement 3301 (sub-requests 207/208): the SMS numbers of the registration prompt. */
	private void ack(DataInputStream in, DataOutputStream out) throws IOException {
		int sub = in.readInt();
		out.writeInt(sub);
		if (sub == 207 || sub == 208) {
			writeString(out, "10690000");
			writeString(out, "10690001");
		}
	}

	private String userOf(int session, String cipheredAccount) {
		String user = user(session);
		return user != null ? user : decipher(cipheredAccount, String.valueOf(session));
	}

	/** Watch list 2901: flag 0, no message, paging 0/size, the ids of the user's list. */
	private void readWatchList(int session, DataInputStream in, DataOutputStream out) throws IOException {
		List<Integer> list = market.watchList(userOf(session, readString(in)));
		synchronized (list) {
			out.writeInt(0);
			writeString(out, "");
			out.writeInt(0);
			out.writeInt(list.size());
			out.writeInt(list.size());
			for (int id : list) {
				out.writeInt(id);
			}
		}
	}

	/** Watch list change 3003: mode 0 replaces the list, 1 adds, 2 removes; unknown ids fail. */
	private void changeWatchList(int session, DataInputStream in, DataOutputStream out) throws IOException {
		List<Integer> list = market.watchList(userOf(session, readString(in)));
		in.readInt();
		in.readInt();
		short mode = in.readShort();
		int n = in.readInt();
		List<Integer> failed = new ArrayList<>();
		synchronized (list) {
			if (mode == 0) {
				list.clear();
			}
			for (int i = 0; i < n; i++) {
				int id = in.readInt();
				if (!market.stocks.containsKey(id)) {
					failed.add(id);
				} else if (mode == 2) {
					list.remove(Integer.valueOf(id));
				} else if (!list.contains(id)) {
					list.add(id);
				}
			}
			out.writeInt(0);
			writeString(out, "执行成功");
			out.writeInt(0);
			out.writeInt(list.size());
		}
		out.writeInt(failed.size());
		for (int id : failed) {
			out.writeInt(id);
			out.writeInt(1);
			writeString(out, "代码不存在");
		}
	}

	/** Search 25007: stocks whose code or abbreviation starts with the keyword. */
	private void search(DataInputStream in, DataOutputStream out) throws IOException {
		in.readByte();
		byte[] key = new byte[in.readUnsignedByte()];
		in.readFully(key);
		String k = new String(key, StandardCharsets.US_ASCII).toUpperCase();
		List<Market.Stock> found = new ArrayList<>();
		for (Market.Stock s : market.stocks.values()) {
			if (s.code.startsWith(k) || s.abbr.startsWith(k)) {
				found.add(s);
			}
		}
		out.writeShort(found.size());
		for (Market.Stock s : found) {
			out.writeInt(s.id);
			writeString(out, s.name);
			writeString(out, s.abbr);
			writeString(out, s.code);
		}
	}
}
