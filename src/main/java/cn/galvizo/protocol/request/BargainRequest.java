/*
 * Holds one received tick list and the view values it was shown with, fixed at construction, for
 * the cache to keep and return.
 */
package cn.galvizo.protocol.request;

import java.util.Vector;

import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The tick (分笔) list as last received, with its view parameters. */
public final class BargainRequest extends BaseRequest {
	private final DataHeader header;
	private final Vector records;
	private final byte period;
	private final int anchorIndex;
	private final boolean extended;
	private final int total;
	private final short sortKey;

	public BargainRequest(DataHeader header, Vector records, byte period, int anchorIndex,
			boolean extended, int total, short sortKey) {
		this.header = header;
		// The records are copied into a new Vector, so later additions to or removals from the
		// caller's list leave this one as it was; the elements themselves are shared.
		this.records = records == null ? null : new Vector(records);
		this.period = period;
		this.anchorIndex = anchorIndex;
		this.extended = extended;
		this.total = total;
		this.sortKey = sortKey;
	}

	public DataHeader getHeader() { return header; }
	public Vector getRecords() { return records; }
	public byte getPeriod() { return period; }
	public int getAnchorIndex() { return anchorIndex; }
	public boolean isExtended() { return extended; }
	public int getTotal() { return total; }
	public short getSortKey() { return sortKey; }
}
