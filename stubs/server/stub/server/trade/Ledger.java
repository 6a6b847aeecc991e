// Stand-in for the books of the trade counter behind the trade server, which cannot be had (stubs/server).
package stub.server.trade;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the trade counter's books (stubs/server): gateway users, accounts, cash, holder
 * accounts, positions and securities from trade.txt; orders and trades that clients send are kept in
 * memory. Each operation reads the request fields by name and answers records by
 * name; trade.txt maps the names to field codes and the function ids to operations.
 */
final class Ledger {
	/** A refused request; the message is what the client shows. */
	static final class Refused extends Exception {
		Refused(String msg) {
			super(msg);
		}
	}

	static final class Account {
		String id, password, name, customerId, idCard, branch, bank, bankAccount, bankPassword;
		BigDecimal cash, bankBalance;
		final Map<String, String> holders = new LinkedHashMap<>();
		final Map<String, Position> positions = new LinkedHashMap<>();
	}

	static final class Position {
		String code;
		long qty, avail;
		BigDecimal cost;
	}

	static final class Security {
		String code, name, market;
		BigDecimal price, prevClose;
		int lot;
		long issueMax;
	}

	static final class Order {
		int no;
		Account account;
		Security sec;
		boolean buy, issue;
		BigDecimal price, dealPrice = BigDecimal.ZERO;
		long qty, dealt;
		String date, time, state;
	}

	static final class Product {
		String code, name;
		BigDecimal yield, minAmount;
	}

	final Map<String, String> gateway = new HashMap<>();
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Security> securities = new LinkedHashMap<>();
	final Map<String, Product> products = new LinkedHashMap<>();
	final Map<Integer, String> ops = new HashMap<>();
	final Map<String, Integer> fields = new HashMap<>();
	final List<String[]> sites = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	private int serial = 1000;

	static Ledger load(Path file) throws IOException {
		Ledger l = new Ledger();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = (line + "|").split("\\|", -1);
			switch (f[0]) {
			case "gateway": l.gateway.put(f[1], f[2]); break;
			case "site": l.sites.add(new String[] { f[1], f[2] }); break;
			case "func": l.ops.put(Integer.parseInt(f[1]), f[2]); break;
			case "field": l.fields.put(f[1], Integer.parseInt(f[2])); break;
			case "account": {
				Account a = new Account();
				a.id = f[1]; a.password = f[2]; a.name = f[3]; a.customerId = f[4]; a.idCard = f[5]; a.branch = f[6];
				a.cash = new BigDecimal(f[7]); a.bank = f[8]; a.bankAccount = f[9]; a.bankPassword = f[10];
				a.bankBalance = new BigDecimal(f[11]);
				l.accounts.put(a.id, a);
				break;
			}
			case "holder": l.accounts.get(f[1]).holders.put(f[2], f[3]); break;
			case "position": {
				Position p = new Position();
				p.code = f[2]; p.qty = p.avail = Long.parseLong(f[3]); p.cost = new BigDecimal(f[4]);
				l.accounts.get(f[1]).positions.put(p.code, p);
				break;
			}
			case "security": {
				Security s = new Security();
				s.code = f[1]; s.name = f[2]; s.market = f[3]; s.price = new BigDecimal(f[4]);
				s.prevClose = new BigDecimal(f[5]); s.lot = Integer.parseInt(f[6]); s.issueMax = Long.parseLong(f[7]);
				l.securities.put(s.code, s);
				break;
			}
			case "product": {
				Product p = new Product();
				p.code = f[1]; p.name = f[2]; p.yield = new BigDecimal(f[3]); p.minAmount = new BigDecimal(f[4]);
				l.products.put(p.code, p);
				break;
			}
			default:
			}
		}
		return l;
	}

	/** The reply of an operation: records by field name, and the status byte (8390). */
	static final class Reply {
		final List<Map<String, Object>> records = new ArrayList<>();
		String status = "0";

		Map<String, Object> add() {
			Map<String, Object> m = new LinkedHashMap<>();
			records.add(m);
			return m;
		}
	}

	/** The request fields by name: the first record's, else the header's. */
	private final class In {
		final Map<Integer, Object> rec, header;

		In(Map<Integer, Object> rec, Map<Integer, Object> header) {
			this.rec = rec;
			this.header = header;
		}

		String s(String name) {
			Integer id = fields.get(name);
			Object v = id == null ? null : rec != null && rec.containsKey(id) ? rec.get(id) : header.get(id);
			return v == null ? "" : v.toString().trim();
		}

		BigDecimal d(String name) {
			return Business.dec(s(name));
		}
	}

	/** Runs operation op for the account logged in on the channel (session[0]; the login sets it). */
	synchronized Reply run(String op, Account[] session, Business.Request r) throws Refused {
		In in = new In(r.records.isEmpty() ? null : r.records.get(0), r.header);
		if ("login".equals(op))
			return login(in, session);
		Account a = session[0];
		if (a == null)
			throw new Refused("尚未登录交易账户，请先登录");
		switch (op) {
		case "holders": return holders(a);
		case "ipo":
			if (security(code(in)).issueMax <= 0)
				throw new Refused("不是新股申购代码：" + code(in));
			return entrust(a, in, true);
		case "entrust": {
			String bs = in.s("bs");
			return entrust(a, in, bs.isEmpty() || "B".equalsIgnoreCase(bs) || "1".equals(bs) || "0".equals(bs));
		}
		case "cancel": return cancel(a, r);
		case "orders": return orders(a, in);
		case "trades": return trades(a, in);
		case "holdings": return holdings(a);
		case "funds": return funds(a);
		case "quote": return quote(a, in);
		case "transfer": return bank(a, in, !"2".equals(in.s("transferDir")));
		case "passwd": return passwd(a, in);
		case "products": return products();
		case "productbuy": return productBuy(a, in);
		default: throw new Refused("不支持的业务：" + op);
		}
	}

	private Reply login(In in, Account[] session) throws Refused {
		Account a = accounts.get(in.s("account"));
		if (a == null)
			throw new Refused("资金账号不存在");
		if (!a.password.equals(in.s("password")))
			throw new Refused("交易密码错误，请重新输入");
		session[0] = a;
		Reply r = holders(a);
		for (Map<String, Object> m : r.records) {
			m.put("customerId", a.customerId);
			m.put("userCode", a.customerId);
			m.put("idCard", a.idCard);
			m.put("branch", a.branch);
			m.put("custName", a.name);
			m.put("loggedIn", "1");
		}
		return r;
	}

	private Reply holders(Account a) {
		Reply r = new Reply();
		for (Map.Entry<String, String> h : a.holders.entrySet()) {
			Map<String, Object> m = r.add();
			m.put("account", a.id);
			m.put("market", h.getKey());
			m.put("holder", h.getValue());
		}
		return r;
	}

	private Security security(String code) throws Refused {
		Security s = securities.get(code);
		if (s == null)
			throw new Refused("证券代码不存在：" + code);
		return s;
	}

	/** The code of a request: field code, else the code with its market (8467). */
	private String code(In in) {
		String c = in.s("code");
		if (c.isEmpty() && !in.s("codeMarket").isEmpty())
			c = String.format("%06d", in.d("codeMarket").intValue() % 1000000);
		return c;
	}

	private static BigDecimal limit(Security s, boolean up) {
		BigDecimal f = new BigDecimal(up ? "1.1" : "0.9");
		return s.prevClose.multiply(f).setScale(2, RoundingMode.HALF_UP);
	}

	private BigDecimal availCash(Account a) {
		BigDecimal frozen = BigDecimal.ZERO;
		for (Order o : orders)
			if (o.account == a && o.buy && "已报".equals(o.state))
				frozen = frozen.add(o.price.multiply(BigDecimal.valueOf(o.qty)));
		return a.cash.subtract(frozen);
	}

	private Reply entrust(Account a, In in, boolean buy) throws Refused {
		Security s = security(code(in));
		BigDecimal price = in.d("price");
		long qty = in.d("qty").longValue();
		if (qty <= 0)
			throw new Refused("委托数量必须大于0");
		boolean issue = s.issueMax > 0;
		if (issue) {
			if (!buy)
				throw new Refused("新股不能卖出");
			price = s.price;
			if (qty % s.lot != 0 || qty > s.issueMax)
				throw new Refused("申购数量须为" + s.lot + "的整数倍且不超过" + s.issueMax);
		} else {
			if (price.signum() <= 0 || price.compareTo(limit(s, true)) > 0 || price.compareTo(limit(s, false)) < 0)
				throw new Refused("委托价格超出涨跌停范围(" + limit(s, false) + "-" + limit(s, true) + ")");
			Position p = a.positions.get(s.code);
			if (buy && qty % s.lot != 0)
				throw new Refused("买入数量须为" + s.lot + "股的整数倍");
			if (!buy && (p == null || qty > p.avail))
				throw new Refused("可卖数量不足，可卖" + (p == null ? 0 : p.avail) + "股");
			if (!buy && qty % s.lot != 0 && qty != p.avail)
				throw new Refused("卖出数量须为" + s.lot + "股的整数倍，零股须一次卖出");
		}
		if (buy && price.multiply(BigDecimal.valueOf(qty)).compareTo(availCash(a)) > 0)
			throw new Refused("可用资金不足，可用" + availCash(a).setScale(2, RoundingMode.HALF_UP));
		Order o = new Order();
		o.no = ++serial;
		o.account = a;
		o.sec = s;
		o.buy = buy;
		o.issue = issue;
		o.price = price;
		o.qty = qty;
		LocalDateTime now = LocalDateTime.now();
		o.date = now.format(DateTimeFormatter.BASIC_ISO_DATE);
		o.time = now.format(DateTimeFormatter.ofPattern("HHmmss"));
		o.state = "已报";
		orders.add(o);
		if (!buy)
			a.positions.get(s.code).avail -= qty;
		// a limit order at or through the current price is filled at once at that price; a new-share
		// subscription waits for the allotment
		if (!issue && (buy ? price.compareTo(s.price) >= 0 : price.compareTo(s.price) <= 0))
			fill(o);
		Reply r = new Reply();
		Map<String, Object> m = r.add();
		m.put("orderNo", String.valueOf(o.no));
		put(m, o);
		m.put("message", "委托已提交，合同号" + o.no);
		return r;
	}

	private void fill(Order o) {
		Account a = o.account;
		BigDecimal amount = o.sec.price.multiply(BigDecimal.valueOf(o.qty));
		o.dealt = o.qty;
		o.dealPrice = o.sec.price;
		o.state = "已成";
		Position p = a.positions.get(o.sec.code);
		if (o.buy) {
			a.cash = a.cash.subtract(amount);
			if (p == null) {
				p = new Position();
				p.code = o.sec.code;
				p.cost = BigDecimal.ZERO;
				a.positions.put(p.code, p);
			}
			BigDecimal total = p.cost.multiply(BigDecimal.valueOf(p.qty)).add(amount);
			p.qty += o.qty; // bought today, sellable tomorrow (T+1)
			p.cost = total.divide(BigDecimal.valueOf(p.qty), 3, RoundingMode.HALF_UP);
		} else {
			a.cash = a.cash.add(amount);
			p.qty -= o.qty;
			if (p.qty == 0)
				a.positions.remove(p.code);
		}
	}

	private void put(Map<String, Object> m, Order o) {
		Security s = o.sec;
		m.put("code", s.code);
		m.put("name", s.name);
		m.put("market", s.market);
		m.put("holder", o.account.holders.get(s.market));
		m.put("price", o.price);
		m.put("qty", o.qty);
		m.put("bs", o.buy ? "B" : "S");
		m.put("bsName", o.issue ? "申购" : o.buy ? "买入" : "卖出");
	}

	private Reply cancel(Account a, Business.Request req) throws Refused {
		Integer id = fields.get("orderNo");
		List<Map<Integer, Object>> recs = req.records.isEmpty() ? List.of(req.header) : req.records;
		Reply r = new Reply();
		for (Map<Integer, Object> rec : recs) {
			String no = id == null || rec.get(id) == null ? "" : rec.get(id).toString().trim();
			Order o = null;
			for (Order x : orders)
				if (x.account == a && String.valueOf(x.no).equals(no))
					o = x;
			if (o == null)
				throw new Refused("委托不存在：" + no);
			if (o.issue)
				throw new Refused("新股申购委托不能撤单");
			if (!"已报".equals(o.state))
				throw new Refused("委托" + no + o.state + "，不能撤单");
			o.state = "已撤";
			if (!o.buy)
				a.positions.get(o.sec.code).avail += o.qty;
			Map<String, Object> m = r.add();
			m.put("orderNo", no);
			put(m, o);
			m.put("message", "撤单成功");
		}
		return r;
	}

	/** Begin and end dates (yyyyMMdd; 0 or empty for no bound) hold the date. */
	private static boolean inRange(In in, String date) {
		String b = in.s("beginDate"), e = in.s("endDate");
		return (b.isEmpty() || "0".equals(b) || date.compareTo(b) >= 0) && (e.isEmpty() || "0".equals(e) || date.compareTo(e) <= 0);
	}

	private Reply orders(Account a, In in) {
		Reply r = new Reply();
		r.status = "1"; // rows are selectable (the cancel table lists today's orders)
		for (Order o : orders) {
			if (o.account != a || !inRange(in, o.date))
				continue;
			Map<String, Object> m = r.add();
			m.put("orderNo", String.valueOf(o.no));
			put(m, o);
			m.put("state", o.state);
		}
		return r;
	}

	private Reply trades(Account a, In in) {
		Reply r = new Reply();
		for (Order o : orders) {
			if (o.account != a || o.dealt == 0 || !inRange(in, o.date))
				continue;
			Map<String, Object> m = r.add();
			m.put("tradeNo", String.valueOf(o.no + 500000));
			m.put("orderNo", String.valueOf(o.no));
			put(m, o);
			m.put("price", o.dealPrice);
			m.put("qty", o.dealt);
			m.put("dealAmount", o.dealPrice.multiply(BigDecimal.valueOf(o.dealt)).setScale(2, RoundingMode.HALF_UP));
		}
		return r;
	}

	private Reply holdings(Account a) {
		Reply r = new Reply();
		for (Position p : a.positions.values()) {
			Security s = securities.get(p.code);
			Map<String, Object> m = r.add();
			m.put("code", p.code);
			m.put("name", s.name);
			m.put("market", s.market);
			m.put("holder", a.holders.get(s.market));
			m.put("qty", p.qty);
			m.put("avail", p.avail);
			m.put("cost", p.cost);
				BigDecimal value = s.price.multiply(BigDecimal.valueOf(p.qty));
			m.put("marketValue", value.setScale(2, RoundingMode.HALF_UP));
			m.put("profit", value.subtract(p.cost.multiply(BigDecimal.valueOf(p.qty))).setScale(2, RoundingMode.HALF_UP));
		}
		return r;
	}

	private BigDecimal marketValue(Account a) {
		BigDecimal v = BigDecimal.ZERO;
		for (Position p : a.positions.values())
			v = v.add(securities.get(p.code).price.multiply(BigDecimal.valueOf(p.qty)));
		return v.setScale(2, RoundingMode.HALF_UP);
	}

	private Reply funds(Account a) {
		Reply r = new Reply();
		Map<String, Object> m = r.add();
		BigDecimal avail = availCash(a);
		m.put("account", a.id);
		m.put("moneyType", "人民币");
		m.put("balance", a.cash.setScale(2, RoundingMode.HALF_UP));
		m.put("availCash", avail.setScale(2, RoundingMode.HALF_UP));
		m.put("frozen", a.cash.subtract(avail).setScale(2, RoundingMode.HALF_UP));
		m.put("fetchable", avail.setScale(2, RoundingMode.HALF_UP));
		m.put("stockValue", marketValue(a));
		m.put("assets", a.cash.add(marketValue(a)).setScale(2, RoundingMode.HALF_UP));
		return r;
	}

	/** The quote of a code (523: the code with its market). */
	private Reply quote(Account a, In in) throws Refused {
		Security s = security(code(in));
		Reply r = new Reply();
		Map<String, Object> m = r.add();
		m.put("code", s.code);
		m.put("name", s.name);
		m.put("market", s.market);
		m.put("holder", a.holders.get(s.market));
		m.put("price", s.price);
		m.put("lot", s.lot);
		return r;
	}

	private Reply bank(Account a, In in, boolean in2) throws Refused {
		BigDecimal amount = in.d("amount");
		if (amount.signum() <= 0)
			throw new Refused("转账金额必须大于0");
		if (!a.bankPassword.equals(in.s("bankPwd")))
			throw new Refused("银行密码错误");
		if (in2) {
			if (amount.compareTo(a.bankBalance) > 0)
				throw new Refused("银行余额不足");
			a.bankBalance = a.bankBalance.subtract(amount);
			a.cash = a.cash.add(amount);
		} else {
			if (amount.compareTo(availCash(a)) > 0)
				throw new Refused("可取资金不足");
			a.cash = a.cash.subtract(amount);
			a.bankBalance = a.bankBalance.add(amount);
		}
		int no = ++serial;
		String what = in2 ? "银行转证券" : "证券转银行";
		Reply r = new Reply();
		Map<String, Object> m = r.add();
		m.put("serialNo", String.valueOf(no));
		m.put("message", what + "成功，流水号" + no);
		return r;
	}

	private Reply passwd(Account a, In in) throws Refused {
		if (!a.password.equals(in.s("password")))
			throw new Refused("原密码错误");
		String p = in.s("newPassword");
		if (p.length() < 6 || !p.chars().allMatch(Character::isDigit))
			throw new Refused("新密码须为6位以上数字");
		a.password = p;
		Reply r = new Reply();
		r.add().put("message", "密码修改成功");
		return r;
	}

	private Reply products() {
		Reply r = new Reply();
		for (Product p : products.values()) {
			Map<String, Object> m = r.add();
			m.put("productCode", p.code);
			m.put("productName", p.name);
			m.put("productYield", p.yield);
		}
		return r;
	}

	/** A finance subscription: paid from the available cash at once. */
	private Reply productBuy(Account a, In in) throws Refused {
		String acct = in.s("financeAccount");
		if (!acct.isEmpty() && !acct.equals(a.id))
			throw new Refused("理财账户与登录账户不符");
		Product p = products.get(in.s("productCode"));
		if (p == null)
			throw new Refused("理财产品不存在：" + in.s("productCode"));
		BigDecimal amount = in.d("amount");
		if (amount.compareTo(p.minAmount) < 0)
			throw new Refused("认购金额不能低于" + p.minAmount + "元");
		if (amount.compareTo(availCash(a)) > 0)
			throw new Refused("可用资金不足，可用" + availCash(a).setScale(2, RoundingMode.HALF_UP));
		a.cash = a.cash.subtract(amount);
		Reply r = new Reply();
		Map<String, Object> m = r.add();
		m.put("orderNo", String.valueOf(++serial));
		m.put("message", "认购已受理");
		return r;
	}

	/** Records by field code; names without a code in trade.txt are left out. The code with its market
	 *  (8467: Shanghai 1000000 + code) goes with every record that has a code. */
	Map<Integer, Object> byCode(Map<String, Object> m) {
		Map<Integer, Object> out = new HashMap<>();
		for (Map.Entry<String, Object> e : m.entrySet()) {
			Integer id = fields.get(e.getKey());
			if (id != null && e.getValue() != null)
				out.put(id, e.getValue());
		}
		Object code = m.get("code");
		if (code != null) {
			Security s = securities.get(code.toString());
			int c = Integer.parseInt(code.toString());
			out.put(Business.CODE_MARKET, s != null && "1".equals(s.market) ? 1000000 + c : c);
		}
		return out;
	}
}
