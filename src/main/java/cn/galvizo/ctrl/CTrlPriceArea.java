/*
 * Draws three strings on one baseline in one colour: the price at 24 dp in fake bold, then the
 * change and the percentage at 15 dp, each starting 8 dp after the measured end of the one before.
 * reset and the setters only store values, so a caller must call refresh afterwards to get a
 * redraw.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.StockUtils;

/**
 * The big price line of a stock page: the last price large, then the change and the change
 * percentage, all in the colour of the move.
 */
public class CTrlPriceArea extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String price = "";
	private String change = "";
	private String percent = "";
	private int priceColor = StockUtils.whiteColor;

	public CTrlPriceArea(Context context) {
		super(context);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Clears the texts until the next quote arrives. */
	public void reset() {
		price = change = percent = "";
		priceColor = StockUtils.whiteColor;
	}

	public void refresh() {
		invalidate();
	}

	public void setPrices(String price, String change, String percent) {
		// Null becomes an empty string, so onDraw can draw and measure every field without a
		// check.
		this.price = price == null ? "" : price;
		this.change = change == null ? "" : change;
		this.percent = percent == null ? "" : percent;
	}

	public void setPriceColor(int color) {
		priceColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(priceColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setFakeBoldText(true);
		paint.setTextSize(24 * density);
		// Ascent is negative, so this centres the text box at half height. Example: height 100,
		// ascent -50, descent 14 gives y = 68, with glyphs from 18 to 82.
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		float x = getPaddingLeft() + 4 * density;
		canvas.drawText(price, x, y, paint);
		// The advance is measured while the large bold paint is still set, so the gap follows the
		// big price text and not the smaller one.
		x += paint.measureText(price) + 8 * density;
		paint.setFakeBoldText(false);
		paint.setTextSize(15 * density);
		canvas.drawText(change, x, y, paint);
		x += paint.measureText(change) + 8 * density;
		canvas.drawText(percent, x, y, paint);
	}
}
