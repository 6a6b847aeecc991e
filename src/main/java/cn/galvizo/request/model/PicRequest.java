/*
 * Holds the intraday chart's last view for the cache; every field except counts is fixed at
 * construction.
 */
package cn.galvizo.request.model;

import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The intraday chart's view as last drawn: security, scale, mode and indicator line counts. */
public final class PicRequest extends BaseRequest {
	private final DataHeader header;
	private final int code;
	private final byte timeScale;
	private final byte timeMode;
	private final boolean drawGrid;
	/**
	 * Null until setCounts runs. setCounts stores a fresh clone rather than writing into the old
	 * array, so a copy() taken earlier keeps the counts it had.
	 */
	private int[] counts;

	public PicRequest(DataHeader header, int code, byte timeScale, byte timeMode, boolean drawGrid) {
		this.header = header;
		this.code = code;
		this.timeScale = timeScale;
		this.timeMode = timeMode;
		this.drawGrid = drawGrid;
	}

	public void setCounts(int[] counts) {
		this.counts = counts == null ? null : counts.clone();
	}

	public DataHeader getHeader() { return header; }
	public int getCode() { return code; }
	public byte getTimeScale() { return timeScale; }
	public byte getTimeMode() { return timeMode; }
	public boolean isDrawGrid() { return drawGrid; }
	public int[] getCounts() { return counts; }
}
