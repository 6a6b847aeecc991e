package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import cn.galvizo.ctrl.CTrlPicAreaAbstract;

/**
 * A K-line indicator: its name, line names and parameters. The server computes the lines from the
 * parameters sent in the 21215 request (a count byte, then one short per parameter); this class
 * reads them back from the records, gives their range over a slice and draws the title row.
 */
public abstract class Indicator {
	private static final int[] LINE_COLORS = { Color.WHITE, Color.YELLOW, Color.MAGENTA,
			Color.GREEN, Color.CYAN, 0xFF3399FF, Color.RED, Color.GRAY };
	public final CBlockPicHis pic;
	public final String name;
	public final String[] lines;
	public short[] params;
	private final int rangeType;
	public boolean rangeValid = false;
	public long maxValue = 0;
	public long minValue = 0;
	/** Sum of the first line over the last computed slice. */
	public long total = 0;

	Indicator(CBlockPicHis pic, String name, String[] lines, short[] params, int rangeType) {
		this.pic = pic;
		this.name = name;
		this.lines = lines;
		this.params = params;
		this.rangeType = rangeType;
	}

	/** Value of one line of a record. Sub indicators keep theirs in subValues. */
	public long valueOf(PriceRecord r, int line) {
		return r.subValues[line];
	}

	/** Whether a zero value means "not computed yet" and is left out of ranges and drawing. */
	public boolean skipsZero() {
		return false;
	}

	/** Whether the line is drawn as bars from zero instead of a polyline. */
	public boolean isBar(int line) {
		return false;
	}

	public final int getLineCount() {
		return lines.length;
	}

	public final int getLineColor(int line) {
		return LINE_COLORS[line % LINE_COLORS.length];
	}

	/** Range of all lines over records [from, to). rangeValid stays false for an empty slice. */
	public final void computeRange(int from, int to) {
		rangeValid = false;
		maxValue = minValue = total = 0;
		Vector records = pic.records;
		if (to > records.size()) {
			to = records.size();
		}
		for (int i = from < 0 ? 0 : from; i < to; i++) {
			PriceRecord r = (PriceRecord) records.elementAt(i);
			total += valueOf(r, 0);
			for (int k = 0; k < lines.length; k++) {
				long v = valueOf(r, k);
				if (v == 0 && skipsZero()) {
					continue;
				}
				if (!rangeValid) {
					maxValue = minValue = v;
					rangeValid = true;
				} else if (v > maxValue) {
					maxValue = v;
				} else if (v < minValue) {
					minValue = v;
				}
			}
		}
		if (isBar(0) && rangeValid && minValue > 0) {
			minValue = 0;
		}
	}

	public final short[] getParams() {
		return params;
	}

	/** 0 ticks on the range, 1 axis widened by 15 % with ticks on the range, 2 both widened. */
	public final int getRangeType() {
		return rangeType;
	}

	public final int getRequestLength() {
		return 1 + 2 * params.length;
	}

	public final void writeRequest(DataOutputStream out) throws IOException {
		out.writeByte(params.length);
		for (int i = 0; i < params.length; i++) {
			out.writeShort(params[i]);
		}
	}

	public final int getRecordCount() {
		return pic.records.size();
	}

	public final PriceRecord getRecord(int index) {
		return (PriceRecord) pic.records.elementAt(index);
	}

	/** Index of the first bar on the chart page. */
	public final int getPageOffset() {
		return pic.pageOffset;
	}

	public final int getBarWidth() {
		return pic.barWidth;
	}

	/** The selected bar when it is on the page, otherwise the last bar (-1 without bars). */
	public final int getShownIndex() {
		int count = pic.records.size();
		return pic.selectedIndex >= pic.pageOffset && pic.selectedIndex < count ? pic.selectedIndex
				: count - 1;
	}

	/** Lets the chart draw its cursor line over an area that shows this indicator. */
	public final void drawCursor(Canvas canvas, CTrlPicAreaAbstract area) {
		pic.drawSelectionLine(canvas, area, pic.records.size());
	}

	public final String formatValue(short valueType, long value) {
		PriceText text = new PriceText(pic.paint);
		text.goodsId = pic.dataState.code;
		text.format = valueType;
		text.value = value;
		return text.getText();
	}

	/** Text of the first line at record index, or "" when there is no such record. */
	public final String getValueText(short valueType, int index) {
		if (index < 0 || index >= pic.records.size()) {
			return "";
		}
		return formatValue(valueType, valueOf((PriceRecord) pic.records.elementAt(index), 0));
	}

	/** Draws "NAME(p1,p2) L1:v1 L2:v2 ..." with the values of record index, "--" without one. */
	public final void drawTitle(Canvas canvas, float x, float y, int index, short valueType) {
		Paint p = pic.paint;
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.LEFT);
		StringBuilder head = new StringBuilder(name);
		for (int i = 0; i < params.length; i++) {
			head.append(i == 0 ? '(' : ',').append(params[i]);
		}
		if (params.length > 0) {
			head.append(')');
		}
		p.setColor(Color.WHITE);
		canvas.drawText(head.toString(), x, y, p);
		x += p.measureText(head.toString()) + 6;
		PriceRecord r = index >= 0 && index < pic.records.size() ? (PriceRecord) pic.records
				.elementAt(index) : null;
		for (int k = 0; k < lines.length; k++) {
			String s = lines[k] + ":" + (r == null ? "--" : formatValue(valueType, valueOf(r, k)));
			p.setColor(getLineColor(k));
			canvas.drawText(s, x, y, p);
			x += p.measureText(s) + 6;
		}
	}
}
