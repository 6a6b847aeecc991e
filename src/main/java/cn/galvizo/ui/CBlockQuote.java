package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The quote of one stock: last price, reference close and the five bid/ask levels. Request 21101:
 * int code. Reply: int code, int prevClose, int lastPrice, short n, n x (short field, int value),
 * the fields as DataHeader.getValue reads them (1 open, 3 high, 4 low, 6 amount, 51..60 ask prices
 * with 60 the best, 61..70 bid prices with 61 the best, +20 for their volumes). View mode
 * MODE_FIRST draws the levels, MODE_SECOND the day's figures.
 */
public class CBlockQuote extends CBlock
{
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	/** Levels drawn per side. */
	public static int defaultMode = 5;

	public int viewMode = MODE_FIRST;
	public int displayMode = defaultMode;
	/** Set while paused: the next start reloads. */
	public boolean stopFlag = false;
	public boolean forceReload = false;
	private ActionCallback callback = null;

	public CBlockQuote(Context context)
	{
		super(context);
	}

	public CBlockQuote(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Run on the UI thread after each reply. */
	public final void setCallback(ActionCallback callback)
	{
		this.callback = callback;
	}

	/** Forgets the quote shown. */
	public void reset()
	{
		dataState = new DataHeader(dataState == null ? 0 : dataState.code, dataState == null ? "" : dataState.name);
		forceReload = true;
	}

	public final void updateViews()
	{
		invalidate();
	}

	@Override
	public boolean requestData()
	{
		stopFlag = false;
		forceReload = false;
		startSocket();
		return true;
	}

	/** One line for the alert page: name, last price and its change against the previous close. */
	public final String getSummary()
	{
		PriceText text = new PriceText(paint);
		text.decimals = dataState.decimals;
		text.format = 2;
		text.value = dataState.lastPrice;
		String last = text.getText();
		text.mode = 1;
		text.value = dataState.lastPrice - dataState.prevClose;
		return dataState.name + "  最新 " + last + "  涨跌 " + text.getText();
	}

	/** Requests the quote again (sector detail refresh). */
	public final void requestMore()
	{
		requestData();
	}

	public void onPause()
	{
		stopFlag = true;
	}

	public void onStop()
	{
		stopped = true;
		stopSocket();
	}

	@Override
	public short getRequestType()
	{
		return stopped || dataState == null ? 0 : (short) 21101;
	}

	@Override
	public int getDataLength()
	{
		return 4;
	}

	@Override
	public void writeState(DataOutputStream out)
	{
		try
		{
			out.writeInt(dataState.code);
		}
		catch (IOException e)
		{
			stopped = true;
		}
	}

	@Override
	public boolean readData(DataInputStream in, SocketIOThread thread)
	{
		try
		{
			int code = in.readInt();
			if (dataState == null || code != dataState.code)
				return false;
			dataState.prevClose = in.readInt();
			dataState.lastPrice = in.readInt();
			int n = in.readShort();
			for (int i = 0; i < n; i++)
			{
				short field = in.readShort();
				dataState.setValue(field, in.readInt());
			}
		}
		catch (IOException e)
		{
			return false;
		}
		stopped = true;
		handler.post(new Runnable()
		{
			public void run()
			{
				invalidate();
				if (callback != null)
					callback.onComplete();
			}
		});
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (dataState == null)
			return;
		PriceText text = new PriceText(paint);
		text.goodsId = dataState.code;
		text.decimals = dataState.decimals;
		text.refPrice = dataState.prevClose;
		paint.setAntiAlias(true);
		setTextSizeDp(paint, StockUtils.defaultTextSize);
		float row = -paint.ascent() + paint.descent() + 4;
		float y = getPaddingTop() - paint.ascent();
		float right = getWidth() - getPaddingRight();
		if (viewMode == MODE_FIRST)
		{
			int levels = Math.max(1, Math.min(displayMode, 10));
			// Asks from the farthest level down to the best, then bids from the best.
			for (int i = levels - 1; i >= 0; i--, y += row)
				drawLevel(canvas, text, "卖" + (i + 1), 60 - i, y, right);
			for (int i = 0; i < levels; i++, y += row)
				drawLevel(canvas, text, "买" + (i + 1), 61 + i, y, right);
		}
		else
		{
			String[] labels = { "最新", "开盘", "最高", "最低", "昨收" };
			long[] values = { dataState.lastPrice, dataState.getValue(1), dataState.getValue(3),
					dataState.getValue(4), dataState.prevClose };
			for (int i = 0; i < labels.length; i++, y += row)
			{
				paint.setColor(StockUtils.whiteColor);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(labels[i], getPaddingLeft(), y, paint);
				text.format = 2;
				text.value = values[i];
				text.draw(canvas, right, y, Paint.Align.RIGHT);
			}
		}
	}

	private void drawLevel(Canvas canvas, PriceText text, String label, int field, float y, float right)
	{
		paint.setColor(StockUtils.whiteColor);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(label, getPaddingLeft(), y, paint);
		text.format = 2;
		text.value = dataState.getValue(field);
		text.draw(canvas, right * 2 / 3, y, Paint.Align.RIGHT);
		paint.setColor(StockUtils.whiteColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(String.valueOf(dataState.getValue(field + 20)), right, y, paint);
	}
}
