/*
 * Carries the figures for a selected range of K-line bars: start and end time, the close before
 * the range, high, low, last close and volume, with plain accessors and no checks.
 */
package cn.galvizo.data;

/** Statistics of a selected range of K-line bars. */
public final class StatisticsData {
	private int startTime, endTime, prevClose, high, low, close;
	/**
	 * Volume is the only long here; the prices and times are ints.
	 */
	private long volume;

	public int getStartTime() { return startTime; }
	public void setStartTime(int v) { startTime = v; }
	public int getEndTime() { return endTime; }
	public void setEndTime(int v) { endTime = v; }
	public int getPrevClose() { return prevClose; }
	public void setPrevClose(int v) { prevClose = v; }
	public int getHigh() { return high; }
	public void setHigh(int v) { high = v; }
	public int getLow() { return low; }
	public void setLow(int v) { low = v; }
	public int getClose() { return close; }
	public void setClose(int v) { close = v; }
	public long getVolume() { return volume; }
	public void setVolume(long v) { volume = v; }
}
