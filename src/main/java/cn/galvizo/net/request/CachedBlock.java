/*
 * Holds one received page of a quote list as values fixed in the constructor, which the cache
 * keeps and hands back and which are only read afterwards.
 */
package cn.galvizo.net.request;

import cn.galvizo.data.DataHeader;

/** A quote list's page as last received: rows, group, sort and paging. */
public final class CachedBlock extends BaseRequest {
	/**
	 * The lines and goodsIds arrays are stored as passed, not copied, and their getters return
	 * them as they are, so the caller, this object and any copy() of it share the same arrays.
	 */
	private final DataHeader[] lines;
	private final int lineCount;
	private final short group;
	private final String groupName;
	private final int[] goodsIds;
	private final int offset;
	private final int valueTime;
	private final short sortId;
	private final byte sortType;
	private final int pages;
	private final int total;

	public CachedBlock(DataHeader[] lines, int lineCount, short group, String groupName, int[] goodsIds,
			int offset, int valueTime, short sortId, byte sortType, int pages, int total) {
		this.lines = lines;
		this.lineCount = lineCount;
		this.group = group;
		this.groupName = groupName;
		this.goodsIds = goodsIds;
		this.offset = offset;
		this.valueTime = valueTime;
		this.sortId = sortId;
		this.sortType = sortType;
		this.pages = pages;
		this.total = total;
	}

	public DataHeader[] getLines() { return lines; }
	public int getLineCount() { return lineCount; }
	public short getGroup() { return group; }
	public String getGroupName() { return groupName; }
	public int[] getGoodsIds() { return goodsIds; }
	public int getOffset() { return offset; }
	public int getValueTime() { return valueTime; }
	public short getSortId() { return sortId; }
	public byte getSortType() { return sortType; }
	public int getPages() { return pages; }
	public int getTotal() { return total; }
}
