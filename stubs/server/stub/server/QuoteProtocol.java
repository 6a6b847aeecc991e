// Stand-in for the app's quote server and its binary protocol, which cannot be had (stubs/server).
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
 * header with type + 1 and the body computed here (the market replies in Quotes). Strings are a
 * short char count and UTF-16 chars; account strings come ciphered with the session id as key.
 */
public final class QuoteProtocol {
	static final short MARK = 12578;
	private final StubServer server;
	private final Market market;
	/** session id -> user key (device id or account). */
	private final Map<Integer, String> sessions = new HashMap<>();
	private final Quotes quotes;
	private int nextSession = 1000;

	QuoteProtocol(StubServer server) {
		this.server = server;
		this.market = server.market;
		this.quotes = new Quotes(market);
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
		case 1101:
			memo(in, out);
			break;
		case 21413:
		case 22009:
			quotes.grid(type == 22009, in, out);
			break;
		case 21101:
			quotes.quote(in, out);
			break;
		case 21201:
			quotes.trend(in, out);
			break;
		case 21215:
			quotes.kline(in, out);
			break;
		case 21505:
			quotes.trades(in, out);
			break;
		case 21803:
			quotes.book(in, out);
			break;
		case 21901:
			quotes.orderCount(in, out);
			break;
		case 21601:
			quotes.financials(in, out);
			break;
		case 805:
			quotes.tips(in, out);
			break;
		case 1903:
			recommend(session, in, out);
			break;
		case 2003:
			points(session, in, out);
			break;
		case 1301:
			account(session, in, out);
			break;
		case 1205:
			recharge(session, in, out);
			break;
		case 1302:
			changePassword(session, in, out);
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

	/** Login 117. Without a phone the device logs in as a trial user (level 1, must register).
	 *  A phone with a password logs in when the password is the registered one. A phone without
	 *  one comes from the registration page's activation (any login type: the client sends 1 once
	 *  the device has logged in before): an unknown phone is registered on this device (password:
	 *  the phone's last six digits; a type 0 or 2 login may bring its own), a phone registered on
	 *  this device logs in again, one registered on another device must log in with its password. */
	private void login(DataInputStream in, DataOutputStream out) throws IOException {
		short loginType = in.readShort();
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
		int session;
		synchronized (this) {
			session = ++nextSession;
		}
		String device = deviceId.length() > 0 ? deviceId : "D" + session;
		short level = 0;
		String notice = "";
		if (account.length() > 0) {
			String refusal = null;
			synchronized (market) {
				String known = market.accounts.get(account);
				if (known != null && password.length() > 0) {
					refusal = known.equals(password) ? null : "密码错误，请重新输入";
				} else if (loginType == 1 && password.length() > 0) {
					refusal = "该手机号尚未注册";
				} else if (known == null) {
					if (!account.matches("1\\d{10}")) {
						refusal = "请输入正确的手机号";
					} else {
						String pwd = password.isEmpty() ? account.substring(5) : password;
						market.accounts.put(account, pwd);
						market.devices.put(account, device);
						notice = password.isEmpty() ? "注册成功，初始密码为手机号后六位" : "注册成功";
					}
				} else if (!device.equals(market.devices.get(account))) {
					refusal = "该手机号已在其他设备注册，请用密码登录";
				}
			}
			if (refusal != null) {
				out.writeShort(-1);
				writeString(out, refusal);
				return;
			}
		} else {
			level = 1;
		}
		synchronized (this) {
			sessions.put(session, account.length() > 0 ? account : device);
		}
		out.writeShort(0);
		writeString(out, "");
		out.writeShort(level);
		writeString(out, notice);
		out.writeInt(session);
		String self = server.hostPort();
		writeString(out, self);
		writeString(out, self);
		out.writeInt(session);
		// the newest release's version, digit by digit (112 = v1.1.2)
		int version = market.latestRelease();
		out.writeInt(version / 100);
		out.writeInt(version / 10 % 10);
		out.writeInt(version % 10);
		writeString(out, deviceId.length() > 0 ? "" : device);
		if (extended) {
			out.writeInt(market.date);
			// user right: 1 for a phone that holds the paid service, else 0 (a free user)
			synchronized (market) {
				out.writeInt(market.paid.contains(account) ? 1 : 0);
			}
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

	/** Advert 3101 (short 0, int stored version, short screen width, short height, ...): the advert
	 *  row of market.txt (version, colour) drawn as a PNG banner a screen wide and a quarter screen
	 *  high; a client that holds this version already gets no image. */
	private void advert(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		int version = in.readInt();
		int width = Math.max(in.readShort(), 1);
		int height = Math.max(in.readShort() / 4, 1);
		List<String[]> ad = market.rows("advert", null);
		if (ad.isEmpty() || Integer.parseInt(ad.get(0)[0]) == version) {
			out.writeInt(version);
			out.writeShort(0);
			out.writeShort(0);
			out.writeInt(0);
			return;
		}
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(ad.get(0)[1], 16);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", png);
		out.writeInt(Integer.parseInt(ad.get(0)[0]));
		out.writeShort(width);
		out.writeShort(height);
		out.writeInt(png.size());
		out.write(png.toByteArray());
	}

	/** Memo pages 3301 (and the welcome page 1101): int code, int 0. 207 (registration) and 208
	 *  (find password) answer the two SMS numbers; the other codes their text lines. */
	private void memo(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		out.writeInt(code);
		if (code == 207 || code == 208) {
			List<String[]> sms = market.rows("sms", null);
			for (int i = 0; i < 2; i++) {
				writeString(out, i < sms.size() ? sms.get(i)[1] : "");
			}
			return;
		}
		for (String[] line : market.rows("memo", code)) {
			writeString(out, line[1]);
		}
	}

	/** The registered phone of the request: the session's account, else the ciphered one sent. */
	private String phoneOf(int session, String ciphered) {
		String user = user(session);
		String phone = user != null && market.accounts.containsKey(user) ? user : decipher(ciphered, String.valueOf(session));
		synchronized (market) {
			return market.accounts.containsKey(phone) ? phone : null;
		}
	}

	/** Recommend 1903: each friend's phone is recorded once; a new valid phone earns 10 points. */
	private void recommend(int session, DataInputStream in, DataOutputStream out) throws IOException {
		String phone = phoneOf(session, readString(in));
		int n = in.readInt();
		List<String> friends = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			friends.add(decipher(readString(in), String.valueOf(session)));
		}
		if (phone == null) {
			out.writeInt(1);
			writeString(out, "请先注册后再推荐好友");
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			return;
		}
		List<String[]> result = new ArrayList<>();
		int valid = 0;
		synchronized (market) {
			List<String[]> mine = market.recommendations.computeIfAbsent(phone, k -> new ArrayList<>());
			for (String f : friends) {
				boolean taken = market.accounts.containsKey(f)
						|| market.recommendations.values().stream().flatMap(List::stream).anyMatch(r -> r[0].equals(f));
				String status = !f.matches("1\\d{10}") ? "号码无效" : taken ? "已被推荐或已注册" : "推荐成功";
				if (status.equals("推荐成功")) {
					mine.add(new String[] { f, String.valueOf(market.date) });
					valid++;
				}
				result.add(new String[] { f, status });
			}
		}
		out.writeInt(0);
		writeString(out, "共推荐" + friends.size() + "位好友，成功" + valid + "位");
		out.writeInt(friends.size() - valid);
		out.writeInt(valid * 10);
		out.writeInt(valid);
		out.writeInt(result.size());
		for (String[] r : result) {
			writeString(out, r[0]);
			out.writeInt(r[1].equals("推荐成功") ? 10 : 0);
			writeString(out, r[1]);
		}
	}

	/** Points 2003: 10 points per friend recommended, the list of them, and the 100 points an
	 *  exchange needs. */
	private void points(int session, DataInputStream in, DataOutputStream out) throws IOException {
		String phone = phoneOf(session, readString(in));
		if (phone == null) {
			out.writeInt(1);
			writeString(out, "请先注册");
			return;
		}
		List<String[]> mine;
		synchronized (market) {
			mine = new ArrayList<>(market.recommendations.getOrDefault(phone, List.of()));
		}
		out.writeInt(0);
		writeString(out, "");
		out.writeInt(mine.size() * 10);
		out.writeInt(mine.size());
		for (String[] r : mine) {
			out.writeShort(1);
			writeString(out, "推荐好友" + r[0]);
			out.writeInt(10);
			out.writeInt(Integer.parseInt(r[1]) % 1000000);
		}
		out.writeShort(100);
	}

	/** Account 1301 (mode 600 phone, 601 device): the service of the account, paid or free. */
	private void account(int session, DataInputStream in, DataOutputStream out) throws IOException {
		int mode = in.readInt();
		String id = in.available() > 0 ? decipher(readString(in), String.valueOf(session)) : "";
		boolean paid;
		synchronized (market) {
			paid = mode == 600 && market.paid.contains(id);
		}
		out.writeInt(0);
		out.writeInt(mode);
		writeString(out, (mode == 600 ? "注册手机号：" : "设备号：") + id + (paid ? "\r服务：付费版" : "\r服务：免费版\r未开通付费服务"));
	}

	/** Recharge 1205: the replacement takes no payment; the account stays a free one. */
	private void recharge(int session, DataInputStream in, DataOutputStream out) throws IOException {
		String phone = phoneOf(session, readString(in));
		String card = readString(in);
		out.writeInt(1);
		writeString(out, phone == null ? "请先注册" : card.isEmpty() ? "请输入卡号" : "本服务不受理充值，账户仍为免费用户");
	}

	/** Change password 1302: the old password must match the registered one. */
	private void changePassword(int session, DataInputStream in, DataOutputStream out) throws IOException {
		String phone = phoneOf(session, readString(in));
		String old = readString(in), pwd = readString(in);
		short code = 1;
		String msg;
		synchronized (market) {
			if (phone == null) {
				msg = "请先注册";
			} else if (!old.equals(market.accounts.get(phone))) {
				msg = "原密码错误";
			} else if (pwd.length() < 6) {
				msg = "新密码至少6位";
			} else {
				market.accounts.put(phone, pwd);
				code = 0;
				msg = "密码修改成功";
			}
		}
		out.writeShort(code);
		writeString(out, "修改密码");
		writeString(out, msg);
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
