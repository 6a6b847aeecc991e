/*
 * Holds page URLs and titles derived from StockUtils.serverUrl. The static block fills them when
 * the class is first used, and resetUrls rebuilds them the same way. The URLs therefore follow a
 * new server only after resetUrls is called.
 */
package com.galvizo.ui;

import cn.galvizo.StockUtils;

public final class UrlConfig {
	/**
	 * A copy of serverUrl taken at the last build; later changes to serverUrl do not reach it.
	 */
	public static String baseUrl;
	public static String shopUrl;
	public static String shopTitle;
	public static String financeUrl;
	public static String financeTitle;
	public static String financeTabUrl;
	public static String specialTipTitle;
	public static String calendarUrl;
	public static String newStockCalendarTitle;
	public static String iphoneHelpUrl;
	public static String mainForceTitle;
	public static String serverListUrl;
	public static String sjfInfoUrl;
	/** One special tip (article) by id. */
	public static String infoUrl;

	static {
		baseUrl = StockUtils.serverUrl;
		shopUrl = baseUrl + "/info/shop/index.htm";
		shopTitle = "掌厅";
		financeUrl = baseUrl + "/info/finance/index.htm";
		financeTitle = "理财";
		financeTabUrl = baseUrl + "/info/finance/index.htm";
		specialTipTitle = "特别提示";
		calendarUrl = baseUrl + "/info/calendar/index.htm";
		newStockCalendarTitle = "新股日历";
		iphoneHelpUrl = baseUrl + "/lh/zl_iphone.html";
		mainForceTitle = "主力数据";
		serverListUrl = baseUrl + "/info/serverlist/serverlist.txt";
		sjfInfoUrl = baseUrl + "/info/SJF.ashx?flag=2&id=";
		infoUrl = baseUrl + "/info/tbts/info.ashx?id=";
	}

	public UrlConfig() {
	}

	/**
	 * Each URL is baseUrl plus a fixed path; e.g. serverUrl X gives shopUrl X/info/shop/index.htm.
	 * A null serverUrl yields URLs that start with the text null.
	 */
	public static void resetUrls() {
		baseUrl = StockUtils.serverUrl;
		shopUrl = baseUrl + "/info/shop/index.htm";
		shopTitle = "掌厅";
		financeUrl = baseUrl + "/info/finance/index.htm";
		financeTitle = "理财";
		financeTabUrl = baseUrl + "/info/finance/index.htm";
		specialTipTitle = "特别提示";
		calendarUrl = baseUrl + "/info/calendar/index.htm";
		newStockCalendarTitle = "新股日历";
		iphoneHelpUrl = baseUrl + "/lh/zl_iphone.html";
		mainForceTitle = "主力数据";
		serverListUrl = baseUrl + "/info/serverlist/serverlist.txt";
		sjfInfoUrl = baseUrl + "/info/SJF.ashx?flag=2&id=";
		infoUrl = baseUrl + "/info/tbts/info.ashx?id=";
	}
}
