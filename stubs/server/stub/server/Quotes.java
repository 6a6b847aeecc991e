// Stand-in for the quote server's market replies, which cannot be had (stubs/server).
package stub.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the quote server's market replies (stubs/server): quote lists, quotes, charts,
 * trades, order book, order counts, financials and tips, each computed from the rows of
 * market.txt. Prices go in 1/100 yuan (funds 1/1000), volumes in lots. The rows hold one
 * finished trading day, so every reply tells the client to stop polling.
 */
final class Quotes {
	private final Market market;

	Quotes(Market market) {
		this.market = market;
	}

	static boolean isFund(Market.Stock s) {
		int n = s.id % 1000000 / 10000, m = s.id / 1000000;
		return m == 0 && (n == 50 || n == 51) || m == 1 && (n == 15 || n == 16 || n == 18);
	}

	static int px(Market.Stock s, double yuan) {
		return (int) Math.round(yuan * (isFund(s) ? 1000 : 100));
	}

	private Market.Stock stock(int id) {
		return market.stocks.get(id);
	}

	// ---------------------------------------------------------------- quote list 21413 / 22009

	/** The stocks of a list: group per the client's market names, negative groups by sector name,
	 *  -18 the sectors of the stock named by its id. */
	List<Market.Stock> members(int group, String name, int[] ids) {
		List<Market.Stock> out = new ArrayList<>();
		if (group == 12 || group == 13) {
			for (int id : ids) {
				if (stock(id) != null) {
					out.add(stock(id));
				}
			}
			return out;
		}
		if (group == -18) {
			// sector association: the sectors holding the stock whose id is the name
			for (Map.Entry<Integer, List<Integer>> e : market.sectors.entrySet()) {
				if (e.getValue().stream().anyMatch(id -> String.valueOf(id).equals(name)) && stock(e.getKey()) != null) {
					out.add(stock(e.getKey()));
				}
			}
			return out;
		}
		if (group < 0 && group != -14) {
			for (Market.Stock s : market.stocks.values()) {
				if (s.type == 2 && s.name.equals(name)) {
					for (int id : market.sectors.getOrDefault(s.id, List.of())) {
						out.add(stock(id));
					}
				}
			}
			return out;
		}
		for (Market.Stock s : market.stocks.values()) {
			int m = s.id / 1000000;
			boolean in;
			switch (group) {
			case 0: in = s.type == 0 && m <= 1; break;
			case 1: in = s.type == 0 && m == 0; break;
			case 3: in = s.type == 0 && m == 1; break;
			case 5: in = s.type == 3 && m == 0; break;
			case 6: in = s.type == 3 && m == 1; break;
			case 9: in = s.type == 0 && s.code.startsWith("002"); break;
			case -14: in = s.type == 0 && s.code.startsWith("300"); break;
			case 11: case 22: in = s.type == 1; break;
			case 14: case 15: case 16: case 18: in = s.type == 2; break;
			case 17: in = s.type == 3; break;
			default: in = false;
			}
			if (in) {
				out.add(s);
			}
		}
		return out;
	}

	/** Change in 0.01 % over the last n daily bars. */
	private double growth(Market.Stock s, int n) {
		List<double[]> bars = market.dailyBars(s);
		double[] base = bars.get(Math.max(0, bars.size() - 1 - n));
		return base[4] == 0 ? 0 : (s.price - base[4]) * 10000 / base[4];
	}

	/** The value a sort code sorts on (its sign, the direction, is taken off by the caller). */
	double sortValue(Market.Stock s, int code) {
		switch (code) {
		case 1: return s.open;
		case 2: return s.price;
		case 3: return s.high;
		case 4: return s.low;
		case 5: return s.volume;
		case 6: return s.amount;
		case 40: return volumeRatio(s);
		case 41: return s.change();
		case 42: return s.changeRate();
		case 46: return s.prevClose == 0 ? 0 : (s.high - s.low) / s.prevClose;
		case 91: return s.shares == 0 ? 0 : s.volume / (double) s.shares;
		case 93: return growth(s, 5);
		default: return s.id;
		}
	}

	/** Volume against the average of the previous five days, times 100. */
	private int volumeRatio(Market.Stock s) {
		List<double[]> bars = market.dailyBars(s);
		double sum = 0;
		int n = 0;
		for (int i = bars.size() - 2; i >= 0 && n < 5; i--, n++) {
			sum += bars.get(i)[5];
		}
		return n == 0 || sum == 0 ? 100 : (int) Math.round(s.volume * 100 * n / sum);
	}

	/** Quote list (22009: the level-2 fields): status (1 rows follow, 2 stop), then the bit-coded
	 *  rows of the requested page. */
	void grid(boolean level2, DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		int group = in.readByte();
		String name = group < 0 ? QuoteProtocol.readString(in) : "";
		in.readByte();
		int sortId = in.readByte();
		int rows = in.readUnsignedByte();
		int offset = in.readShort();
		int[] ids = new int[in.readShort()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readInt();
		}
		List<Market.Stock> list = members(group, name, ids);
		if (sortId != 0) {
			int code = Math.abs(sortId);
			Comparator<Market.Stock> c = Comparator.comparingDouble(s -> level2 && (code == 20 || code == 21) ? bigNetBuy(s) : sortValue(s, code));
			list.sort(sortId > 0 ? c.reversed() : c);
		}
		int total = list.size();
		if (rows <= 0) {
			rows = 20;
		}
		List<Market.Stock> page = offset >= total ? List.of() : list.subList(offset, Math.min(total, offset + rows));
		out.writeByte(3);
		BitWriter w = new BitWriter();
		w.bits(level2 ? 2 : 4, 0).bits(18, lastTime(null)).value(total, false).value(page.size(), false);
		for (Market.Stock s : page) {
			w.bits(32, s.id).longValue(s.id, true);
			if (group == 18) {
				w.bits(16, s.id % 1000000);
			}
			int price = px(s, s.price), prev = px(s, s.prevClose);
			w.bits(1, 0).bits(1, 1).value(price, true).value(prev - price, true);
			chars(w, s.name);
			chars(w, s.code);
			long cur = lastTickVolume(s);
			w.value(cur - price, true).value(s.volume - cur, true);
			if (level2) {
				// turnover, buy and sell amounts of the trades (yuan), then the net buy of large
				// orders (10k yuan) today, over 5 days, its days, over 10 days: the rows hold trades
				// of one day only, so the longer spans equal today's
				long net = bigNetBuy(s);
				w.value(s.amount, true).longValue(Math.round(flow(s, 1)), true).longValue(Math.round(flow(s, -1)), true);
				w.longValue(net, true).longValue(net, true).longValue(net > 0 ? 1 : 0, true).longValue(net, true);
				continue;
			}
			w.longValue(Math.round(s.shares * 10000.0 * s.price), true);
			w.longValue(Math.round(sortValue(s, 46) * 10000), true);
			w.value(s.amount, true).value((int) Math.round(sortValue(s, 91) * 10000), true).value(volumeRatio(s), true);
			w.value(0, true);
			// extended fields: star, 10/20/5-day growth, speed, activity, trades, deal rate,
			// commission ratio, 5-day hands and ratio, log value, star text
			w.bits(32, 0);
			int g10 = (int) growth(s, 10), g20 = (int) growth(s, 20), g5 = (int) growth(s, 5);
			w.value(g10 - price, true).value(g20 - g10, true).value(g5 - price, true);
			w.longValue(0, true).longValue(0, true).longValue(tradeCount(s), true);
			w.value(0, true).longValue(0, true).value(0, true).longValue(0, true).longValue(0, true);
			w.value(0, false);
		}
		out.write(w.toBytes());
	}

	private static void chars(BitWriter w, String text) {
		w.value(text.length(), false);
		for (char c : text.toCharArray()) {
			w.bits(16, c);
		}
	}

	/** Time (HHmmss) of the latest minute or trade row of a stock (null: of any stock). */
	private int lastTime(Integer id) {
		int t = 0;
		for (String[] m : market.rows("min", id)) {
			t = Math.max(t, Integer.parseInt(m[1]) * 100);
		}
		for (String[] k : market.rows("tick", id)) {
			t = Math.max(t, Integer.parseInt(k[1]));
		}
		return t;
	}

	private long lastTickVolume(Market.Stock s) {
		List<String[]> t = market.rows("tick", s.id);
		return t.isEmpty() ? 0 : Long.parseLong(t.get(t.size() - 1)[3]);
	}

	/** Amount (yuan) of the trades in one direction. */
	private double flow(Market.Stock s, int dir) {
		double a = 0;
		for (String[] t : market.rows("tick", s.id)) {
			if (Integer.parseInt(t[5]) == dir) {
				a += Double.parseDouble(t[2]) * Long.parseLong(t[3]) * 100;
			}
		}
		return a;
	}

	/** Net buy of the trades of 200 000 yuan and more, in 10k yuan. */
	private long bigNetBuy(Market.Stock s) {
		double net = 0;
		for (String[] t : market.rows("tick", s.id)) {
			double a = Double.parseDouble(t[2]) * Long.parseLong(t[3]) * 100;
			if (a >= 200000) {
				net += Integer.parseInt(t[5]) * a;
			}
		}
		return Math.round(net / 10000);
	}

	private long tradeCount(Market.Stock s) {
		long n = 0;
		for (String[] t : market.rows("tick", s.id)) {
			n += Integer.parseInt(t[4]);
		}
		return n;
	}

	// ---------------------------------------------------------------- quote 21101, trend 21201

	/** Quote: code, previous close, price, then (field, value) pairs: 1 open, 3 high, 4 low,
	 *  5 volume, 6 amount, 91 turnover (0.01 %). */
	void quote(DataInputStream in, DataOutputStream out) throws IOException {
		Market.Stock s = stock(in.readInt());
		if (s == null) {
			out.writeInt(0);
			return;
		}
		out.writeInt(s.id);
		out.writeInt(px(s, s.prevClose));
		out.writeInt(px(s, s.price));
		List<int[]> f = new ArrayList<>(List.of(new int[][] { { 1, px(s, s.open) }, { 3, px(s, s.high) }, { 4, px(s, s.low) },
				{ 5, (int) s.volume }, { 6, (int) s.amount }, { 91, (int) Math.round(sortValue(s, 91) * 10000) } }));
		// the five best levels of the book: asks in fields 60 (best) down to 56, bids in 61 (best) up to 65,
		// their volumes 20 fields further on
		for (String[] r : market.rows("book", s.id)) {
			String[] levels = r[2].split(",");
			for (int i = 0; i < Math.min(5, levels.length); i++) {
				String[] pv = levels[i].split(":");
				int field = r[1].equals("sell") ? 60 - i : 61 + i;
				f.add(new int[] { field, px(s, Double.parseDouble(pv[0])) });
				f.add(new int[] { field + 20, Integer.parseInt(pv[1]) });
			}
		}
		out.writeShort(f.size());
		for (int[] p : f) {
			out.writeShort(p[0]);
			out.writeInt(p[1]);
		}
	}

	/** Intraday chart: the minute points after the ones the client holds: time, price, average
	 *  price, volume and the net inflow of the trades up to that minute. */
	void trend(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		byte mode = in.readByte();
		int have = in.readShort();
		Market.Stock s = stock(id);
		out.writeInt(id);
		out.writeByte(mode);
		if (s == null) {
			out.writeByte(1);
			out.writeShort(0);
			return;
		}
		out.writeByte(have == 0 ? 3 : 1);
		if (have == 0) {
			out.writeInt(px(s, s.prevClose));
			QuoteProtocol.writeString(out, s.name);
		}
		List<String[]> mins = market.rows("min", id);
		double amount = 0;
		long volume = 0;
		List<long[]> points = new ArrayList<>();
		for (String[] m : mins) {
			double p = Double.parseDouble(m[2]);
			long v = Long.parseLong(m[3]);
			volume += v;
			amount += p * v;
			int time = Integer.parseInt(m[1]);
			points.add(new long[] { time, px(s, p), px(s, volume == 0 ? p : amount / volume), v, netFlow(s, time * 100 + 59) });
		}
		int from = Math.min(Math.max(have, 0), points.size());
		out.writeShort(points.size() - from);
		for (long[] p : points.subList(from, points.size())) {
			out.writeShort((int) p[0]);
			out.writeInt((int) p[1]);
			out.writeInt((int) p[2]);
			out.writeLong(p[3]);
			out.writeLong(p[4]);
		}
	}

	/** Buy minus sell amount (yuan) of the trades up to HHmmss. */
	private long netFlow(Market.Stock s, int until) {
		double net = 0;
		for (String[] t : market.rows("tick", s.id)) {
			if (Integer.parseInt(t[1]) <= until) {
				net += Integer.parseInt(t[5]) * Double.parseDouble(t[2]) * Long.parseLong(t[3]) * 100;
			}
		}
		return Math.round(net);
	}

	// ---------------------------------------------------------------- trades 21505

	/** Trades: a page of pageSize + 1 trades (the first seeds the up/down mark) before or after the
	 *  client's anchor, or the latest ones for anchor -1. */
	void trades(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		byte period = in.readByte();
		int anchor = in.readInt();
		int key = in.readShort();
		Market.Stock s = stock(id);
		out.writeInt(id);
		if (s == null) {
			out.writeByte(1);
			return;
		}
		List<String[]> ticks = market.rows("tick", id);
		int n = ticks.size(), size = Math.abs(key) + 1;
		int start = anchor < 0 ? n - size : key > 0 ? anchor + Math.abs(key) : anchor - Math.abs(key);
		start = Math.max(0, Math.min(start, n - size));
		List<String[]> page = ticks.subList(start, Math.min(n, start + size));
		out.writeByte(1 | 2 | (period != 0 ? 8 : 0));
		if (period != 0) {
			out.writeInt(px(s, s.prevClose));
			QuoteProtocol.writeString(out, s.name);
		}
		BitWriter w = new BitWriter().value(n, false).bits(1, 1).bits(1, 0).value(start, false).value(page.size(), false);
		int lastTime = 0, lastPrice = 0;
		for (int i = 0; i < page.size(); i++) {
			String[] t = page.get(i);
			int time = Integer.parseInt(t[1]), price = px(s, Double.parseDouble(t[2]));
			if (i == 0) {
				w.bits(18, time).value(price, true);
			} else {
				w.value(seconds(time) - seconds(lastTime), false).value(price - lastPrice, true);
			}
			w.value(Integer.parseInt(t[4]), false).longValue(Long.parseLong(t[3]), true).bits(2, Integer.parseInt(t[5]) + 1);
			lastTime = time;
			lastPrice = price;
		}
		out.write(w.toBytes());
	}

	private static int seconds(int hhmmss) {
		return hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
	}

	// ---------------------------------------------------------------- order book 21803

	/** Ten levels: sells from the farthest to the best, buys from the best, then the orders queued
	 *  at the best bid and ask; volumes in shares (the client shows lots). */
	void book(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Market.Stock s = stock(id);
		out.writeInt(id);
		List<String[]> sell = s == null ? List.of() : market.rows("book", id);
		if (sell.isEmpty()) {
			out.writeByte(0x40);
			return;
		}
		out.writeByte(2 | 0x10);
		out.writeInt(px(s, s.prevClose));
		QuoteProtocol.writeString(out, s.name);
		out.writeInt(lastTime(id));
		for (String side : new String[] { "sell", "buy" }) {
			List<String> levels = new ArrayList<>();
			for (String[] r : sell) {
				if (r[1].equals(side)) {
					levels.addAll(List.of(r[2].split(",")));
				}
			}
			if (side.equals("sell")) {
				java.util.Collections.reverse(levels);
			}
			out.writeInt(levels.size());
			for (String l : levels) {
				String[] pv = l.split(":");
				out.writeInt(px(s, Double.parseDouble(pv[0])));
				out.writeLong(Long.parseLong(pv[1]) * 100);
			}
		}
		for (String side : new String[] { "buy", "sell" }) {
			String[] q = market.rows("queue", id).stream().filter(r -> r[1].equals(side)).findFirst().map(r -> r[2].split(","))
					.orElse(new String[0]);
			out.writeInt(q.length);
			for (String v : q) {
				out.writeInt(Integer.parseInt(v) * 100);
			}
		}
	}

	// ---------------------------------------------------------------- order count 21901

	/** Orders by size from the day's trades: count, volume and the amounts (yuan) of small
	 *  (< 50 000), medium (< 200 000), large (< 1 000 000) and huge orders, buys then sells. */
	void orderCount(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Market.Stock s = stock(id);
		out.writeInt(id);
		if (s == null || s.type != 0) {
			out.writeByte(0x40);
			QuoteProtocol.writeString(out, "该品种没有委托单统计");
			return;
		}
		List<String[]> ticks = market.rows("tick", id);
		out.writeByte(2 | 4 | 0x10);
		QuoteProtocol.writeString(out, s.name);
		out.writeInt(ticks.size());
		for (int dir : new int[] { 1, -1 }) {
			int count = 0;
			long volume = 0;
			long[] amounts = new long[4];
			for (String[] t : ticks) {
				if (Integer.parseInt(t[5]) == dir) {
					long v = Long.parseLong(t[3]);
					long a = Math.round(Double.parseDouble(t[2]) * v * 100);
					count += Integer.parseInt(t[4]);
					volume += v;
					amounts[a < 50000 ? 0 : a < 200000 ? 1 : a < 1000000 ? 2 : 3] += a;
				}
			}
			out.writeInt(count);
			out.writeLong(volume);
			for (long a : amounts) {
				out.writeLong(a);
			}
		}
	}

	// ---------------------------------------------------------------- financials 21601

	/** Financials in 1/100: report date, EPS, net assets per share, ROE %, P/E, P/B, shares,
	 *  floating and restricted shares (100 million), floating and total value (100 million yuan),
	 *  holders and shares per holder, then the dividend plan. */
	void financials(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Market.Stock s = stock(id);
		List<String[]> f = market.rows("fin", id);
		out.writeInt(id);
		if (s == null || f.isEmpty()) {
			out.writeByte(0);
			return;
		}
		String[] r = f.get(0);
		double eps = Double.parseDouble(r[2]), bvps = Double.parseDouble(r[3]);
		double total = s.shares / 10000.0, floating = Double.parseDouble(r[4]) / 10000.0;
		long holders = Long.parseLong(r[5]);
		double[] v = { Integer.parseInt(r[1]) / 100.0, eps, bvps, eps * 100 / bvps, s.price / eps, s.price / bvps, total,
				floating, total - floating, floating * s.price, total * s.price, holders, floating * 1e8 / holders };
		out.writeByte(1);
		QuoteProtocol.writeString(out, s.name);
		for (double d : v) {
			out.writeInt((int) Math.round(d * 100));
		}
		QuoteProtocol.writeString(out, r[6]);
	}

	// ---------------------------------------------------------------- bars, K-line 21215, tips 805

	/** Bars {key, open, high, low, close, volume} of a period: 0 day, 1 week, 2 month (from the
	 *  daily rows), 100-103 5/15/30/60 minutes (from the minute rows; key ddHHmm). */
	List<double[]> bars(Market.Stock s, int period) {
		List<double[]> out = new ArrayList<>();
		if (period >= 100) {
			int per = new int[] { 1, 3, 6, 12 }[Math.min(period - 100, 3)];
			double open = s.open;
			int i = 0;
			for (String[] m : market.rows("min", s.id)) {
				double p = Double.parseDouble(m[2]);
				long v = Long.parseLong(m[3]);
				double[] last = i % per == 0 ? null : out.get(out.size() - 1);
				if (last == null) {
					out.add(new double[] { market.date % 100 * 10000 + Integer.parseInt(m[1]), open, Math.max(open, p), Math.min(open, p), p, v });
				} else {
					last[0] = market.date % 100 * 10000 + Integer.parseInt(m[1]);
					last[2] = Math.max(last[2], p);
					last[3] = Math.min(last[3], p);
					last[4] = p;
					last[5] += v;
				}
				open = p;
				i++;
			}
			return out;
		}
		Object group = null;
		for (double[] d : market.dailyBars(s)) {
			LocalDate day = LocalDate.parse(String.valueOf((int) d[0]), DateTimeFormatter.BASIC_ISO_DATE);
			Object g = period == 1 ? day.get(IsoFields.WEEK_BASED_YEAR) * 100 + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: period == 2 ? day.getYear() * 100 + day.getMonthValue() : d[0];
			if (!out.isEmpty() && g.equals(group)) {
				double[] last = out.get(out.size() - 1);
				last[0] = d[0];
				last[2] = Math.max(last[2], d[2]);
				last[3] = Math.min(last[3], d[3]);
				last[4] = d[4];
				last[5] += d[5];
			} else {
				out.add(new double[] { d[0], d[1], d[2], d[3], d[4], d[5] });
			}
			group = g;
		}
		return out;
	}

	private static double[] ma(double[] x, int n) {
		double[] r = new double[x.length];
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			sum += x[i] - (i >= n ? x[i - n] : 0);
			r[i] = n > 0 && i >= n - 1 ? sum / n : 0;
		}
		return r;
	}

	private static double[] ema(double[] x, int n) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			r[i] = i == 0 ? x[0] : (2 * x[i] + (n - 1) * r[i - 1]) / (n + 1);
		}
		return r;
	}

	private static double[] col(List<double[]> bars, int c) {
		return bars.stream().mapToDouble(b -> b[c]).toArray();
	}

	private static int p(short[] params, int i, int def) {
		return i < params.length && params[i] > 0 ? params[i] : def;
	}

	/** Lines of a sub indicator over the bars, times 1000 (VOL and OBV in lots); null when the
	 *  indicator is not one the replacement computes. */
	static double[][] indicator(int type, short[] params, List<double[]> bars) {
		double[] c = col(bars, 4), h = col(bars, 2), l = col(bars, 3), v = col(bars, 5);
		int n = c.length;
		double[] a = new double[n], b = new double[n];
		switch (type) {
		case 2:
			return new double[][] { v, ma(v, p(params, 0, 5)), ma(v, p(params, 1, 10)) };
		case 3: {
			double[] e1 = ema(c, p(params, 0, 12)), e2 = ema(c, p(params, 1, 26));
			for (int i = 0; i < n; i++) {
				a[i] = (e1[i] - e2[i]) * 1000;
			}
			return new double[][] { a, ema(a, p(params, 2, 9)) };
		}
		case 4: {
			int m = p(params, 0, 9), m1 = p(params, 1, 3), m2 = p(params, 2, 3);
			double k = 50, d = 50;
			for (int i = 0; i < n; i++) {
				double hh = h[i], ll = l[i];
				for (int j = Math.max(0, i - m + 1); j <= i; j++) {
					hh = Math.max(hh, h[j]);
					ll = Math.min(ll, l[j]);
				}
				double rsv = hh == ll ? 50 : (c[i] - ll) * 100 / (hh - ll);
				k = ((m1 - 1) * k + rsv) / m1;
				d = ((m2 - 1) * d + k) / m2;
				a[i] = k * 1000;
				b[i] = d * 1000;
			}
			return new double[][] { a, b };
		}
		case 5: {
			double[][] r = new double[Math.min(3, Math.max(1, params.length))][];
			for (int j = 0; j < r.length; j++) {
				int m = p(params, j, 6 * (1 << j));
				r[j] = new double[n];
				double up = 0, all = 0;
				for (int i = 1; i < n; i++) {
					double d = c[i] - c[i - 1];
					up = (Math.max(d, 0) + (m - 1) * up) / m;
					all = (Math.abs(d) + (m - 1) * all) / m;
					r[j][i] = all == 0 ? 50000 : up * 100000 / all;
				}
			}
			return r;
		}
		case 6: {
			double[][] r = new double[2][n];
			for (int j = 0; j < 2; j++) {
				int m = p(params, j, j == 0 ? 10 : 6);
				for (int i = 0; i < n; i++) {
					double hh = h[i], ll = l[i];
					for (int k = Math.max(0, i - m + 1); k <= i; k++) {
						hh = Math.max(hh, h[k]);
						ll = Math.min(ll, l[k]);
					}
					r[j][i] = hh == ll ? 0 : (hh - c[i]) * 100000 / (hh - ll);
				}
			}
			return r;
		}
		case 18: {
			for (int i = 1; i < n; i++) {
				a[i] = a[i - 1] + Math.signum(c[i] - c[i - 1]) * v[i];
			}
			return new double[][] { a, ma(a, p(params, 0, 30)) };
		}
		case 22: {
			int m = p(params, 0, 14);
			double[] tp = new double[n];
			for (int i = 0; i < n; i++) {
				tp[i] = (h[i] + l[i] + c[i]) / 3;
			}
			double[] avg = ma(tp, m);
			for (int i = m - 1; i < n; i++) {
				double dev = 0;
				for (int j = i - m + 1; j <= i; j++) {
					dev += Math.abs(tp[j] - avg[i]);
				}
				a[i] = dev == 0 ? 0 : (tp[i] - avg[i]) * 1000 / (0.015 * dev / m);
			}
			return new double[][] { a };
		}
		case 23: case 24: {
			int m = p(params, 0, 12);
			for (int i = m; i < n; i++) {
				a[i] = type == 23 ? (c[i] - c[i - m]) * 100000 / c[i - m] : (c[i] - c[i - m]) * 1000;
			}
			return new double[][] { a, ma(a, p(params, 1, 6)) };
		}
		case 25: {
			int m = p(params, 0, 20);
			double[] mid = ma(c, m), up = new double[n], lo = new double[n];
			for (int i = m - 1; i < n; i++) {
				double var = 0;
				for (int j = i - m + 1; j <= i; j++) {
					var += (c[j] - mid[i]) * (c[j] - mid[i]);
				}
				double sd = Math.sqrt(var / m);
				up[i] = (mid[i] + 2 * sd) * 1000;
				lo[i] = (mid[i] - 2 * sd) * 1000;
				mid[i] *= 1000;
			}
			return new double[][] { mid, up, lo };
		}
		case 26: {
			int m = p(params, 0, 12);
			for (int i = m; i < n; i++) {
				int ups = 0;
				for (int j = i - m + 1; j <= i; j++) {
					ups += c[j] > c[j - 1] ? 1 : 0;
				}
				a[i] = ups * 100000.0 / m;
			}
			return new double[][] { a, ma(a, p(params, 1, 6)) };
		}
		default:
			return null;
		}
	}

	private static short[] params(DataInputStream in) throws IOException {
		short[] p = new short[in.readUnsignedByte()];
		for (int i = 0; i < p.length; i++) {
			p[i] = in.readShort();
		}
		return p;
	}

	private static final LocalDate EPOCH = LocalDate.of(1980, 1, 1);

	/** Day number since 1 January 1980 of a yyyyMMdd date. */
	private int dayNumber(int yyyyMMdd) {
		return (int) ChronoUnit.DAYS.between(EPOCH, LocalDate.parse(String.valueOf(yyyyMMdd), DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** K-line: the last barCount bars of the period with the main moving averages, the volume lines
	 *  and the chosen sub indicator, and the news of the stock by date. */
	void kline(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readByte();
		int id = in.readInt();
		int timeScale = in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		int chartType = in.readByte();
		int period = in.readByte();
		int barCount = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		short[] mainParams = {}, volParams = {}, subParams = {};
		int indCode = 0;
		if (chartType == 0) {
			mainParams = params(in);
			volParams = params(in);
			indCode = in.readByte();
			if (in.available() > 8) {
				subParams = params(in);
			}
		}
		Market.Stock s = stock(id);
		out.writeInt(id);
		out.writeByte(period);
		if (s == null) {
			out.writeByte(2);
			return;
		}
		boolean minutes = period >= 100, noInd = chartType != 0;
		out.writeByte(4 | 2 | (timeScale != 0 ? 8 : 0) | (noInd ? 0x20 : 0));
		if (timeScale != 0) {
			out.writeInt(market.date);
			QuoteProtocol.writeString(out, s.name);
		}
		List<Market.News> news = new ArrayList<>();
		for (Market.News n : market.news) {
			if (n.stocks.contains(id)) {
				news.add(n);
			}
		}
		out.writeInt(news.size());
		for (Market.News n : news) {
			out.writeInt(Integer.parseInt(n.time.substring(0, 8)));
			out.writeLong(n.id);
		}
		List<double[]> bars = bars(s, period);
		double[] close = col(bars, 4), vol = col(bars, 5);
		double[][] mains = new double[mainParams.length][], vols = new double[volParams.length + 1][];
		for (int j = 0; j < mains.length; j++) {
			mains[j] = ma(close, mainParams[j]);
		}
		vols[0] = vol;
		for (int j = 0; j < volParams.length; j++) {
			vols[j + 1] = ma(vol, volParams[j]);
		}
		double[][] sub = indCode == 0 ? null : indicator(indCode, subParams, bars);
		BitWriter w = new BitWriter().bits(1, 0);
		if (!noInd) {
			for (int j = 0; j < mains.length + vols.length; j++) {
				w.bits(1, 0);
			}
			w.bits(8, sub == null ? 0 : indCode);
			if (sub != null) {
				w.bits(3, sub.length - 1);
				for (int j = 0; j < sub.length; j++) {
					w.bits(1, 0);
				}
			}
		}
		int from = barCount > 0 ? Math.max(0, bars.size() - barCount) : 0;
		w.value(bars.size() - from, false);
		if (bars.size() > from) {
			w.bits(1, 0);
		}
		int prevDate = 0, prevClose = 0, prevMinute = 0;
		long[] lastMain = new long[mains.length], lastVol = new long[vols.length], lastSub = new long[sub == null ? 0 : sub.length];
		for (int i = from; i < bars.size(); i++) {
			double[] b = bars.get(i);
			boolean first = i == from;
			if (minutes) {
				int day = dayNumber(market.date), hhmm = (int) b[0] % 10000;
				int minute = hhmm / 100 * 60 + hhmm % 100;
				w.value(day - prevDate, false);
				w.bits(1, 1).value(minute - (day != prevDate ? 0 : prevMinute), false);
				prevDate = day;
				prevMinute = minute;
			} else {
				int day = dayNumber((int) b[0]);
				w.value(day - prevDate, false);
				prevDate = day;
			}
			w.bits(1, 0);
			int c = px(s, b[4]);
			w.value(first ? c : c - prevClose, true);
			w.bits(1, i == 0 || b[4] >= bars.get(i - 1)[4] ? 1 : 0).bits(1, 0);
			prevClose = c;
			if (!noInd) {
				int lo = px(s, b[3]);
				w.bits(1, 1).value(px(s, b[2]) - c, true).value(lo - c, true).value(px(s, b[1]) - lo, true);
				for (int j = 0; j < mains.length; j++) {
					long m = px(s, mains[j][i]);
					w.value(first ? m - c : m - lastMain[j], true);
					lastMain[j] = m;
				}
				for (int j = 0; j < vols.length; j++) {
					long v = Math.round(vols[j][i]);
					w.longValue(first ? v : v - lastVol[j], true);
					lastVol[j] = v;
				}
				for (int j = 0; j < lastSub.length; j++) {
					long v = Math.round(sub[j][i]);
					w.longValue(first ? v : v - lastSub[j], true);
					lastSub[j] = v;
				}
			}
		}
		out.write(w.toBytes());
	}

	/** Tips: the stock's name and a note on each of the last two bars of the period. */
	void tips(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		short period = in.readShort();
		Market.Stock s = stock(id);
		out.writeInt(id);
		out.writeShort(period);
		if (s == null) {
			out.writeByte(0x80);
			out.writeShort(1);
			QuoteProtocol.writeString(out, "代码不存在");
			QuoteProtocol.writeString(out, "");
			return;
		}
		List<double[]> bars = bars(s, period);
		double[] ma5 = ma(col(bars, 4), 5);
		out.writeByte(1);
		QuoteProtocol.writeString(out, s.name);
		for (int i = bars.size() - 1; i >= bars.size() - 2; i--) {
			if (i < 1) {
				out.writeInt(0);
				QuoteProtocol.writeString(out, "");
				continue;
			}
			double[] b = bars.get(i), prev = bars.get(i - 1);
			double rate = (b[4] - prev[4]) * 100 / prev[4];
			String text = String.format("收盘%.2f，%s%.2f%%。", b[4], rate >= 0 ? "上涨" : "下跌", Math.abs(rate))
					+ (ma5[i] == 0 ? "均线数据不足。" : String.format("%s5周期均线%.2f，短线%s。", b[4] >= ma5[i] ? "站上" : "跌破", ma5[i], b[4] >= ma5[i] ? "偏强" : "偏弱"));
			out.writeInt((int) b[0]);
			QuoteProtocol.writeString(out, text);
		}
	}
}
