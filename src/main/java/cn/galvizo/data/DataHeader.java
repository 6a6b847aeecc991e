package cn.galvizo.data;

import java.util.concurrent.atomic.AtomicLong;

import cn.galvizo.codec.SeriesData;

/**
 * One security: its code and names, its quote values and the state the screens keep for it (the
 * dataState of every block).
 * <p>
 * A code is market * 1000000 + number. Markets: 0 Shanghai, 1 Shenzhen, 2 sectors (blocks),
 * 3 Hong Kong stocks, 4 world indices and forex (traded all day), 5 Hong Kong indices,
 * 6 financial futures (270-minute day), 7 commodity futures, 8 spot gold and silver
 * (sessions from opentime.json), 9 user groups.
 */
public class DataHeader {
	/**
	 * Quote field ids read with getValue: 0 previous close, 2 price, 41 change, 42 change rate
	 * (0.01 %), 5 volume, 6 amount, 91 turnover (0.01 %), 40 volume ratio (x100), 46 amplitude,
	 * 48 rise speed, 93 5-day growth, 92 5-day turnover, 20/21/22/24 level-2 main net buy
	 * (today, 5 days, days in a row, 10 days); 1 open, 3 high, 4 low and the rest by id.
	 */
	public static final int FIELD_CODE = -2, FIELD_PREV_CLOSE = 0, FIELD_PRICE = 2, FIELD_CHANGE = 41, FIELD_RATE = 42;

	/** Hong Kong midday break: 1 until 13:30, 2 until 13:00 (from 5 March 2012 on). */
	public static int hkSession = 2;
	/** Star level of the row being drawn by a list. */
	public static String currentStarLevel;
	/** Minutes of the last session found by hasCustomSession. */
	private static int customSessionMinutes = 240;

	public int code;
	public String name = "";
	public String subName;
	public String extraName;
	/** Bit 1: the title shows extraName; bit 2: the title has a right-hand text. */
	public int extraFlag;
	public String alias;
	public String symbol;
	public String goodsCode;
	public String extInfo;
	public String extraData;
	public long infoId;
	/** Security type and subtype sent by the server. */
	public short type;
	public short subType;
	/** Sector (group) id, used negated as a market type for group lists. */
	public short blockType;
	public int decimals;
	public int priceScale = 1;
	public boolean enabled = true;
	public boolean memoFlag;
	public boolean ready;
	public boolean reloadable = true;
	public boolean flash;

	public int lastPrice;
	public int prevClose;
	public int baseValue;
	public int latestPrice;
	public int date;
	public int updateTime;
	public int valueTime;
	public long volume;
	public long currentVolume;
	public int amount;
	public int turnover;
	public int totalTurnover;
	public long marketValue;
	public long floatValue;
	public SeriesData totalValue;
	public SeriesData sharePrice;
	public int volumeRatio;
	public int bigOrderCount, hugeOrderCount, midOrderCount, smallOrderCount, tinyOrderCount;
	public int riseCount, fallCount, flatCount, riseAmount, fallAmount, flatAmount;
	public int starValue;
	public String starLevel;
	public int fiveDayGrowth, tenDayGrowth, twentyDayGrowth;
	public SeriesData riseSpeed, activity, tradeCount, commissionRatio, fiveDayCommissionRatio, logValue;
	public int dealRate, fiveDayHand;
	public long mainInflowPerShare, mainOutflowPerShare;
	public int todayMainNetBuy, fiveDayMainNetBuy, netBuyDays, tenDayMainNetBuy;

	/** Level-2 book: 10 sell levels (0-9 from the best up) and 10 buy levels (10-19). */
	public int[] levelPrices = new int[20];
	public AtomicLong[] levelVolumes = new AtomicLong[20];
	/** K-line sequence numbers echoed in the next request. */
	public SeriesData sequenceA = new SeriesData();
	public SeriesData sequenceB = new SeriesData();
	public NewsArticle[] newsArticles;
	/** Rows of the security's list (sector members and the like). */
	public Object[] items;

	/** Quote values by field id (1 open, 3 high, 4 low, 6 amount, 91 turnover ...). */
	private final long[] values = new long[128];

	public DataHeader() {
		for (int i = 0; i < levelVolumes.length; i++)
			levelVolumes[i] = new AtomicLong();
	}

	public DataHeader(int code, String name) {
		this();
		this.code = code;
		this.name = name;
	}

	/** Forgets the quote; the code and names stay. */
	public void reset() {
		lastPrice = prevClose = baseValue = latestPrice = 0;
		volume = currentVolume = 0;
		amount = turnover = totalTurnover = 0;
		ready = false;
		java.util.Arrays.fill(values, 0);
		java.util.Arrays.fill(levelPrices, 0);
		for (AtomicLong v : levelVolumes)
			v.set(0);
		newsArticles = null;
	}

	public long getValue(int field) {
		switch (field) {
		case FIELD_CODE:
			return code;
		case FIELD_PRICE:
			return lastPrice;
		case FIELD_PREV_CLOSE:
			return prevClose;
		case FIELD_CHANGE:
			return lastPrice == 0 ? 0 : lastPrice - prevClose;
		case FIELD_RATE:
			return lastPrice == 0 || prevClose == 0 ? 0 : (lastPrice - prevClose) * 10000L / prevClose;
		case 5:
			return volume;
		case 6:
			return amount;
		case 91:
			return turnover;
		case 40:
			return volumeRatio;
		case 46:
			return sharePrice != null ? sharePrice.getValue() : values[46];
		case 48:
			return riseSpeed != null ? riseSpeed.getValue() : values[48];
		case 93:
			return fiveDayGrowth;
		case 92:
			return fiveDayHand;
		case 20:
			return todayMainNetBuy;
		case 21:
			return fiveDayMainNetBuy;
		case 22:
			return netBuyDays;
		case 24:
			return tenDayMainNetBuy;
		default:
			// The ten-level book lives in levelPrices (51-70) and levelVolumes (71-90).
			if (field >= 51 && field <= 70)
				return levelPrices[field - 51];
			if (field >= 71 && field <= 90)
				return levelVolumes[field - 71].get();
			return field >= 0 && field < values.length ? values[field] : 0;
		}
	}

	public void setValue(short field, int value) {
		switch (field) {
		case FIELD_PRICE:
			lastPrice = value;
			break;
		case FIELD_PREV_CLOSE:
			prevClose = value;
			break;
		case 5:
			volume = value;
			break;
		case 6:
			amount = value;
			break;
		case 91:
			turnover = value;
			break;
		case 40:
			volumeRatio = value;
			break;
		default:
			if (field >= 51 && field <= 70)
				levelPrices[field - 51] = value;
			else if (field >= 71 && field <= 90)
				levelVolumes[field - 71].set(value);
			else if (field >= 0 && field < values.length)
				values[field] = value;
		}
	}

	/** The level-2 data of this security is granted: the user's rights, as the server gave them, allow it. */
	public boolean isLoaded() {
		return cn.galvizo.StockUtils.fullAccess;
	}

	/** No trade today while the previous close is known. */
	public boolean isSuspended() {
		return lastPrice == 0 && prevClose != 0;
	}

	/** Older than the server's trading day. */
	public boolean isStale() {
		return date != 0 && serverDate != 0 && date < serverDate;
	}

	public short getType() {
		return type;
	}

	/** The market part of the code. */
	public short getGroupType() {
		return (short) (code / 1000000);
	}

	public boolean hasMarket() {
		return code / 1000000 != 0 || code >= 1000;
	}

	public boolean hasSubName() {
		return subName != null && subName.length() > 0;
	}

	public boolean hasAlias() {
		return alias != null && alias.length() > 0;
	}

	public boolean hasSymbol() {
		return symbol != null && symbol.length() > 0;
	}

	public boolean hasCustomCode() {
		return goodsCode != null && goodsCode.length() > 0;
	}

	public boolean usesExtraName() {
		return (extraFlag & 1) != 0;
	}

	public boolean hasRightText() {
		return (extraFlag & 2) != 0;
	}

	/** Level-2 order queues exist for Shanghai and Shenzhen shares only. */
	public boolean hasOrderQueue() {
		return !isIndex() && !isBlock() && (code / 1000000 == 0 || code / 1000000 == 1);
	}

	/** A session from opentime.json rather than one of the fixed ones. */
	public boolean hasFixedSession() {
		return !hasCustomSession(code);
	}

	public boolean isCustomGroup() {
		return code / 1000000 == 9;
	}

	public boolean isEmptyGroup() {
		return isCustomGroup() && (items == null || items.length == 0);
	}

	public boolean isBlock() {
		return isBlockCode(code);
	}

	public boolean isIndex() {
		return isIndex(code);
	}

	public boolean isFund() {
		return isFund((long) code);
	}

	public boolean isBondCode() {
		return isBondCode(code);
	}

	public boolean isFutures() {
		return isFutures((long) code);
	}

	public boolean isHongKong() {
		int m = code / 1000000;
		return m == 3 || m == 5;
	}

	/** Futures quote one best bid and ask (买卖档) instead of five levels. */
	public boolean isTwoSidedQuote() {
		return isFutures() || code / 1000000 == 8;
	}

	public static boolean isEmpty(Object[] a) {
		return a == null || a.length == 0;
	}

	public static boolean isIndex(int code) {
		int m = code / 1000000, n = code % 1000000;
		return m == 0 && n < 1000 || m == 1 && n >= 399000 || m == 4 || m == 5;
	}

	public static boolean isFund(long code) {
		int m = (int) (code / 1000000), n = (int) (code % 1000000) / 10000;
		return m == 0 && (n == 50 || n == 51) || m == 1 && (n == 15 || n == 16 || n == 18);
	}

	public static boolean isBondCode(int code) {
		int m = code / 1000000, n = code % 1000000 / 10000;
		return m == 0 && (n == 1 || n == 2 || n == 9 || n >= 10 && n <= 13 || n == 20)
				|| m == 1 && n >= 10 && n <= 13;
	}

	public static boolean isWarrantCode(int code) {
		int m = code / 1000000, n = code % 1000000 / 10000;
		return m == 0 && n == 58 || m == 1 && n == 3;
	}

	public static boolean isBlockCode(long code) {
		return code / 1000000 == 2;
	}

	public static boolean isFutures(long code) {
		long m = code / 1000000;
		return m == 6 || m == 7;
	}

	/** Commodity futures report an open-interest change per trade. */
	public static boolean hasOpenInterest(int code) {
		return code / 1000000 == 7;
	}

	/** Futures prices are quoted against baseValue * 100. */
	public static boolean usesBaseValue(int code) {
		return isFutures((long) code);
	}

	/** Codes of the four markets a user can search outside the A-share ones. */
	public static boolean isCustomCode(int code) {
		int m = code / 1000000;
		return m >= 3 && m <= 8;
	}

	/** Types the analysis pages have no content for (indices, sectors, funds, bonds); type 0, a
	 *  plain stock, has its F10. */
	public static boolean isSpecialCode(int type) {
		return type == 2 || type == 4 || type == 5;
	}

	/** Indices carry their extra (level-2) data for every user. */
	public static boolean supportsExtra(int code) {
		return isIndex(code);
	}

	/** Codes this client shows no detail page for. */
	public static boolean isUnsupported(int code) {
		return code < 0 || code / 1000000 > 9;
	}

	/** Groups by F10 topic set (CBlockGoods.getMarketType): A indices and sectors (信息雷达 only), B bonds, D warrants, E funds. */
	public static boolean isGroupA(int code) {
		return isIndex(code) || isBlockCode(code);
	}

	public static boolean isGroupB(int code) {
		return isBondCode(code);
	}

	public static boolean isGroupD(int code) {
		return isWarrantCode(code);
	}

	public static boolean isGroupE(int code) {
		return isFund((long) code);
	}

	public static boolean isLongSession(int code) {
		return code / 1000000 == 6;
	}

	public static boolean isAllDaySession(int code) {
		return code / 1000000 == 4;
	}

	/**
	 * Commodity futures and spot gold trade 9:00-10:15, 10:30-11:30 and 13:30-15:00; spot gold
	 * adds its night session 21:00-2:30.
	 */
	public static boolean hasCustomSession(int code) {
		int m = code / 1000000;
		if (m == 7)
			customSessionMinutes = 225;
		else if (m == 8)
			customSessionMinutes = 225 + 330;
		else
			return false;
		return true;
	}

	public static int getCustomSessionMinutes() {
		return customSessionMinutes;
	}

	/** Formats a price with the code's number of decimals (3 for funds and bonds, 2 otherwise). */
	public static String formatPrice(long value, int code) {
		int places = isFund((long) code) || isBondCode(code) ? 3 : 2;
		long scale = places == 3 ? 1000 : 100;
		long abs = Math.abs(value);
		StringBuilder sb = new StringBuilder(value < 0 ? "-" : "").append(abs / scale).append('.');
		String frac = String.valueOf(abs % scale);
		for (int i = frac.length(); i < places; i++)
			sb.append('0');
		return sb.append(frac).toString();
	}

	/** Trading day of the server, yyyyMMdd. */
	private static int serverDate;

	public static void setServerDate(int yyyyMMdd) {
		serverDate = yyyyMMdd;
		hkSession = yyyyMMdd >= 20120305 ? 2 : 1;
	}

	/** Clears the list drawing state before a list is built. */
	public static void resetDefaults() {
		currentStarLevel = null;
	}
}
