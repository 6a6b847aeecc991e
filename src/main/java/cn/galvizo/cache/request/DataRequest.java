/*
 * Keeps the tip page as last received in the block state cache: its header, its text lines and its
 * period, none of which change after construction.
 */
package cn.galvizo.cache.request;

import java.util.Vector;

import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The tip page as last received: security, text lines and period. */
public final class DataRequest extends BaseRequest {
	private final DataHeader header;
	private final Vector lines;
	public final short period;

	public DataRequest(DataHeader header, Vector lines, short period) {
		this.header = header;
		// A shallow copy of the list, so later adds or removals on the caller's Vector leave these
		// lines unchanged.
		this.lines = lines == null ? null : new Vector(lines);
		this.period = period;
	}

	public DataHeader getHeader() { return header; }
	public Vector getLines() { return lines; }
}
