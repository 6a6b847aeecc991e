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
	}

	public final Map<Integer, Stock> stocks = new LinkedHashMap<>();
	public final Map<Integer, List<Integer>> sectors = new HashMap<>();
	public final List<News> news = new ArrayList<>();
	public final List<String[]> sites = new ArrayList<>();
	/** Watch lists by user key (device id or account). */
	public final Map<String, List<Integer>> watchLists = new HashMap<>();
	/** Accounts registered by clients: phone -> password. */
	public final Map<String, String> accounts = new HashMap<>();
	public final Map<String, Integer> points = new HashMap<>();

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
				m.news.add(n);
				break;
			case "site":
				m.sites.add(new String[] { f[1], f[2] });
				break;
			default:
				throw new IOException("unknown row " + f[0]);
			}
		}
		return m;
	}

	public synchronized List<Integer> watchList(String user) {
		return watchLists.computeIfAbsent(user, k -> new ArrayList<>());
	}
}
