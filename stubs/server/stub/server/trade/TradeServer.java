// Stand-in for the app's trade server, which cannot be had (stubs/server).
package stub.server.trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement of the trade server (stubs/server), which cannot be had: answers the trade module's
 * HTTP POSTs (100-byte header + body, see the app's cn.galvizo.trade.access.Packet) on loopback:
 * gateway login 1503, public key 1605 (the RSA key pair is made here; its private key unwraps the
 * session key sent with the 3001 login), then the business requests laid out in the app's
 * transbusinessex.xml (3DES with the session key, or the default key before one was sent; replies
 * ciphered as their requests), whose
 * answers Ledger computes from trade.txt and the orders clients sent. A GET of .../update.xml gives
 * the update list with this server as the trade site.
 */
public final class TradeServer {
	/** The client's CipherUtil key until a 3001 login sends the session key. */
	static final byte[] DEFAULT_KEY = "TradeDefaultKey-24Bytes!".getBytes(StandardCharsets.US_ASCII);
	private static final int MAX_BODY = 8240 - 100;

	private final HttpServer http;
	private final Ledger ledger;
	private final Business business;
	private final KeyPair rsa;
	/** Per channel (the clientId the 1504 reply assigns): the session key and the account logged in. */
	private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger channels = new AtomicInteger(100);
	/** The function ids of the requests received, oldest first. */
	public final List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<>();

	private static final class Session {
		byte[] key;
		final Ledger.Account[] account = new Ledger.Account[1];
	}

	public TradeServer(int port) throws IOException {
		this(port, Paths.get("stubs/server/trade.txt"), Paths.get("src/main/res/xml/transbusinessex.xml"));
	}

	public TradeServer(int port, Path data, Path businessXml) throws IOException {
		ledger = Ledger.load(data);
		business = Business.load(businessXml);
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			rsa = g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	public TradeServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String hostPort() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public String url() {
		return "http://" + hostPort();
	}

	/** The orders clients sent, oldest first: "account no B|S code qty price state". */
	public List<String> orders() {
		synchronized (ledger) {
			return ledger.orders.stream().map(o -> o.account.id + " " + o.no + " " + (o.buy ? "B" : "S") + " " + o.sec.code
					+ " " + o.qty + " " + o.price.toPlainString() + " " + o.state).collect(Collectors.toList());
		}
	}

	/** Moves the price of a security in trade.txt's list, as the market would. */
	public void setPrice(String code, String price) {
		synchronized (ledger) {
			ledger.securities.get(code).price = new java.math.BigDecimal(price);
		}
	}

	/** Forgets every session, as a restarted server would: business requests then get 106. */
	public void dropSessions() {
		sessions.clear();
	}

	/** update.xml: no resource updates, the site list of trade.txt (an empty host is this server). */
	public String updateXml() {
		String sites = ledger.sites.stream()
				.map(s -> "<site ip=\"" + (s[1].isEmpty() ? hostPort() : s[1]) + "\" title=\"" + s[0] + "\"/>")
				.collect(Collectors.joining());
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><class ver_debug=\"false\" ui_debug=\"false\"/>"
				+ "<sitelist>" + sites + "</sitelist></update>\n";
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] reply;
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				boolean upd = ex.getRequestURI().getPath().endsWith("/update.xml");
				code = upd ? 200 : 404;
				reply = upd ? updateXml().getBytes(StandardCharsets.UTF_8) : new byte[0];
			} else {
				reply = answer(ex.getRequestBody().readAllBytes());
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			code = 500;
			reply = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", code == 200 && reply.length > 0 && reply[0] == '<'
				? "text/xml; charset=utf-8" : "application/octet-stream");
		ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The reply frame to a request frame. */
	byte[] answer(byte[] req) throws IOException {
		if (req.length < 100)
			throw new IOException("short frame");
		ByteBuffer h = ByteBuffer.wrap(req);
		int func = h.getShort(0), keyType = h.getShort(2), reqId = h.getInt(4), channel = h.getInt(8);
		int bodyLen = Math.min(h.getInt(24), req.length - 100), dataLen = h.getInt(28), rsaLen = h.getShort(32);
		byte[] body = Arrays.copyOfRange(req, 100, 100 + bodyLen);
		Reply r = new Reply(func + 1, keyType, reqId, channel);
		received.add(func);
		switch (func) {
		case 1503: return gatewayLogin(r, body);
		case 1605: return publicKey(r, body);
		default: return business(r, func, keyType, body, dataLen, rsaLen);
		}
	}

	/** 1503: the gateway user and password at body offsets 10 and 90; 1504 assigns a channel. */
	private byte[] gatewayLogin(Reply r, byte[] body) throws IOException {
		String user = body.length >= 110 ? Business.text(Arrays.copyOfRange(body, 10, 90)) : "";
		String pwd = body.length >= 110 ? Business.text(Arrays.copyOfRange(body, 90, 110)) : "";
		if (user.isEmpty() || !pwd.equals(ledger.gateway.get(user))) {
			byte[] msg = Arrays.copyOf("网关登录失败：用户名或密码错误".getBytes(Business.GBK), 128);
			byte[] b = new byte[130];
			System.arraycopy(msg, 0, b, 2, 128);
			return r.error(1, "网关登录失败", b);
		}
		Session old = sessions.get(r.channel);
		Session s = new Session();
		if (old != null)
			s.key = old.key;
		r.channel = channels.incrementAndGet();
		sessions.put(r.channel, s);
		// 8 zero bytes, int count of the fund accounts of trade.txt the gateway serves, login flag 0:
		// no token follows, each account logs in with its own 3001
		return r.frame(ByteBuffer.allocate(13).putInt(8, ledger.accounts.size()).array(), 0);
	}

	/** 1605 (int key version 0): int 0, byte 1 valid, short + N in hex, short + E in hex. */
	private byte[] publicKey(Reply r, byte[] body) throws IOException {
		RSAPublicKey k = (RSAPublicKey) rsa.getPublic();
		byte[] n = k.getModulus().toString(16).getBytes(StandardCharsets.US_ASCII);
		byte[] e = k.getPublicExponent().toString(16).getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeInt(0);
		out.writeByte(1);
		out.writeShort(n.length);
		out.write(n);
		out.writeShort(e.length);
		out.write(e);
		return r.frame(bo.toByteArray(), 0);
	}

	private byte[] business(Reply r, int func, int keyType, byte[] body, int dataLen, int rsaLen) throws IOException {
		Session s = sessions.get(r.channel);
		if (s == null)
			return r.text(106, "会话已失效，请重新登录");
		int off = 0;
		if (keyType == 1020) {
			if (rsaLen > 0 && rsaLen <= body.length) {
				s.key = unwrap(Arrays.copyOf(body, rsaLen));
				off = rsaLen;
			}
			crypt(Cipher.DECRYPT_MODE, body, off, Math.min(dataLen, body.length - off), s.key);
		}
		String op = ledger.ops.get(func);
		if (op == null)
			return r.text(1, "交易服务器不支持业务" + func);
		Business.Request req = business.decode(func, body, off, body.length - off);
		try {
			Ledger.Reply out = ledger.run(op, s.account, req);
			Map<Integer, Object> header = new java.util.HashMap<>(req.header);
			header.put(Business.STATUS, out.status);
			List<Map<Integer, Object>> recs = out.records.stream().map(ledger::byCode).collect(Collectors.toList());
			byte[] b = business.encode(func, header, recs, MAX_BODY - 24);
			b = Arrays.copyOf(b, (b.length + 23) / 24 * 24);
			if (keyType != 1020)
				return r.frame(b, 0); // a plain request (523) gets a plain reply
			crypt(Cipher.ENCRYPT_MODE, b, 0, b.length, s.key);
			return r.frame(b, b.length);
		} catch (Ledger.Refused e) {
			return r.text(1, e.getMessage());
		}
	}

	/** The 24-byte session key of a 3001 RSA block (raw RSA, the key right-aligned in the block). */
	private byte[] unwrap(byte[] block) throws IOException {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			byte[] plain = c.doFinal(block);
			return Arrays.copyOfRange(plain, plain.length - 24, plain.length);
		} catch (GeneralSecurityException e) {
			throw new IOException("bad session key block", e);
		}
	}

	/** 3DES ECB without padding, in place, over whole 8-byte blocks (the client's CipherUtil). */
	static void crypt(int mode, byte[] b, int off, int len, byte[] key) throws IOException {
		len -= len % 8;
		if (len <= 0)
			return;
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(key != null ? key : DEFAULT_KEY, 0, 24, "DESede"));
			c.doFinal(b, off, len, b, off);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** A reply header: function id + 1, the request's key type and id echoed, the channel. */
	private static final class Reply {
		final int func, keyType, reqId;
		int channel;

		Reply(int func, int keyType, int reqId, int channel) {
			this.func = func;
			this.keyType = keyType;
			this.reqId = reqId;
			this.channel = channel;
		}

		byte[] frame(byte[] body, int dataLen) {
			return build(0, body, dataLen, "");
		}

		byte[] error(int code, String credentials, byte[] body) {
			return build(code, body, 0, credentials);
		}

		/** An error reply with a ResponseTextBuffer body: int action, title, message, OK and cancel texts. */
		byte[] text(int code, String msg) throws IOException {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			out.writeInt(0);
			for (String t : new String[] { "提示", msg, "确定", "" }) {
				byte[] b = t.getBytes(Business.GBK);
				out.writeShort(b.length);
				out.write(b);
			}
			return build(code, bo.toByteArray(), 0, msg);
		}

		private byte[] build(int result, byte[] body, int dataLen, String credentials) {
			ByteBuffer f = ByteBuffer.allocate(100 + body.length);
			f.putShort((short) func).putShort((short) keyType).putInt(reqId).putInt(channel).putInt(0).putInt(0)
					.putInt(result).putInt(body.length).putInt(dataLen).putShort((short) 0);
			String t = credentials;
			while (t.getBytes(Business.GBK).length > 64)
				t = t.substring(0, t.length() - 1);
			f.put(Arrays.copyOf(t.getBytes(Business.GBK), 64));
			f.position(100);
			f.put(body);
			return f.array();
		}
	}

	/** Runs the replacement alone: java stub.server.trade.TradeServer [port]. */
	public static void main(String[] args) throws IOException {
		TradeServer s = new TradeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8020).start();
		System.out.println("trade server on " + s.url());
	}
}
