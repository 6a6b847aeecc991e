// Stand-in for the app's info server and its HTTP endpoints, which cannot be had (stubs/server).
package stub.server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of the info server's HTTP endpoints (stubs/server): JSON, text and small pages
 * computed from market.txt, the replacement's own address and what clients sent (alerts, forms).
 */
final class InfoEndpoints {
	private final StubServer server;

	InfoEndpoints(StubServer server) {
		this.server = server;
	}

	/** The answer to a GET (or form POST) of the given path, or null for an unknown path. */
	String answer(URI uri, byte[] body, String contentType) {
		String path = uri.getPath().toLowerCase();
		if (path.equals("/info/dumplog.aspx")) {
			return crashLog(body, contentType);
		}
		Map<String, String> q = query(uri.getRawQuery());
		if (body != null && body.length > 0) {
			q.putAll(query(new String(body, StandardCharsets.UTF_8)));
		}
		try {
			if (path.startsWith("/info/ywpm/")) {
				return article(uri.getPath().substring(11));
			}
			switch (path) {
			case "/info/start.ashx":
				return start(q).toString();
			case "/returnjson/indexv3.aspx":
				return columns().toString();
			case "/info/serverlist/serverlist.txt":
				return siteList().toString();
			case "/info/sjf.ashx":
				return f10(q);
			case "/info/branch.ashx":
				return branches(q);
			case "/info/notice.ashx":
				return notices(q);
			case "/info/rollinfo.ashx":
			case "/info/news.ashx":
				return newsPage(q, 1).toString();
			case "/info/zxgnews.ashx":
				return watchNews(q.getOrDefault("codes", "")).toString();
			case "/info/update.ashx":
				return update(q).toString();
			case "/info/xg/xgjson.aspx":
			case "/info/xg/phjson.aspx":
				return picks(q);
			case "/info/alert/register.ashx":
				return registerAlert(q);
			case "/info/alert/setalert.ashx":
				return setAlert(q);
			case "/info/alert/getalert.ashx":
				return alerts(q);
			case "/info/msg/getcount.ashx":
				return String.valueOf(server.market.rows("notice", null).size());
			case "/info/tbts/list.ashx":
				return tipList(q);
			case "/info/tbts/info.ashx":
				return tipPage(q.getOrDefault("id", ""));
			case "/info/lh/lh.html":
				return bigTrades(q.getOrDefault("c", ""));
			case "/mobile/feedback/insertfeedback.aspx":
				return received(path, q);
			default:
				return page(path);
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

	/** start.ashx: the sites of market.txt, no newer version, the SMS numbers and no advert; the
	 *  site list's and the info columns' versions are computed from their contents. */
	private JSONObject start(Map<String, String> q) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] site : server.market.sites) {
			String h = host(site);
			list.put(new JSONObject().put("lbname", site[0]).put("lbip", h).put("infoname", h).put("infoip", h)
					.put("tradename", site[0]).put("tradeip", h).put("dsip", h));
		}
		JSONArray mobile = new JSONArray();
		for (String[] sms : server.market.rows("sms", null)) {
			mobile.put(new JSONObject().put("name", sms[0]).put("number", sms[1]).put("msg", sms[2]));
		}
		String[] release = release(q);
		return new JSONObject().put("slversion", version(list)).put("channelversion", version(columns())).put("serverlist", list)
				.put("update", new JSONObject().put("version", release[0]).put("url", server.url() + "/update/Android/SWStock.apk")
						.put("forced", Boolean.parseBoolean(release[1])).put("msg", release[2]))
				.put("mobile", mobile);
	}

	/** The version of a list sent: a number that changes with its content. */
	private static String version(Object list) {
		return Integer.toUnsignedString(list.toString().hashCode());
	}

	/** update.ashx: the latest release, or the client's own version when none is newer. */
	private JSONObject update(Map<String, String> q) throws JSONException {
		String[] release = release(q);
		return new JSONObject().put("version", release[0]).put("url", server.url() + "/update/Android/SWStock.apk")
				.put("forced", release[1]).put("msg", release[2]);
	}

	/** The newest release row {version, forced, message} above the client's version, else the client's version. */
	private String[] release(Map<String, String> q) {
		String[] newest = { q.getOrDefault("clientversion", "v1.1.2").replaceAll("[^0-9]", ""), "false", "" };
		for (String[] r : market().rows("release", null)) {
			if (Integer.parseInt(r[0]) > Integer.parseInt(newest[0])) {
				newest = r;
			}
		}
		return newest;
	}

	/** The package of the newest release: its version and notes, as the download body. */
	byte[] apk() {
		String[] newest = null;
		for (String[] r : market().rows("release", null)) {
			if (newest == null || Integer.parseInt(r[0]) > Integer.parseInt(newest[0])) {
				newest = r;
			}
		}
		return newest == null ? null : ("release " + newest[0] + "\n" + newest[2]).getBytes(StandardCharsets.UTF_8);
	}

	/** indexV3.aspx: the info centre's columns {"listType":[{name, url, type}]} on this server. */
	private JSONObject columns() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] c : server.market.rows("column", null)) {
			list.put(new JSONObject().put("name", c[0]).put("url", server.url() + c[1]).put("type", Integer.parseInt(c[2])));
		}
		return new JSONObject().put("listType", list);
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

	private Market market() {
		return server.market;
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** sjf.ashx?flag=3&lmdm=topic&gpdm=code: [{nr, date}] of an F10 topic, from the f10 rows or
	 *  computed (financials, share structure, dividend, news radar, notices); [] when none. */
	private String f10(Map<String, String> q) throws JSONException {
		Market.Stock s = market().byCode(q.getOrDefault("gpdm", ""));
		String topic = q.getOrDefault("lmdm", "");
		JSONArray a = new JSONArray();
		if (s == null) {
			return a.toString();
		}
		String date = String.valueOf(market().date), text = null;
		for (String[] r : market().rows("f10", s.id)) {
			if (r[1].equals(topic)) {
				date = r[2];
				text = r[3];
			}
		}
		List<String[]> fin = market().rows("fin", s.id);
		if (text == null && !fin.isEmpty()) {
			String[] f = fin.get(0);
			double eps = Double.parseDouble(f[2]), bvps = Double.parseDouble(f[3]), floating = Double.parseDouble(f[4]);
			switch (topic) {
			case "CWZB":
				text = String.format("报告期：%s<br/>每股收益：%.2f元<br/>每股净资产：%.2f元<br/>净资产收益率：%.2f%%<br/>市盈率：%.1f", f[1], eps,
						bvps, eps * 100 / bvps, s.price / eps);
				break;
			case "GBJG":
				text = String.format("总股本：%.2f亿股<br/>流通股：%.2f亿股<br/>限售股：%.2f亿股", s.shares / 10000.0, floating / 10000,
						(s.shares - floating) / 10000);
				break;
			case "GDRS":
				text = String.format("股东户数：%s户<br/>户均持股：%.0f股", f[5], floating * 10000 / Long.parseLong(f[5]));
				break;
			case "FHKG":
				text = "最新分配方案：" + f[6];
				break;
			default:
			}
		}
		if (text == null && (topic.equals("XXLD") || topic.equals("GGTS"))) {
			StringBuilder b = new StringBuilder();
			for (Market.News n : market().news) {
				if (n.stocks.contains(s.id)) {
					b.append(n.time, 0, 8).append(' ').append(n.title).append("<br/>").append(n.digest).append("<br/>");
				}
			}
			text = b.length() > 0 ? b.toString() : null;
		}
		if (text != null) {
			a.put(new JSONObject().put("nr", text).put("date", date));
		}
		return a.toString();
	}

	/** Distance in metres between two points (latitude, longitude in degrees). */
	private static long metres(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
		return Math.round(Math.sqrt(x * x + y * y) * 6371000);
	}

	private JSONObject branch(String[] b, long distance) throws JSONException {
		return new JSONObject().put("branch_name", b[1]).put("address", b[2]).put("zphone", b[3]).put("wphone", b[4])
				.put("distance", String.valueOf(distance)).put("contactor", b[5]).put("seat_num", b[6]);
	}

	/** branch.ashx: flag 1 the cities [{Key, Value}], flag 2 (id = city key) the city's branches,
	 *  flag 4 (id, id2 = latitude, longitude) the nearest branch's city as province_name and the
	 *  branches of that city by distance. */
	private String branches(Map<String, String> q) throws JSONException {
		String flag = q.getOrDefault("flag", "");
		if (flag.equals("1")) {
			JSONArray a = new JSONArray();
			for (String[] c : market().rows("city", null)) {
				a.put(new JSONObject().put("Key", c[0]).put("Value", c[1]));
			}
			return a.toString();
		}
		if (flag.equals("2")) {
			JSONArray a = new JSONArray();
			for (String[] b : market().rows("branch", q.getOrDefault("id", ""))) {
				a.put(branch(b, 0));
			}
			return a.toString();
		}
		if (!flag.equals("4")) {
			return null;
		}
		double lat = Double.parseDouble(q.getOrDefault("id", "0")), lon = Double.parseDouble(q.getOrDefault("id2", "0"));
		if (Math.abs(lat) > 90) {
			lat /= 1e6;
			lon /= 1e6;
		}
		String[] nearest = null;
		long best = Long.MAX_VALUE;
		for (String[] b : market().rows("branch", null)) {
			long d = metres(lat, lon, Double.parseDouble(b[5]), Double.parseDouble(b[6]));
			if (d < best) {
				best = d;
				nearest = b;
			}
		}
		JSONObject o = new JSONObject();
		JSONArray list = new JSONArray();
		if (nearest != null) {
			for (String[] c : market().rows("city", nearest[0])) {
				o.put("province_name", c[1]);
			}
			List<String[]> same = market().rows("branch", nearest[0]);
			final double la = lat, lo = lon;
			same.sort((x, y) -> Long.compare(metres(la, lo, Double.parseDouble(x[5]), Double.parseDouble(x[6])),
					metres(la, lo, Double.parseDouble(y[5]), Double.parseDouble(y[6]))));
			for (String[] b : same) {
				list.put(branch(b, metres(lat, lon, Double.parseDouble(b[5]), Double.parseDouble(b[6]))));
			}
		}
		return o.put("list", list).toString();
	}

	/** notice.ashx?id=N: the notices after N with the server's time. */
	private String notices(Map<String, String> q) throws JSONException {
		int after = Integer.parseInt(q.getOrDefault("id", "0").isEmpty() ? "0" : q.get("id"));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONArray a = new JSONArray();
		for (String[] n : market().rows("notice", null)) {
			if (Integer.parseInt(n[0]) > after) {
				a.put(new JSONObject().put("n_title", n[2]).put("n_content", n[3]).put("updateDate", n[1]).put("serverTime", now)
						.put("n_id", Integer.parseInt(n[0])).put("optionType", Integer.parseInt(n[4])).put("optionContent", n[5]));
			}
		}
		return a.toString();
	}

	/** News list {"Table":[...], "PgDn": next page under /info/ywpm/ or ""}, newest first, three a
	 *  page; with codes= (6-digit codes, comma separated) only the news of those stocks. */
	private JSONObject newsPage(Map<String, String> q, int page) throws JSONException {
		List<Market.News> list = new ArrayList<>();
		String codes = q.getOrDefault("codes", "");
		for (Market.News n : market().news) {
			boolean match = codes.isEmpty();
			for (String c : codes.split(",")) {
				Market.Stock s = market().byCode(c);
				match |= s != null && n.stocks.contains(s.id);
			}
			if (match) {
				list.add(0, n);
			}
		}
		int size = 3, from = (page - 1) * size;
		JSONArray t = new JSONArray();
		for (int i = from; i < Math.min(list.size(), from + size); i++) {
			Market.News n = list.get(i);
			t.put(new JSONObject().put("n_id", String.valueOf(n.id)).put("n_id_id", String.valueOf(n.id)).put("n_title", n.title)
					.put("n_Abstract", n.digest).put("date", n.time.substring(0, 4) + "-" + n.time.substring(4, 6) + "-"
							+ n.time.substring(6, 8) + " " + n.time.substring(8, 10) + ":" + n.time.substring(10))
					.put("n_sortOrder", i).put("imgUrl", ""));
		}
		return new JSONObject().put("Table", t).put("PgDn", from + size < list.size() ? "page" + (page + 1) : JSONObject.NULL);
	}

	/** zxgnews.ashx?codes=sh600000,sz000001: the news of those stocks, newest first, as rows
	 *  [time, source, title, article url, id]. */
	private JSONArray watchNews(String codes) {
		List<Integer> ids = new ArrayList<>();
		for (String c : codes.split(",")) {
			if (c.matches("(sh|sz)\\d{6}")) {
				ids.add((c.startsWith("sz") ? 1000000 : 0) + Integer.parseInt(c.substring(2)));
			}
		}
		JSONArray rows = new JSONArray();
		for (int i = market().news.size() - 1; i >= 0; i--) {
			Market.News n = market().news.get(i);
			if (n.stocks.stream().anyMatch(ids::contains)) {
				rows.put(new JSONArray().put(n.time.substring(4, 6) + "-" + n.time.substring(6, 8) + " " + n.time.substring(8, 10) + ":"
						+ n.time.substring(10)).put(n.source).put(n.title).put(server.url() + "/info/ywpm/" + n.id).put(String.valueOf(n.id)));
			}
		}
		return rows;
	}

	/** /info/ywpm/ID: the article page, or /info/ywpm/pageN: the N-th page of the news list. */
	private String article(String id) throws JSONException {
		if (id.startsWith("page")) {
			return newsPage(Map.of(), Integer.parseInt(id.substring(4))).toString();
		}
		for (Market.News n : market().news) {
			if (String.valueOf(n.id).equals(id)) {
				return html(n.title, "<p>" + n.source + " " + n.time + "</p><p>" + n.digest + "</p>");
			}
		}
		return null;
	}

	/** Stock picking: xgjson type 4-8 (rising, falling, heavy volume, near the day's high, opened
	 *  low and rose) as {l:[{S,N,P,M,T}],total,time}; phjson by key (RisenTech and RisenTotal by
	 *  change, RisenTexture by return on equity, MostHot by volume, MedicalStar by the check score of
	 *  the score rows) as
	 *  {l:[{SecuName,SecuCode,p,Change|Value}]}. Paged with page (0 the first) and pageSize; a
	 *  pageSize of 0 asks for the whole list. */
	private String picks(Map<String, String> q) throws JSONException {
		String type = q.getOrDefault("type", "");
		List<Market.Stock> list = new ArrayList<>();
		Quotes quotes = new Quotes(market());
		for (Market.Stock s : market().stocks.values()) {
			if (s.type != 0) {
				continue;
			}
			boolean in;
			switch (type) {
			case "4": in = s.change() > 0; break;
			case "5": in = s.change() < 0; break;
			case "6": in = quotes.sortValue(s, 40) > 120; break;
			case "7": in = s.price >= s.high * 0.99; break;
			case "8": in = s.open < s.prevClose && s.price > s.open; break;
			default: in = true;
			}
			if (in) {
				list.add(s);
			}
		}
		java.util.function.ToDoubleFunction<Market.Stock> key;
		String valueName = "Change";
		switch (type) {
		case "RisenTexture":
			key = s -> market().rows("fin", s.id).stream().mapToDouble(f -> Double.parseDouble(f[2]) * 100 / Double.parseDouble(f[3]))
					.findFirst().orElse(0);
			break;
		case "MostHot":
			key = s -> s.volume;
			valueName = "Value";
			break;
		case "MedicalStar":
			key = s -> market().rows("score", s.id).stream().mapToDouble(r -> Double.parseDouble(r[1])).findFirst().orElse(0);
			valueName = "Value";
			break;
		default:
			key = Market.Stock::changeRate;
		}
		final java.util.function.ToDoubleFunction<Market.Stock> k = key;
		list.sort((a, b) -> Double.compare(k.applyAsDouble(b), k.applyAsDouble(a)));
		int page = Integer.parseInt(q.getOrDefault("page", "0")), size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
		int start = size <= 0 ? 0 : page * size, end = size <= 0 ? list.size() : Math.min(list.size(), start + size);
		JSONArray l = new JSONArray();
		boolean xg = type.matches("\\d+");
		for (int i = start; i < end; i++) {
			Market.Stock s = list.get(i);
			String rate = String.format("%.2f", s.changeRate());
			if (xg) {
				l.put(new JSONObject().put("S", s.id).put("N", s.name).put("P", String.format("%.2f", s.price)).put("M", rate)
						.put("T", String.valueOf(market().date)));
			} else {
				double v = k.applyAsDouble(s);
				l.put(new JSONObject().put("SecuName", s.name).put("SecuCode", s.id).put("p", String.format("%.2f", s.price))
						.put(valueName, valueName.equals("Change") ? String.format("%.2f", v) : String.valueOf(Math.round(v))));
			}
		}
		return new JSONObject().put("l", l).put("total", list.size()).put("time", String.valueOf(market().date)).toString();
	}

	/** Alert devices by phone, and the price alerts of each phone: {code, upper, lower}. */
	private final Map<String, List<String>> alertDevices = new HashMap<>();
	private final Map<String, List<String[]>> priceAlerts = new HashMap<>();

	/** alert/register.ashx?guid=phone&deviceId=..: {"idx": the device's index, -1 unregistered}. */
	private synchronized String registerAlert(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("guid", "");
		int idx = -1;
		if (market().accounts.containsKey(phone)) {
			List<String> devices = alertDevices.computeIfAbsent(phone, k -> new ArrayList<>());
			String device = q.getOrDefault("deviceId", "");
			if (!devices.contains(device)) {
				devices.add(device);
			}
			idx = devices.indexOf(device);
		}
		return new JSONObject().put("idx", idx).toString();
	}

	/** alert/setalert.ashx?userid=phone&code=id&upper=&lower=: {"result", "msg"}. */
	private synchronized String setAlert(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("userid", "");
		Market.Stock s = market().stocks.get(Integer.parseInt(q.getOrDefault("code", "0")));
		String msg = !market().accounts.containsKey(phone) ? "请先注册后再设置预警!" : s == null ? "代码不存在" : null;
		if (msg != null) {
			return new JSONObject().put("result", 1).put("msg", msg).toString();
		}
		List<String[]> mine = priceAlerts.computeIfAbsent(phone, k -> new ArrayList<>());
		mine.removeIf(a -> a[0].equals(String.valueOf(s.id)));
		mine.add(new String[] { String.valueOf(s.id), q.getOrDefault("upper", ""), q.getOrDefault("lower", "") });
		return new JSONObject().put("result", 0).put("msg", "预警设置成功!").toString();
	}

	/** alert/getalert.ashx?userid=phone&date=: the alerts whose price is reached, each once, with
	 *  the next poll in 60 s. */
	private synchronized String alerts(Map<String, String> q) throws JSONException {
		JSONArray o = new JSONArray();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (java.util.Iterator<String[]> it = priceAlerts.getOrDefault(q.getOrDefault("userid", ""), new ArrayList<>()).iterator(); it
				.hasNext();) {
			String[] a = it.next();
			Market.Stock s = market().stocks.get(Integer.parseInt(a[0]));
			boolean up = !a[1].isEmpty() && s.price >= Double.parseDouble(a[1]);
			boolean down = !a[2].isEmpty() && s.price <= Double.parseDouble(a[2]);
			if (up || down) {
				o.put(new JSONObject().put("s", s.code).put("n", s.name).put("v", String.format("%.2f", s.price))
						.put("m", (up ? "股价达到上限" + a[1] : "股价跌到下限" + a[2])).put("b", time));
				it.remove();
			}
		}
		return new JSONObject().put("nt", 60).put("o", o).toString();
	}

	/** tbts/list.ashx: the notices as the special-tip list {list:[{n_id, n_title, date}], total}. */
	private String tipList(Map<String, String> q) throws JSONException {
		JSONArray l = new JSONArray();
		for (String[] n : market().rows("notice", null)) {
			l.put(new JSONObject().put("n_id", n[0]).put("n_title", n[2]).put("date", n[1].substring(0, 10)));
		}
		return new JSONObject().put("list", l).put("total", l.length()).toString();
	}

	private String tipPage(String id) {
		for (String[] n : market().rows("notice", id)) {
			return html(n[2], "<p>" + n[1] + "</p><p>" + n[3] + "</p>");
		}
		return null;
	}

	/** lh/lh.html?c=id: the stock's five largest trades of the day. */
	private String bigTrades(String id) {
		Market.Stock s = id.matches("\\d+") ? market().stocks.get(Integer.parseInt(id)) : null;
		if (s == null) {
			return null;
		}
		List<String[]> t = market().rows("tick", s.id);
		t.sort((a, b) -> Double.compare(Double.parseDouble(b[2]) * Long.parseLong(b[3]), Double.parseDouble(a[2]) * Long.parseLong(a[3])));
		StringBuilder b = new StringBuilder("<table><tr><th>时间</th><th>价格</th><th>手数</th><th>方向</th></tr>");
		for (String[] r : t.subList(0, Math.min(5, t.size()))) {
			b.append("<tr><td>").append(r[1]).append("</td><td>").append(r[2]).append("</td><td>").append(r[3]).append("</td><td>")
					.append(r[5].equals("1") ? "买" : r[5].equals("-1") ? "卖" : "-").append("</td></tr>");
		}
		return html(s.name + "大单", t.isEmpty() ? "<p>暂无成交</p>" : b.append("</table>").toString());
	}

	/** Crash reports received, unpacked: the multipart body's one part (after its headers) is the
	 *  gzipped report, between "--" + the boundary that the content type declares and the closing one. */
	final List<String> crashLogs = new ArrayList<>();

	private synchronized String crashLog(byte[] body, String contentType) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		String delimiter = b < 0 ? null : "--" + contentType.substring(b + 9);
		int start = delimiter != null && text.startsWith(delimiter + "\r\n") ? text.indexOf("\r\n\r\n") : -1;
		int end = start < 0 ? -1 : text.lastIndexOf("\r\n" + delimiter + "--");
		if (end <= start) {
			return null;
		}
		try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(
				new java.io.ByteArrayInputStream(body, start + 4, end - start - 4))) {
			crashLogs.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			return null;
		}
		return "ok";
	}

	/** Feedback is kept in memory; it answers "1" when it has content. */
	private final List<Map<String, String>> receivedForms = new ArrayList<>();

	private synchronized String received(String path, Map<String, String> q) {
		receivedForms.add(q);
		return q.getOrDefault("feedcontent", "").isBlank() ? "0" : "1";
	}

	/** The forms received so far (crash logs, feedback), oldest first. */
	synchronized List<Map<String, String>> receivedForms() {
		return new ArrayList<>(receivedForms);
	}

	/** Other pages: the page rows of market.txt by path. */
	private String page(String path) {
		for (String[] p : market().rows("page", path)) {
			return html(p[1], "<p>" + p[2] + "</p>");
		}
		return null;
	}
}
