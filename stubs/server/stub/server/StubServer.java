// Stand-in for the app's info and quote servers, which cannot be had: one HTTP server on loopback (stubs/server).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Replacement of the app's servers (stubs/server): one HTTP server on loopback answers the info
 * server's requests (JSON, text and pages under /info/...) and the quote server's binary
 * protocol (octet-stream POST bodies with the 12-byte header). Every answer is computed from market.txt and from what
 * clients sent.
 */
public final class StubServer {
	public final Market market;
	private final HttpServer http;
	private final InfoEndpoints info;
	private final QuoteProtocol quote;
	/** When set (by the tests), GETs under /info/update/ (the trade module's update.xml) go to it. */
	public stub.server.trade.TradeServer trade;

	public StubServer(int port) throws IOException {
		market = Market.load(Paths.get("stubs/server/market.txt"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
		info = new InfoEndpoints(this);
		quote = new QuoteProtocol(this);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** host:port of this server, as the app's server lists carry it. */
	public String hostPort() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	/** The forms posted to the info server so far (feedback, crash logs). */
	public java.util.List<java.util.Map<String, String>> receivedForms() {
		return info.receivedForms();
	}

	public String url() {
		return "http://" + hostPort();
	}

	/** The crash reports clients uploaded, unpacked. */
	public java.util.List<String> crashLogs() {
		synchronized (info) {
			return new java.util.ArrayList<>(info.crashLogs);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		String type;
		try {
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (trade != null && "GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().startsWith("/info/update/")) {
				boolean upd = ex.getRequestURI().getPath().endsWith("/update.xml");
				send(ex, upd ? 200 : 404, "text/xml; charset=utf-8", upd ? trade.updateXml().getBytes(StandardCharsets.UTF_8) : new byte[0]);
				return;
			} else if ("POST".equals(ex.getRequestMethod()) && "application/octet-stream".equals(contentType)) {
				reply = quote.answer(readAll(ex.getRequestBody()));
				type = "application/octet-stream";
			} else if (ex.getRequestURI().getPath().equalsIgnoreCase("/update/Android/SWStock.apk")) {
				reply = info.apk();
				if (reply == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				type = "application/vnd.android.package-archive";
			} else {
				String text = info.answer(ex.getRequestURI(), readAll(ex.getRequestBody()), contentType);
				if (text == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
			return;
		}
		send(ex, 200, type, reply);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** Runs the replacement alone: java stub.server.StubServer [port]. */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8040).start();
		System.out.println("stub server on " + s.url());
	}
}
