package cn.galvizo.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import cn.galvizo.StockUtils;

/**
 * Formats one quote field for display. Field -2 is the goods code, built from value (or from
 * goodsId when no value is set); any other field is value as a fixed-point number with decimals
 * places, coloured against refPrice; changes, rates and net buys against 0.
 */
public class PriceText
{
	/** Field id of the goods code. */
	public static final int FIELD_CODE = -2;

	private final Paint paint;

	/** 0 plain; otherwise positive values carry a '+' sign. */
	public int mode = 0;
	public int goodsId = 0;
	public int decimals = 0;
	public int format = 0;
	public long value = 0;
	public long refPrice = 0;
	public float textSize = 0;

	public PriceText(Paint paint)
	{
		this.paint = paint;
	}

	public String getText()
	{
		if (format == FIELD_CODE)
		{
			int id = value != 0 ? (int) value : goodsId;
			int market = id / 1000000;
			int code = id % 1000000;
			// Hong Kong markets use five-digit codes.
			return StockUtils.zeroPad(code, market == 3 || market == 5 ? 5 : 6);
		}
		long abs = Math.abs(value);
		String sign = value < 0 ? "-" : (mode != 0 && value > 0 ? "+" : "");
		if (format >= 71 && format <= 90) // the ten-level book's volumes: shares, shown in lots
			return String.valueOf(abs / 100);
		switch (format)
		{
		case 5: // volume (hands) and amount: whole numbers, large ones in 万 or 亿
		case 6:
			return sign + (abs >= 100000000L ? fixed(abs / 1000000, 2) + "亿" : abs >= 100000 ? fixed(abs / 100, 2) + "万" : String.valueOf(abs));
		case -8: // volume (hands) and number of trades of a tick: whole numbers, whichever the side
		case 7:
			return String.valueOf(abs);
		case 20: // level-2 main net buy (10k yuan) and its days in a row
		case 21:
		case 22:
		case 24:
			return sign + abs;
		case 42: // rates in 0.01 %
		case 46:
		case 48:
		case 91:
		case 92:
		case 93:
			return sign + fixed(abs, 2) + "%";
		case 0: // prices: funds and bonds carry three decimals
		case 1:
		case 2:
		case 3:
		case 4:
		case 41:
			if (decimals <= 0)
				return (mode != 0 && value > 0 ? "+" : "") + cn.galvizo.data.DataHeader.formatPrice(value, goodsId);
		default:
			return sign + fixed(abs, decimals > 0 ? decimals : 2);
		}
	}

	/** A positive fixed-point number with the given places. */
	private static String fixed(long abs, int places)
	{
		long scale = 1;
		for (int i = 0; i < places; i++)
			scale *= 10;
		return (abs / scale) + "." + StockUtils.zeroPad((int) (abs % scale), places);
	}

	public int getColor()
	{
		if (format == FIELD_CODE)
			return StockUtils.whiteColor;
		// Changes, rates and net buys carry their own sign.
		long ref = format == 41 || format == 42 || format == 48 || format == 93 || format == 20 || format == 21 || format == 24 ? 0 : refPrice;
		return value > ref ? StockUtils.upColor : value < ref ? StockUtils.downColor : StockUtils.flatColor;
	}

	/** Draws the text at (x, y) in its colour with the given alignment. */
	public void draw(Canvas canvas, float x, float y, Paint.Align align)
	{
		if (paint == null)
			return;
		if (textSize > 0)
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,
					Resources.getSystem().getDisplayMetrics()));
		paint.setColor(getColor());
		paint.setTextAlign(align);
		canvas.drawText(getText(), x, y, paint);
	}
}
