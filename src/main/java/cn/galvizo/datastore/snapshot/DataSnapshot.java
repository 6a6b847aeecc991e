/*
 * Keeps the fundamentals page as last received: a header, the series values and the wrapped text
 * lines, each fixed once constructed.
 */
package cn.galvizo.datastore.snapshot;

import java.util.Vector;

import cn.galvizo.codec.SeriesData;
import cn.galvizo.data.DataHeader;
import cn.galvizo.net.request.BaseRequest;

/** The fundamentals page (JBM) as last received: its values and wrapped text lines. */
public final class DataSnapshot extends BaseRequest {
	private final DataHeader header;
	private final SeriesData[] series;
	private final Vector textLines;

	public DataSnapshot(DataHeader header, SeriesData[] series, Vector textLines) {
		this.header = header;
		// The array and the Vector are copied shallowly, so the caller's later changes to them do
		// not reach the snapshot. A null argument stays null.
		this.series = series == null ? null : series.clone();
		this.textLines = textLines == null ? null : new Vector(textLines);
	}

	public DataHeader getHeader() { return header; }
	public SeriesData[] getSeries() { return series; }
	public Vector getTextLines() { return textLines; }
}
