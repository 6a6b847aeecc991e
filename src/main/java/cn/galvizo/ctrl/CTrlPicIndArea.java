package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.galvizo.ui.Indicator;

/**
 * The volume band and the indicator pages of the K-line: draws the lines of its indicator for the
 * bars on the chart page, with the title row of the indicator on top.
 */
public class CTrlPicIndArea extends CTrlPicAreaAbstract {
	private Indicator indicator = null;
	/** Overlaid indicators draw grid lines across the chart at every label. */
	private boolean overlay = false;
	private short valueType = 5;
	private byte indCode = 0;

	public CTrlPicIndArea(Context context) {
		super(context);
	}

	public CTrlPicIndArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Indicator getIndicator() {
		return indicator;
	}

	public void setIndicator(Indicator indicator) {
		this.indicator = indicator;
	}

	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	public void setValueType(short valueType) {
		this.valueType = valueType;
	}

	public short getValueType() {
		return valueType;
	}

	/** The range type of the indicator (0 none, 1 axis widened, 2 axis and ticks widened). */
	public short getScaleType() {
		return (short) (indicator == null ? 0 : indicator.getRangeType());
	}

	public void setIndCode(byte code) {
		indCode = code;
	}

	public byte getIndCode() {
		return indCode;
	}

	/** Tags the view with its page position in the indicator pager. */
	public void setPageIndex(int index) {
		setTag(Integer.valueOf(index));
	}

	@Override
	protected void drawChart(Canvas canvas, float top, float bottom) {
		if (indicator == null) {
			return;
		}
		if (overlay && cells != null && cells.size() > 2) {
			paint.setColor(0xFF404040);
			for (int i = 1; i < cells.size() - 1; i++) {
				float y = top + (bottom - top) * i / (cells.size() - 1);
				canvas.drawLine(labelWidth, y, getWidth() - 1, y, paint);
			}
		}
		int first = indicator.getPageOffset();
		indicator.computeRange(first, indicator.getRecordCount());
		if (indicator.rangeValid) {
			long max = indicator.maxValue, min = indicator.minValue;
			if (indicator.getRangeType() != 0) {
				// the same 15 % headroom the chart gives the axis
				long span = (long) ((max - min) * 0.15f);
				max += indicator.isBar(0) || min == 0 ? span : span / 2;
				min -= indicator.isBar(0) || min == 0 ? 0 : span / 2;
			}
			drawLines(canvas, indicator, first, max, min, top + 1, bottom - 1);
		}
		paint.setTextSize(dp(11));
		indicator.drawTitle(canvas, labelWidth + 2, getPaddingTop() - paint.ascent(),
				indicator.getShownIndex(), valueType);
	}
}
