/*
 * Draws the time axis from what a BottomTimeCallback reports: the first bar's time at the chart's
 * left edge and the last bar's at the right edge. When the selected index lies between them, its
 * time is drawn in a filled box under that bar. Nothing is drawn until a callback is set and it
 * reports a last index of 0 or more.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.BottomTimeCallback;

/**
 * Time axis under the K-line: the times of the first and last bars on the chart page, and of the
 * selected bar when there is one.
 */
public class CTrlPicBottomTime extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BottomTimeCallback callback = null;

	public CTrlPicBottomTime(Context context) {
		super(context);
	}

	public CTrlPicBottomTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(BottomTimeCallback callback) {
		this.callback = callback;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A negative last index means there are no bars to label.
		if (callback == null || callback.getLastIndex() < 0) {
			return;
		}
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		// Puts the text's vertical middle at the view's middle; ascent is negative, e.g. height
		// 30, ascent -11, descent 3 gives y = (30 + 11 - 3) / 2 = 19.
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		int first = callback.getFirstIndex(), last = callback.getLastIndex();
		paint.setColor(StockUtils.whiteColor);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(callback.getTimeLabel(first), callback.getChartLeft(), y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(callback.getTimeLabel(last), getWidth() - 2, y, paint);
		int sel = callback.getSelectedIndex();
		if (sel >= first && sel <= last) {
			String s = callback.getTimeLabel(sel);
			// Adds 2 pixels of padding on each side, matching the x + 2 used for the text.
			float w = paint.measureText(s) + 4;
			// Centres the box under the bar, then keeps it inside the view; e.g. w 40, width 300,
			// bar at 290: min(270, 260) gives 260, then the chart left bound applies last.
			float x = Math.max(callback.getChartLeft(), Math.min(callback.indexToX(sel) - w / 2,
					getWidth() - w));
			paint.setColor(StockUtils.boxColor);
			canvas.drawRect(x, 0, x + w, getHeight(), paint);
			paint.setColor(StockUtils.blackColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(s, x + 2, y, paint);
		}
	}
}
