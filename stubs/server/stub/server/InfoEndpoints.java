package stub.server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of the info server's HTTP endpoints (stubs/server): JSON and text computed from
 * market.txt and the replacement's own address.
 */
final class InfoEndpoints {
	private final StubServer server;

	InfoEndpoints(StubServer server) {
		this.server = server;
	}

	/** The answer to a GET (or form POST) of the given path, or null for an unknown path. */
	String answer(URI uri, byte[] body) {
		String path = uri.getPath().toLowerCase();
		Map<String, String> q = query(uri.getRawQuery());
		try {
			switch (path) {
			case "/info/start.ashx":
				return start(q).toString();
			case "/info/serverlist/serverlist.txt":
				return siteList().toString();
			case "/swqh/spqh.aspx":
				return new JSONObject().put("v", "1").put("Exchanges", new JSONArray()).toString();
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private String host(String[] site) {
		return site[1].isEmpty() ? server.hostPort() : site[1];
	}

	/** start.ashx: the sites of market.txt, no newer version, the SMS numbers and no advert. */
	private JSONObject start(Map<String, String> q) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] site : server.market.sites) {
			String h = host(site);
			list.put(new JSONObject().put("lbname", site[0]).put("lbip", h).put("infoname", h).put("infoip", h)
					.put("tradename", site[0]).put("tradeip", h).put("dsip", h));
		}
		JSONArray mobile = new JSONArray();
		mobile.put(new JSONObject().put("name", "移动").put("number", "10690000").put("msg", "A"));
		mobile.put(new JSONObject().put("name", "联通").put("number", "10690001").put("msg", "A"));
		String version = q.getOrDefault("clientversion", "v1.1.2").replaceAll("[^0-9]", "");
		return new JSONObject().put("slversion", "1").put("channelversion", "1").put("serverlist", list)
				.put("update", new JSONObject().put("version", version).put("url", server.url() + "/update/Android/SWStock.apk")
						.put("forced", false).put("msg", ""))
				.put("mobile", mobile);
	}

	/** serverlist.txt: the site list of the site-selection page. */
	private JSONArray siteList() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] site : server.market.sites) {
			String h = host(site);
			list.put(new JSONObject().put("server", new JSONObject().put("dsname", site[0]).put("dsip", h)
					.put("infoname", site[0]).put("infoip", h).put("tradename", site[0]).put("tradeip", h)));
		}
		return list;
	}
}
