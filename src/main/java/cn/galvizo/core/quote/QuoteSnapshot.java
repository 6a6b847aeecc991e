/*
 * Holds a level-2 quote as last received, for the block state cache, and copies a cached header's
 * quote into a live one. The constructor copies both volume arrays, so later writes to the
 * caller's arrays leave the snapshot unchanged. applyHeader copies the name, prices, update time
 * and level data from one header into another.
 */
package cn.galvizo.core.quote;

import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The level-2 quote (ten levels and order queues) as last received. */
public final class QuoteSnapshot extends BaseRequest {
	private final DataHeader header;
	private final int scrollOffset;
	private final boolean halted;
	private final boolean flagged;
	private final int buyCount;
	private final int sellCount;
	private final int[] buyVolumes;
	private final int[] sellVolumes;

	public QuoteSnapshot(DataHeader header, int scrollOffset, boolean halted, boolean flagged,
			int buyCount, int[] buyVolumes, int sellCount, int[] sellVolumes) {
		this.header = header;
		this.scrollOffset = scrollOffset;
		this.halted = halted;
		this.flagged = flagged;
		this.buyCount = buyCount;
		// A null array stays null, and so does the matching getter's result.
		this.buyVolumes = buyVolumes == null ? null : buyVolumes.clone();
		this.sellCount = sellCount;
		this.sellVolumes = sellVolumes == null ? null : sellVolumes.clone();
	}

	/** Copies the quote of the cached header into the block's own. */
	public static void applyHeader(DataHeader to, DataHeader from) {
		to.name = from.name;
		to.prevClose = from.prevClose;
		to.lastPrice = from.lastPrice;
		to.updateTime = from.updateTime;
		// Copies as many entries as to holds, so from's array must be at least that long or
		// arraycopy throws.
		System.arraycopy(from.levelPrices, 0, to.levelPrices, 0, to.levelPrices.length);
		// Copies each volume's value into to's own element instead of sharing from's objects, so
		// the two headers stay independent; from needs at least as many elements as to.
		for (int i = 0; i < to.levelVolumes.length; i++)
			to.levelVolumes[i].set(from.levelVolumes[i].get());
	}

	public DataHeader getHeader() { return header; }
	public int getScrollOffset() { return scrollOffset; }
	public boolean isHalted() { return halted; }
	public boolean isFlagged() { return flagged; }
	public int getBuyCount() { return buyCount; }
	public int getSellCount() { return sellCount; }
	public int[] getBuyVolumes() { return buyVolumes; }
	public int[] getSellVolumes() { return sellVolumes; }
}
