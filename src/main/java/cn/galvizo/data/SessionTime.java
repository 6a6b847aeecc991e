package cn.galvizo.data;

/**
 * A security's trading sessions from opentime.json: morning and afternoon open and close times
 * as HHMM, and the summer-time (夏令) period during which they apply an hour earlier.
 */
public final class SessionTime {
	private int stockCode;
	private String name;
	private int amOpenTime, amCloseTime, pmOpenTime, pmCloseTime;
	private boolean hasXiaLin;
	private int xiaLinBeginDate, xiaLinEndDate;

	public int getStockCode() { return stockCode; }
	public void setStockCode(int v) { stockCode = v; }
	public void setName(String v) { name = v; }
	public void setAmOpenTime(int v) { amOpenTime = v; }
	public void setAmCloseTime(int v) { amCloseTime = v; }
	public void setPmOpenTime(int v) { pmOpenTime = v; }
	public void setPmCloseTime(int v) { pmCloseTime = v; }
	public void setHasXiaLin(boolean v) { hasXiaLin = v; }
	public void setXiaLinBeginDate(int v) { xiaLinBeginDate = v; }
	public void setXiaLinEndDate(int v) { xiaLinEndDate = v; }

	/** Trading minutes of a day: both sessions; a session past midnight wraps round. */
	public int getMinuteCount() {
		return span(amOpenTime, amCloseTime) + span(pmOpenTime, pmCloseTime);
	}

	private static int span(int open, int close) {
		int m = (close / 100 * 60 + close % 100) - (open / 100 * 60 + open % 100);
		return m < 0 ? m + 1440 : m;
	}
}
