package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.Indicator;
import cn.galvizo.widget.goods.WidgetCell;

/**
 * Base of the K-line chart areas: a label column of width labelWidth on the left holding the axis
 * labels (top label at the content top, last at the bottom), a value text at the top right, and
 * the chart drawn by the subclass to the right of the labels.
 */
public abstract class CTrlPicAreaAbstract extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected ArrayList cells = new ArrayList();
	protected String valueText = "";
	protected float labelWidth = 0;
	/** Number of horizontal grid lines between the top and bottom frame lines. */
	protected int mode = 0;

	public CTrlPicAreaAbstract(Context context) {
		super(context);
	}

	public CTrlPicAreaAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract Indicator getIndicator();

	/** Draws the chart between the content top and bottom, right of the label column. */
	protected abstract void drawChart(Canvas canvas, float top, float bottom);

	public void setCells(ArrayList cells) {
		this.cells = cells;
		invalidate();
	}

	public void setValueText(String text) {
		valueText = text == null ? "" : text;
		invalidate();
	}

	public void setLabelWidth(float width) {
		labelWidth = width;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	protected final float dp(float v) {
		return v * getResources().getDisplayMetrics().density;
	}

	/** Top of the chart content: below a row for the title and value text. */
	public float getContentTop() {
		paint.setTextSize(dp(12));
		return getPaddingTop() + paint.descent() - paint.ascent() + 2;
	}

	protected final float getContentBottom() {
		return getHeight() - getPaddingBottom() - 1;
	}

	/** y of value v on a scale running from max at top to min at bottom. */
	protected final float valueToY(long v, long max, long min, float top, float bottom) {
		if (max == min) {
			return (top + bottom) / 2;
		}
		return top + (float) (max - v) * (bottom - top) / (max - min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = getContentTop(), bottom = getContentBottom();
		float right = getWidth() - 1;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(StockUtils.axisColor);
		canvas.drawRect(labelWidth, top, right, bottom, paint);
		for (int i = 1; i <= mode; i++) {
			float y = top + (bottom - top) * i / (mode + 1);
			canvas.drawLine(labelWidth, y, right, y, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dp(12));
		int n = cells == null ? 0 : cells.size();
		for (int i = 0; i < n; i++) {
			WidgetCell cell = (WidgetCell) cells.get(i);
			float y = n == 1 ? top : top + (bottom - top) * i / (n - 1);
			// keep the first label below the top line and the last above the bottom line
			if (i == 0) {
				y -= paint.ascent();
			} else if (i < n - 1) {
				y -= paint.ascent() / 2;
			}
			paint.setColor(cell.getTextColor());
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(cell.getText(), labelWidth - 2, y, paint);
		}
		drawChart(canvas, top, bottom);
		if (valueText.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(dp(12));
			paint.setColor(StockUtils.yellowColor);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(valueText, right - 2, getPaddingTop() - paint.ascent(), paint);
		}
		Indicator ind = getIndicator();
		if (ind != null) {
			ind.drawCursor(canvas, this);
		}
	}

	/** Draws the lines of an indicator for bars first..count-1 on the given scale. */
	protected final void drawLines(Canvas canvas, Indicator ind, int first, long max, long min,
			float top, float bottom) {
		int count = ind.getRecordCount();
		int barWidth = ind.getBarWidth();
		float zeroY = valueToY(0, max, min, top, bottom);
		zeroY = zeroY < top ? top : (zeroY > bottom ? bottom : zeroY);
		for (int k = 0; k < ind.getLineCount(); k++) {
			boolean bar = ind.isBar(k);
			paint.setColor(ind.getLineColor(k));
			paint.setStrokeWidth(bar && barWidth > 3 ? barWidth - 2 : 1);
			float px = 0, py = 0;
			boolean has = false;
			for (int i = first; i < count; i++) {
				long v = ind.valueOf(ind.getRecord(i), k);
				if (v == 0 && ind.skipsZero()) {
					has = false;
					continue;
				}
				float x = labelWidth + barWidth * (i - first) + barWidth / 2;
				float y = valueToY(v, max, min, top, bottom);
				if (bar) {
					if (k == 0 && ind.getRecord(i).direction != 0) {
						paint.setColor(ind.getRecord(i).direction > 0 ? StockUtils.upColor
								: StockUtils.downColor);
					} else if (k != 0) {
						paint.setColor(v >= 0 ? StockUtils.upColor : StockUtils.downColor);
					} else {
						paint.setColor(ind.getLineColor(k));
					}
					canvas.drawLine(x, zeroY, x, y, paint);
				} else if (has) {
					canvas.drawLine(px, py, x, y, paint);
				}
				px = x;
				py = y;
				has = true;
			}
		}
		paint.setStrokeWidth(1);
	}
}
