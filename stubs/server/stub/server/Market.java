// Stand-in for the market data store of the app's quote and info servers, which cannot be had (stubs/server).
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the app's market data servers' store (stubs/server): the rows of market.txt, plus
 * what clients sent (watch lists, points, recommendations), kept in memory.
 */
public final class Market {
	public static final class Stock {
		public int id, type;
		public String code, name, abbr;
		public double prevClose, open, high, low, price;
		public long volume, amount, shares;

		public double change() {
			return price - prevClose;
		}

		public double changeRate() {
			return prevClose == 0 ? 0 : (price - prevClose) * 100 / prevClose;
		}
	}

	public static final class News {
		public long id;
		public String time, title, source, digest;
		public List<Integer> stocks = new ArrayList<>();
	}

	public final Map<Integer, Stock> stocks = new LinkedHashMap<>();
	public final Map<Integer, List<Integer>> sectors = new HashMap<>();
	public final List<News> news = new ArrayList<>();
	public final List<String[]> sites = new ArrayList<>();
	/** Watch lists by user key (device id or account); points follow from the recommendations. */
	public final Map<String, List<Integer>> watchLists = new HashMap<>();
	/** Accounts registered by clients: phone -> password. */
	public final Map<String, String> accounts = new HashMap<>();
	/** Device id each registered phone was activated on. */
	public final Map<String, String> devices = new HashMap<>();
	/** Registered phones that hold the paid service (user right 1 at login): market.txt marks none,
	 *  test code may mark one; every other user is a free one (right 0). */
	public final java.util.Set<String> paid = new java.util.HashSet<>();
	/** Friends recommended by each user: phone -> [friend phone, status]. */
	public final Map<String, List<String[]>> recommendations = new HashMap<>();
	/** The other rows of market.txt by kind (day, min, tick, book, queue, fin, f10, memo, sms, city,
	 *  branch, notice, score), fields after the kind. */
	public final Map<String, List<String[]>> rows = new HashMap<>();
	/** Trading day of the rows, yyyyMMdd. */
	public int date;

	public static Market load(Path file) throws IOException {
		Market m = new Market();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "stock":
				Stock s = new Stock();
				s.id = Integer.parseInt(f[1]);
				s.code = f[2];
				s.name = f[3];
				s.type = Integer.parseInt(f[4]);
				s.prevClose = Double.parseDouble(f[5]);
				s.open = Double.parseDouble(f[6]);
				s.high = Double.parseDouble(f[7]);
				s.low = Double.parseDouble(f[8]);
				s.price = Double.parseDouble(f[9]);
				s.volume = Long.parseLong(f[10]);
				s.amount = Long.parseLong(f[11]);
				s.shares = Long.parseLong(f[12]);
				s.abbr = f[13];
				m.stocks.put(s.id, s);
				break;
			case "sector":
				List<Integer> ids = new ArrayList<>();
				for (String id : f[2].split(",")) {
					ids.add(Integer.parseInt(id));
				}
				m.sectors.put(Integer.parseInt(f[1]), ids);
				break;
			case "news":
				News n = new News();
				n.id = Long.parseLong(f[1]);
				n.time = f[2];
				n.title = f[3];
				n.source = f[4];
				n.digest = f[5];
				for (String id : f[6].split(",")) {
					if (!id.isEmpty()) {
						n.stocks.add(Integer.parseInt(id));
					}
				}
				m.news.add(n);
				break;
			case "site":
				m.sites.add(new String[] { f[1], f[2] });
				break;
			case "date":
				m.date = Integer.parseInt(f[1]);
				break;
			default:
				m.rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(java.util.Arrays.copyOfRange(f, 1, f.length));
			}
		}
		return m;
	}

	/** The rows of a kind whose first field is the given id (or key). */
	public List<String[]> rows(String kind, Object id) {
		List<String[]> out = new ArrayList<>();
		for (String[] r : rows.getOrDefault(kind, List.of())) {
			if (id == null || r[0].equals(String.valueOf(id))) {
				out.add(r);
			}
		}
		return out;
	}

	/** The newest version of the release rows (0 without any). */
	public int latestRelease() {
		int newest = 0;
		for (String[] r : rows("release", null)) {
			newest = Math.max(newest, Integer.parseInt(r[0]));
		}
		return newest;
	}

	public Stock byCode(String code) {
		for (Stock s : stocks.values()) {
			if (s.code.equals(code) && s.type != 1) {
				return s;
			}
		}
		return null;
	}

	/** Daily bars {date, open, high, low, close, volume, amount} with today's bar from the stock row last. */
	public List<double[]> dailyBars(Stock s) {
		List<double[]> bars = new ArrayList<>();
		for (String[] r : rows("day", s.id)) {
			double[] b = new double[7];
			for (int i = 0; i < 7; i++) {
				b[i] = Double.parseDouble(r[i + 1]);
			}
			bars.add(b);
		}
		bars.add(new double[] { date, s.open, s.high, s.low, s.price, s.volume, s.amount });
		return bars;
	}

	public synchronized List<Integer> watchList(String user) {
		return watchLists.computeIfAbsent(user, k -> new ArrayList<>());
	}
}
