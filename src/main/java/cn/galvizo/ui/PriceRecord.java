package cn.galvizo.ui;

import cn.galvizo.data.NewsArticle;

/**
 * One K-line bar as decoded from the 21215 reply. key is YYYYMMDD for day bars, or the minute key
 * for minute bars; prices are in the reply's price units.
 */
public final class PriceRecord {
	final CBlockPicHis pic;
	public int key;
	public int open;
	public int high;
	public int low;
	public int close;
	/** -2, -1, 1 or 2: sign is the bar's direction, 2 marks a large move. */
	public byte direction;
	/** Main indicator lines (moving averages of the close). */
	public int[] volumes = new int[5];
	/** Volume series: the bar's volume followed by its moving averages. */
	public long[] amounts = new long[5];
	/** Sub indicator lines, up to eight. */
	public long[] subValues = new long[8];
	public NewsArticle news;

	PriceRecord(CBlockPicHis pic) {
		this.pic = pic;
	}
}
