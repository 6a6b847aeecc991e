package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Vector;

import com.zygj.stock.R;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.Indicator;
import cn.galvizo.ui.PriceRecord;
import cn.galvizo.ui.RangeHelper;

/**
 * The candle area of the K-line: candles (or a close line for net value curves) of the bars on
 * the chart page, the main indicator lines, news markers, period separators and, in 操盘线 mode
 * (chart type 0), the first sub indicator line on its own scale.
 */
public class CTrlPichisArea extends CTrlPicAreaAbstract {
	private Vector records = new Vector();
	/** Scale of the sub indicator laid over the candles in chart type 0: max, mid, min. */
	private long[] priceRange = new long[3];
	private float barWidth = 6;
	private RangeHelper mainIndicator = null;
	private int chartType = 1;
	private int extraParam = 0;
	private byte period = 0;
	private boolean expired = false;
	private String[] expiredMessages = null;
	private Drawable newsIcon = null;

	public CTrlPichisArea(Context context) {
		super(context);
	}

	public CTrlPichisArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Indicator getIndicator() {
		return mainIndicator;
	}

	public void setRecords(Vector records) {
		this.records = records;
	}

	public void setPriceRange(long[] range) {
		priceRange = range;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setMainIndicator(RangeHelper indicator) {
		mainIndicator = indicator;
	}

	public void setChartType(int type) {
		chartType = type;
	}

	/** With an expired indicator: the expiry date (YYYYMMDD) the server sent, 0 if none. */
	public void setExtraParam(int param) {
		extraParam = param;
	}

	public void setPeriod(byte period) {
		this.period = period;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/** A long message and a short one for narrow areas. */
	public void setExpiredMessages(String[] messages) {
		expiredMessages = messages;
	}

	/** Key part that changes at a separator: month for day bars, year for week/month, date for minutes. */
	private int separatorKey(int key) {
		if (period >= 100) {
			return key / 10000;
		}
		return period == 0 ? key / 100 : key / 10000;
	}

	@Override
	protected void drawChart(Canvas canvas, float top, float bottom) {
		int count = records == null ? 0 : records.size();
		int bw = (int) barWidth;
		if (count > 0 && bw > 0) {
			int first = mainIndicator != null ? mainIndicator.getPageOffset() : 0;
			if (first >= count) {
				first = 0;
			}
			long max = Long.MIN_VALUE, min = Long.MAX_VALUE;
			for (int i = first; i < count; i++) {
				PriceRecord r = (PriceRecord) records.elementAt(i);
				max = Math.max(max, r.high);
				min = Math.min(min, r.low);
			}
			if (mainIndicator != null) {
				mainIndicator.computeRange(first, count);
				if (mainIndicator.rangeValid) {
					max = Math.max(max, mainIndicator.maxValue);
					min = Math.min(min, mainIndicator.minValue);
				}
			}
			// the same minimum span the chart gives its labels
			if (max - min < 30 && min * 3 / 1000 > 30) {
				max = min + 30;
			}
			int lastSep = ((PriceRecord) records.elementAt(first)).key;
			lastSep = separatorKey(lastSep);
			for (int i = first; i < count; i++) {
				PriceRecord r = (PriceRecord) records.elementAt(i);
				float x = labelWidth + bw * (i - first) + bw / 2;
				int sep = separatorKey(r.key);
				if (sep != lastSep) {
					paint.setColor(0xFF404040);
					canvas.drawLine(x - bw / 2, top, x - bw / 2, bottom, paint);
					lastSep = sep;
				}
				float yClose = valueToY(r.close, max, min, top, bottom);
				if (chartType != 0 && r.high == r.low && r.open == r.close && i > first) {
					// net value curves carry only the close: draw it as a line
					PriceRecord p = (PriceRecord) records.elementAt(i - 1);
					paint.setColor(StockUtils.whiteColor);
					canvas.drawLine(x - bw, valueToY(p.close, max, min, top, bottom), x, yClose,
							paint);
					continue;
				}
				boolean up = r.close > r.open || (r.close == r.open && r.direction > 0);
				paint.setColor(up ? StockUtils.upColor : r.close == r.open ? StockUtils.whiteColor
						: StockUtils.downColor);
				float yHigh = valueToY(r.high, max, min, top, bottom);
				float yLow = valueToY(r.low, max, min, top, bottom);
				float yOpen = valueToY(r.open, max, min, top, bottom);
				canvas.drawLine(x, yHigh, x, yLow, paint);
				if (bw > 2) {
					float half = (bw - 2) / 2f;
					paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
					canvas.drawRect(x - half, Math.min(yOpen, yClose), x + half,
							Math.max(Math.max(yOpen, yClose), Math.min(yOpen, yClose) + 1), paint);
					paint.setStyle(Paint.Style.FILL);
				}
				if (r.news != null) {
					if (newsIcon == null) {
						newsIcon = getResources().getDrawable(R.drawable.estock_img_notice_point);
					}
					int w = newsIcon.getIntrinsicWidth() / 2, h = newsIcon.getIntrinsicHeight();
					int iy = (int) Math.max(top, yHigh - h - 2);
					newsIcon.setBounds((int) x - w, iy, (int) x + w, iy + h);
					newsIcon.draw(canvas);
				}
			}
			if (mainIndicator != null) {
				drawLines(canvas, mainIndicator, first, max, min, top, bottom);
			}
			if (chartType == 0 && priceRange != null && priceRange.length == 3) {
				paint.setColor(StockUtils.goldColor);
				paint.setStrokeWidth(2);
				for (int i = first + 1; i < count; i++) {
					PriceRecord p = (PriceRecord) records.elementAt(i - 1);
					PriceRecord r = (PriceRecord) records.elementAt(i);
					float x = labelWidth + bw * (i - first) + bw / 2;
					canvas.drawLine(x - bw, valueToY(p.subValues[0], priceRange[0], priceRange[2],
							top, bottom), x, valueToY(r.subValues[0], priceRange[0],
							priceRange[2], top, bottom), paint);
				}
				paint.setStrokeWidth(1);
			}
		}
		if (expired && expiredMessages != null && expiredMessages.length > 0) {
			paint.setTextSize(dp(14));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(StockUtils.yellowColor);
			String msg = expiredMessages[0];
			if (extraParam > 19000000) {
				msg += " (" + extraParam / 10000 + "-" + extraParam / 100 % 100 + "-" + extraParam % 100 + ")";
			}
			if (paint.measureText(msg) > getWidth() - labelWidth && expiredMessages.length > 1) {
				msg = expiredMessages[1];
			}
			canvas.drawText(msg, (labelWidth + getWidth()) / 2, (top + bottom) / 2, paint);
		}
	}
}
