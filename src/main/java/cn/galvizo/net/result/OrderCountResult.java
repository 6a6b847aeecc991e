/*
 * Holds one received order count for a security, fixed at construction. The buy and sell amount
 * arrays are copied in, so the kept state does not follow later changes to the caller's arrays.
 */
package cn.galvizo.net.result;

import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The order count (委托统计) as last received. */
public final class OrderCountResult extends BaseRequest {
	private final DataHeader goods;
	private final int buyOrderCount, sellOrderCount, pendingCount;
	private final long buyVolume, sellVolume;
	private final long[] buyAmounts, sellAmounts;

	/**
	 * The arguments run buy count, buy volume and buy amounts, then the same three for sell, with
	 * pendingCount last, which is not the order the fields are declared in.
	 */
	public OrderCountResult(DataHeader goods, int buyOrderCount, long buyVolume, long[] buyAmounts,
			int sellOrderCount, long sellVolume, long[] sellAmounts, int pendingCount) {
		this.goods = goods;
		this.buyOrderCount = buyOrderCount;
		this.buyVolume = buyVolume;
		this.buyAmounts = buyAmounts == null ? null : buyAmounts.clone();
		this.sellOrderCount = sellOrderCount;
		this.sellVolume = sellVolume;
		this.sellAmounts = sellAmounts == null ? null : sellAmounts.clone();
		this.pendingCount = pendingCount;
	}

	public DataHeader getGoods() { return goods; }
	public int getBuyOrderCount() { return buyOrderCount; }
	public int getSellOrderCount() { return sellOrderCount; }
	public long getBuyVolume() { return buyVolume; }
	public long getSellVolume() { return sellVolume; }
	public long[] getBuyAmounts() { return buyAmounts; }
	public long[] getSellAmounts() { return sellAmounts; }
	public int getPendingCount() { return pendingCount; }
}
