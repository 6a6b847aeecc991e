package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import com.zygj.stock.R;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;

/**
 * The intraday chart (分时). With id c_flipperpiccurmoney it is the money-flow chart (资金): the
 * lower band then shows the net inflow instead of the volume. Sector pages and the home screen
 * embed it as trendChart.
 *
 * Request 21201: int code, byte dataMode (0 trend, 1 money flow), short points held. Reply: int
 * code, byte dataMode, byte flag (1 session over: no further refresh; 2 int prevClose and string
 * name follow), short count, then count × (short time HHMM, int price, int average price, long
 * volume, long net inflow), continuing after the points held.
 */
public class CBlockPicCur extends CBlockPic {
	/** Points of the day in time order; PicState.value is the net inflow. */
	public Vector picStates = new Vector();
	public boolean ready = false;
	/** Draws the info box of the cursor point. */
	public boolean showDetail = true;
	/** Asks for new points every 30 s while the session lasts. */
	public boolean autoRefresh = true;
	/** Draws the volume (or net inflow) figure of the shown point over the lower band. */
	public boolean amountText = true;
	/** 0 price trend, 1 money flow. */
	public int dataMode = 0;
	/** Code of the last reply. */
	public int code = 0;
	/** Points held and minutes of the session, kept with the cached snapshot. */
	public int[] indicatorCounts = new int[2];
	/** 1: embedded chart without the lower band. */
	public int displayMode = 0;
	/** The lower band is shown (toggled by a long press). */
	public boolean expanded = true;
	/** Each reply also updates the quote header of the current block. */
	public boolean autoSwitch = true;
	private float bandTop = 0;

	public CBlockPicCur(Context context) {
		super(context);
	}

	public CBlockPicCur(Context context, AttributeSet attrs) {
		super(context, attrs);
		dataMode = getId() == R.id.c_flipperpiccurmoney ? 1 : 0;
	}

	/** Attaches the chart to its owner block; reset drops the points held. */
	public final void setBlockAndType(CBlock block, boolean reset) {
		parentBlock = block;
		loaded = true;
		if (reset) {
			resetChart();
		}
	}

	public final void resetChart() {
		picStates.removeAllElements();
		ready = false;
		selectedIndex = -1;
		cursorVisible = false;
		invalidate();
	}

	public final void bindViews() {
		setOnLongClickListener(new PicLongClickListener(this));
		if (autoFocus) {
			requestFocus();
		}
	}

	public final void stopPicCur() {
		stopped = true;
		handler.removeCallbacksAndMessages(null);
	}

	/** Closes this chart only: its requests stop and it is hidden. */
	public final void close() {
		stopPicCur();
		setVisibility(GONE);
	}

	public final void onStart() {
		stopped = false;
		setVisibility(VISIBLE);
		startNetwork();
	}

	/** The session minutes come from the bundled opentime.json. */
	@Override
	public boolean hasOpenTimeData() {
		return true;
	}

	@Override
	public String getBlockName() {
		return super.getBlockName() + "-" + dataMode;
	}

	@Override
	public void onDataLoaded(DataHeader header) {
		if (header != null && dataState != null && header.code != dataState.code) {
			resetChart();
		}
		super.onDataLoaded(header);
	}

	@Override
	public short getRequestType() {
		return 21201;
	}

	@Override
	public int getDataLength() {
		return 7;
	}

	@Override
	public void writeState(DataOutputStream out) {
		try {
			out.writeInt(dataState.code);
			out.writeByte(dataMode);
			out.writeShort(dataState.code == code ? picStates.size() : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean readData(DataInputStream in, SocketIOThread thread) {
		int mode = 100000;
		try {
			int replyCode = in.readInt();
			byte replyMode = in.readByte();
			if (replyCode == dataState.code && replyMode == dataMode) {
				if (replyCode != code) {
					picStates.removeAllElements();
					code = replyCode;
				}
				byte flag = in.readByte();
				if ((flag & 2) != 0) {
					dataState.prevClose = in.readInt();
					dataState.name = StockUtils.readString(in);
				}
				if ((flag & 1) != 0) {
					mode = 190500;
				}
				int count = in.readShort();
				for (int i = 0; i < count; i++) {
					PicState p = new PicState(this);
					p.code = (short) (picStates.size() + 1);
					p.time = in.readShort();
					p.buffer[0] = in.readInt();
					p.buffer[1] = in.readInt();
					p.buffer[2] = in.readLong();
					p.value = in.readLong();
					picStates.addElement(p);
				}
				if (picStates.size() > 0) {
					dataState.lastPrice = (int) ((PicState) picStates.lastElement()).buffer[0];
				}
				indicatorCounts[0] = picStates.size();
				indicatorCounts[1] = pageSize;
				ready = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(new CurUpdateRunner(this, mode));
		if (autoSwitch) {
			handler.post(new CurRefreshRunner(this));
		}
		if (autoRefresh && mode == 100000) {
			handler.postDelayed(new CurReloadRunner(this), 30000L);
		}
		return true;
	}

	@Override
	protected int getItemCount() {
		return picStates.size();
	}

	private long lowerValue(PicState p) {
		return dataMode == 1 ? p.value : p.buffer[2];
	}

	/** Price band on top; the lower quarter holds the volume or net inflow band when shown. */
	@Override
	protected void computeLayout() {
		super.computeLayout();
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		float textHeight = paint.descent() - paint.ascent();
		this.minPrice += paint.measureText("-00.00%") + 4;
		this.minY += textHeight;
		bandTop = this.maxY;
		if (displayMode != 1 && expanded) {
			bandTop = this.maxY - (this.maxY - this.minY) / 4;
			this.minValue = bandTop + textHeight;
			this.maxValue = this.maxY;
			this.maxY = bandTop - 2;
		}
		// price scale symmetric around the previous close, at least ±1 %
		int prev = dataState.prevClose;
		long span = Math.max(prev / 100, 1);
		long lowMax = 0, lowMin = 0;
		synchronized (picStates) {
			for (int i = 0; i < picStates.size(); i++) {
				PicState p = (PicState) picStates.elementAt(i);
				span = Math.max(span, Math.abs(p.buffer[0] - prev));
				lowMax = Math.max(lowMax, lowerValue(p));
				lowMin = Math.min(lowMin, lowerValue(p));
			}
		}
		setPriceTicks((int) (prev + span), (int) (prev - span));
		setPriceRange(lowMax, lowMin);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		int prev = dataState.prevClose;
		float right = this.maxPrice;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(StockUtils.axisColor);
		canvas.drawRect(this.minPrice, this.minY, right, this.maxY, paint);
		float midY = indexToPrice(prev);
		canvas.drawLine(this.minPrice, midY, right, midY, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.RIGHT);
		PriceText text = new PriceText(paint);
		text.goodsId = dataState.code;
		text.refPrice = prev;
		for (int i = 0; i < 5; i += 2) {
			text.format = 2;
			text.value = priceTicks[i];
			paint.setColor(text.getColor());
			float y = indexToPrice(priceTicks[i]) - (i == 0 ? paint.ascent() : i == 2 ? paint.ascent() / 2 : 0);
			canvas.drawText(text.getText(), this.minPrice - 2, y, paint);
		}
		if (!ready || picStates.size() == 0) {
			return;
		}
		float px = 0, py = 0, ax = 0, ay = 0;
		synchronized (picStates) {
			for (int i = 0; i < picStates.size(); i++) {
				PicState p = (PicState) picStates.elementAt(i);
				float x = indexToX(i);
				float y = indexToPrice((int) p.buffer[0]);
				float avg = indexToPrice((int) p.buffer[1]);
				if (i > 0) {
					paint.setColor(StockUtils.whiteColor);
					canvas.drawLine(px, py, x, y, paint);
					paint.setColor(StockUtils.yellowColor);
					canvas.drawLine(ax, ay, x, avg, paint);
				}
				px = x;
				py = y;
				ax = x;
				ay = avg;
				if (bandTop < getHeight() - 1 && displayMode != 1 && expanded) {
					long v = lowerValue(p);
					paint.setColor(dataMode == 1 ? (v >= 0 ? StockUtils.upColor : StockUtils.downColor)
							: StockUtils.cyanColor);
					canvas.drawLine(x, timeToY(0), x, timeToY(v), paint);
				}
			}
		}
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);
		int shown;
		PicState p;
		synchronized (picStates) {
			int count = picStates.size();
			shown = cursorVisible && selectedIndex >= 0 && selectedIndex < count ? selectedIndex
					: count - 1;
			if (shown < 0) {
				return;
			}
			p = (PicState) picStates.elementAt(shown);
		}
		PriceText text = new PriceText(paint);
		text.goodsId = dataState.code;
		text.refPrice = dataState.prevClose;
		paint.setTextAlign(Paint.Align.LEFT);
		float y = this.minY - paint.descent() - 1;
		String time = p.time / 100 + ":" + StockUtils.zeroPad((int) (p.time % 100), 2);
		text.format = 2;
		text.value = p.buffer[0];
		paint.setColor(text.getColor());
		canvas.drawText(time + "  " + text.getText(), this.minPrice + 2, y, paint);
		if (amountText && displayMode != 1 && expanded) {
			text.format = (dataMode == 1 ? -105 : 5);
			text.value = lowerValue(p);
			paint.setColor(dataMode == 1 ? text.getColor() : StockUtils.whiteColor);
			canvas.drawText((dataMode == 1 ? "净流:" : "量:") + text.getText(), this.minPrice + 2,
					bandTop + 2 - paint.ascent(), paint);
		}
		if (showDetail && cursorVisible && shown == selectedIndex) {
			text.format = 42;
			int prev = dataState.prevClose;
			text.value = prev > 0 ? (p.buffer[0] - prev) * 10000 / prev : 0;
			String change = text.getText();
			paint.setColor(text.getColor());
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(change, this.maxPrice - 2, y, paint);
		}
	}

	/** Key 0 (long press) shows or hides the lower band. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 0) {
			expanded = !expanded;
			invalidate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
