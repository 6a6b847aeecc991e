/*
 * Per goods, the block holds order counts, total volumes and four size-class amounts for the buy
 * and sell sides. It fills them from a matching cached result or from a socket reply. writeState
 * sends the goods code and pendingCount, and readData parses the reply into the same fields.
 * onDrawExtra places the pie with pieRadius from updateMetrics, sets rowHeight and calls
 * drawSummary for the table. Portrait screens taller than 320 stack the table under the pie; all
 * other layouts put it to the right.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.level2.CStock;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.result.OrderCountResult;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Order statistics for one goods: a pie of buy and sell amounts by order size, plus a text
 * summary. Data comes from the cache in startNetwork or from the socket stream in readData.
 */
public class CBlockOrderCount extends CBlockGoods {

	/********************************** 变量定义 ************************************/
	static int buyColors[] = { -11198432, -8441808, -5619648, -40864 };
	/**
	 * Indexed 0 to 3 like the amount arrays. The table reads colours from index 3 down, while the
	 * pie draws sell slices from index 3 down and buy slices from index 0 up.
	 */
	static int sellColors[] = { -16755371, -16744577, -16733526, -16719648 };
	static int ringColor = -6291456;

	/**
	 * Sent in every request; replaced when a reply sets bit 0x04 or a cached result is used.
	 */
	int pendingCount = 0;
	int buyOrderCount = 0;
	/**
	 * Divisor for the buy side's average per order and for its row percentages.
	 */
	long buyVolume = 0;
	/**
	 * readData fills these arrays in place, while a cached result replaces the references. Code
	 * indexes 0 to 3, so any replacement must hold four entries.
	 */
	long buyAmounts[] = new long[4];

	int sellOrderCount = 0;
	long sellVolume = 0;
	long sellAmounts[] = new long[4];

	private String[] buyLabels = {"委", "买", "单", ""};
	private String[] sellLabels = new String[4];
	{
		sellLabels[0] = "委";
		sellLabels[1] = "卖";
		sellLabels[2] = "单";
		sellLabels[3] = "";
	}
	/**
	 * Read with the same index as the amount arrays, so sizeLabels[k] names the class whose amount
	 * is at index k.
	 */
	private String[] sizeLabels = {"小单", "中单", "大单", "特大"};

	private int topOffset = 0;
	/**
	 * Starts at lineHeight; onDrawExtra recomputes it on every draw before drawSummary uses it.
	 */
	private float rowHeight = lineHeight;

	/**
	 * Stays 0 until updateMetrics runs, and the ring is then drawn with radius 1.
	 */
	private int pieRadius = 0;
	/********************************** 变量定义结束 **********************************/

	public CBlockOrderCount(Context context) {
		super(context);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureCallback(this));

		setRequestHandler(AppContext.getInstance());
	}

	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureCallback(this));

		setRequestHandler(AppContext.getInstance());
	}

	/**
	 * Draws a framed table: a caption row, then a buy half and a sell half. Each half has a
	 * heading with the order count and, when positive, the average amount per order, then four
	 * rows of size class, amount and percentage. The vertical line three character widths in
	 * separates the side labels from the values.
	 */
	private void drawSummary(Canvas canvas, float offsetX, float offsetY) {
		PriceText text = new PriceText(paint);

		paint.setAntiAlias(false);
		StockUtils.strokeRect(canvas, offsetX, rowHeight + offsetY + 1.0F, getRight() - 1, this.getBottom() - 1, ringColor, paint);

		// 水平线
		float lineY = (rowHeight + offsetY + getBottom()) / 2.0F + 1.0F;
		canvas.drawLine(offsetX, lineY, getRight() - 1, lineY, paint);

		float fx = paint.measureText("共") * 3.0F + offsetX - 5.0F;
		paint.setAntiAlias(false);
		// 垂直线
		canvas.drawLine(fx, offsetY + rowHeight, fx, getBottom(), paint);
		paint.setAntiAlias(true);

		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				float y = rowHeight * (i + 1) + offsetY;
				paint.setColor(StockUtils.whiteColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText("已成交委托单统计［逐单额］", offsetX, y - 5.0F, paint);
				paint.setColor(StockUtils.upColor);
			}
			else {
				float y;
				long count;
				long v;
				if (i == 1) {
					y = rowHeight * (i + 1) + offsetY;
					count = buyOrderCount;
					// Integer average, and 0 when there are no orders. Example: buyVolume 10000
					// over 3 orders gives 3333.
					if (buyOrderCount != 0)
						v = buyVolume / buyOrderCount;
					else
						v = 0;
				}
				else {
					// The sell heading sits just under the divider: ascent is negative, so
					// subtracting it moves the baseline down by the text height.
					y = (rowHeight + offsetY + getBottom()) / 2.0F - paint.ascent() + 3.0F;
					count = sellOrderCount;
					if (sellOrderCount != 0)
						v = sellVolume / sellOrderCount;
					else
						v = 0;
				}

				float charWidth = paint.measureText("共");
				fx = 3.0F * charWidth + offsetX;
				paint.setColor(StockUtils.whiteColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText("共", 0.0F + fx, y, paint);
				int offset = (int) (paint.measureText("共") + 0.0F);
				String value = String.valueOf(count);
				paint.setColor(StockUtils.goldColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(value, offset + fx, y, paint);
				offset = (int) (paint.measureText(value) + offset);
				paint.setColor(StockUtils.whiteColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText("单", offset + fx, y, paint);
				offset = (int) (offset + paint.measureText("单"));
				if (v > 0) {
					value = String.valueOf(v);
					paint.setColor(StockUtils.highlightYellow);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(value, offset + fx, y, paint);
					offset = (int) (paint.measureText(value) + offset);
					paint.setColor(StockUtils.whiteColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText("元/单", offset + fx, y, paint);
				}

				for (int j = 0; j < 4; j++) {
					y += rowHeight;

					int color;
					String orderDesc, orderSize;
					long orderAmount, percent;
					if (i == 1) {
						color = buyColors[3 - j];
						orderAmount = buyAmounts[3 - j];
						// Rounded share of the side's volume. Example: amount 250 of volume 1000
						// gives 25.0 + 0.5, which truncates to 25.
						percent = (long) ((double) orderAmount / buyVolume * 100.0 + 0.5);
						// The four label characters run down the left column one per row, so the
						// side label reads vertically.
						orderDesc = buyLabels[j];
					}
					else {
						color = sellColors[3 - j];
						orderAmount = sellAmounts[3 - j];
						percent = (long) ((double) orderAmount / sellVolume * 100.0 + 0.5);
						orderDesc = sellLabels[j];
					}

					paint.setColor(StockUtils.whiteColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(orderDesc, offsetX + charWidth, y, paint);

					// draw left-mark
					if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
						StockUtils.fillRect(canvas, fx, 5.0F + (y - rowHeight), fx + 10.0F, 10.0F + (y - rowHeight + 5.0F), color, paint);
					}else{
					StockUtils.fillRect(canvas, fx, 5.0F + (y - rowHeight + 5.0F), fx + 10.0F, 5.0F + (y - rowHeight + 5.0F + 10.0F), color, paint);
					}
					orderSize = sizeLabels[3 - j];
					paint.setColor(StockUtils.whiteColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(orderSize, 10.0F + fx + 2.0F, y, paint);
					// Twice the size label's width plus 12 pixels leaves room for the label before
					// the amount column.
					int sizeOffset = (int) paint.measureText(orderSize) * 2 + 2 + 10;

					paint.setColor(StockUtils.highlightYellow);
					String valueStr = String.valueOf(percent);
					valueStr += "%";
					paint.setTextAlign(Align.RIGHT);
					// Percentages are right-aligned to the view's right edge, and amounts are
					// left-aligned after the label.
					canvas.drawText(valueStr, getRight(), y, paint);

					// Amounts are multiplied by 1000 before formatting with format 6 and suffixed
					// with 元.
					text.value = 1000L * orderAmount;
					text.format = 6;
					valueStr = text.getText() + "元";
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(valueStr, sizeOffset + fx + 15.0F, y, paint);
				}
			}
		}
	}

	@Override
	public final boolean initMenuBar() {
		StockUtils.isOffline();
		super.initMenuBar();
		// Reports success whatever the parent returns.
		return true;
	}

	@Override
	public final void startNetwork() {
		boolean isChanged = false;
		CacheManager handler = getRequestHandler();
		if (handler != null) {
			// The cache is keyed by block name. A result is used only when it is an
			// OrderCountResult whose goods code equals dataState.code, so a cached reply for
			// another goods never fills the fields.
			Object vo = handler.get(getBlockName(), ModelFactory.getInstance());
			OrderCountResult result = null;
			if (vo != null) {
				if (vo instanceof OrderCountResult)
					result = (OrderCountResult) vo;
			}

			if (result != null) {
				DataHeader retData = result.getGoods();
				if (retData != null && retData.code == dataState.code) {
					sellOrderCount = result.getSellOrderCount();
					buyOrderCount = result.getBuyOrderCount();
					sellVolume = result.getSellVolume();
					buyVolume = result.getBuyVolume();
					sellAmounts = result.getSellAmounts();
					buyAmounts = result.getBuyAmounts();
					pendingCount = result.getPendingCount();
					maxValue = result.maxValue;

					onRefresh();
					isChanged = true;
					invalidate();
				}
			}
		}
		// Fields are cleared when currentFlag tests outside trading time, when it tests inside
		// trading time but the cache gave nothing, or when maxValue tests outside trading time;
		// otherwise the filled fields are kept.
		if (isOutOfTradingTime(currentFlag) || (isInTradingTime(currentFlag) && !isChanged)
				|| isOutOfTradingTime(maxValue)) {
			clearData();
		}

		if (!stopped) {
			// A request with a progress message is sent only on a cache miss while the block is
			// not stopped; onRefresh runs in every case.
			if (!isChanged) {
				if (null == progressDialog)
					initProgress();
				progressDialog.setMessage("正在请求数据...");
				progressDialog.show();

				requestData();
			}
		}
		onRefresh();
	}

	/********************************** 方法重写 ************************************/
	@Override
	protected final void onDrawExtra(Canvas canvas) {
		PriceText text = new PriceText(paint);
		text.goodsId = dataState.code;
		text.decimals = dataState.decimals;

		float x, y;
		setTextSizeDp(paint, StockUtils.defaultTextSize);

		text.format = -2;
		text.value = dataState.code;
		x = (getPaddingLeft() + getWidth()) / 2;
		// Default placement: the pie is centred horizontally and pushed down by topOffset and its
		// own radius.
		y = StockUtils.decimalDigits + topOffset + pieRadius;
		if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT && StockUtils.getScreenHeight() > 320) {
			x = (getPaddingLeft() + getWidth()) / 2;
			y = StockUtils.decimalDigits + topOffset + pieRadius;
		} else if (CStock.currentInstance.getOrientation() != Configuration.ORIENTATION_PORTRAIT || StockUtils.getScreenHeight() <= 320){
			x = getPaddingLeft() + pieRadius ;
			y = (StockUtils.decimalDigits + getHeight()) / 2 ;
		}
		int radius = pieRadius;
		RectF rect;

		paint.setColor(ringColor);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(x, y, radius + 1, paint);
		paint.setStyle(Style.FILL);

		long all = buyVolume + sellVolume;
		if (all > 0) {
			// Slices start at 90 degrees, straight down in drawArc's clockwise convention. Sell
			// classes are drawn from index 3 to 0, then buy classes from 0 to 3.
			double start = 90;
			double angle;
			int count = 0, color;
			for (int i = 0; i < 2; i++) {
				// Degrees per unit of volume, since 36000 / all / 100 equals 360 / all. Example:
				// all = 2000 gives 0.18, so an amount of 500 sweeps 90 degrees.
				angle = 36000.0 / all / 100;
				for (int j = 0; j < 4; j++) {
					if (i == 0)
						color = sellColors[3 - j];
					else
						color = buyColors[j];

					double sweep;
					if (i == 0)
						sweep = angle * sellAmounts[3 - j];
					else
						sweep = angle * buyAmounts[j];
					// Each sweep is rounded to whole degrees and the start advances by the same
					// rounded amount, so slices meet without gaps, though the total can differ
					// from 360 by the rounding.
					count = (int) Math.floor(sweep + 0.5);

					paint.setColor(color);
					rect = new RectF(x - radius, y - radius, x + radius, y + radius);
					canvas.drawArc(rect, (int) start, count, true, paint);

					start += Math.floor(sweep + 0.5);
				}
			}
		}

		float summaryLeft = 0;
		float summaryTop = 0;
		float itemHeight = lineHeight;
		int orderItemSize = radius * 2;//圆饼直径
		if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT && StockUtils.getScreenHeight() > 320) {
			summaryLeft = getPaddingLeft();
			summaryTop = y + radius + 5;
			// The 11 rows are the caption plus, per side, one heading and four size rows. Example:
			// height 600, radius 50 and lineHeight 20 give (600 - 100 - 20 - 5) / 11 = 43.18.
			rowHeight = (getHeight() - orderItemSize - itemHeight - 5) / 11.f;
			setTextSizeDp(paint, StockUtils.defaultTextSize - 3);
		} else if (CStock.currentInstance.getOrientation() != Configuration.ORIENTATION_PORTRAIT || StockUtils.getScreenHeight() <=320){
			summaryLeft = getPaddingLeft() + radius * 2 ;
			summaryTop = getPaddingTop() ;
			if (StockUtils.getScreenHeight() <= 320){
				summaryTop = getPaddingTop() + 3;
			}
			// Beside the pie, the table uses the full height minus one line and 5 pixels for its
			// 11 rows.
			rowHeight = (getHeight() - itemHeight - 5) / 11.f;
			setTextSizeDp(paint, StockUtils.defaultTextSize - 3);
		}

		drawSummary(canvas, summaryLeft, summaryTop);
	}

	@Override
	public final int getDataLength() {
		// Matches the request body from writeState: 4-byte code + 4-byte pendingCount + 1 byte =
		// 9.
		return 9;
	}

	@Override
	public final short getRequestType() {
		return 21901;
	}

	/**
	 * Request body: goods id, pendingCount, then a zero byte. readData expects the same id at the
	 * start of the reply.
	 */
	@Override
	public final void writeState(DataOutputStream os) {
		try {
			os.writeInt(dataState.code);
			os.writeInt(pendingCount);
			os.writeByte(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean readData(DataInputStream is, SocketIOThread thread) {
		// Wait passed to ShowChartTask; a reply with bit 0x10 raises it to 190500.
		int delay = 100000;
		try {
			// A reply for another goods code, or one with a zero tag byte, fills nothing; both
			// still post ShowChartTask with the default delay.
			if (is.readInt() == dataState.code) {
				byte tag = is.readByte();
				if (tag != 0) {
					// Bit 0x40 carries a message into lastCode and stops both this block and the
					// thread; ShowChartTask shows it.
					if ((tag & 0x40) != 0) {
						lastCode = StockUtils.readString(is);
						stopped = true;
						thread.stopped = true;
						handler.post(new ShowChartTask(this, delay));
						return true;
					}

					// Optional parts are read in bit order, name for 0x02 and then pendingCount
					// for 0x04, so the reader's order must follow the reply layout.
					if ((tag & 2) != 0) {
						dataState.name = StockUtils.readString(is);
						StockUtils.addRecentIndex(dataState.code, dataState.name, "");
					}

					if ((tag & 4) != 0) {
						pendingCount = is.readInt();
					}

					// Bit 0x10 marks socketThread stopped and sets the longer delay; parsing of
					// the counts still continues.
					if ((tag & 0x10) != 0) {
						socketThread.stopped = true;
						delay = 190500;
					}

					// Fixed tail per side: an int count, a long volume and four long amounts, 44
					// bytes, written into the existing arrays.
					buyOrderCount = is.readInt();
					buyVolume = is.readLong();
					for (int i = 0; i < 4; i++) {
						buyAmounts[i] = is.readLong();
					}
					sellOrderCount = is.readInt();
					sellVolume = is.readLong();
					for (int i = 0; i < 4; i++) {
						sellAmounts[i] = is.readLong();
					}
				}
			}
		} catch (Exception e) {
			// On a read error, fields already read keep their new values, and the redraw is still
			// posted.
			e.printStackTrace();
		}
		handler.post(new ShowChartTask(this, delay));
		return true;
	}

	public final void attachToMenu(CBlock parent) {
		// Sets the parent link, refreshing flag, menu button text and title; copyFrom calls this
		// again with the source's parent.
		this.parentBlock = parent;
		refreshing = true;
		confirmText = "菜单";
		title = "龙虎看盘";
	}

	@Override
	public final boolean copyFrom(CBlock vs) {
		// Copies only from another CBlockOrderCount and only if the parent copy succeeds. It then
		// re-attaches to the source's parent and calls the parent's resetState directly.
		if (!(vs instanceof CBlockOrderCount))
			return false;
		if (!super.copyFrom(vs))
			return false;

		attachToMenu(vs.parentBlock);
		super.resetState();

		return true;
	}

	@Override
	protected final void resetState() {
		super.resetState();
	}

	@Override
	public final void updateMetrics() {
		super.updateMetrics();
		// The radius is an eighth of the shorter side on portrait screens taller than 320 and an
		// eighth of the longer side otherwise. Example: a 480 by 800 view in portrait gives 60,
		// and 800 by 480 in landscape gives 100.
		if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT && StockUtils.getScreenHeight() > 320) {
			pieRadius = Math.min(getWidth(), getHeight()) / 8;
		} else if (CStock.currentInstance.getOrientation() != Configuration.ORIENTATION_PORTRAIT || StockUtils.getScreenHeight() <= 320) {
			pieRadius = Math.max(getWidth(), getHeight()) / 8;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		if(handled)
			return true;
		return false;
	}

	@Override
	public final void releaseViews() {
		super.releaseViews();
	}

	@Override
	public final void initViews() {
		super.initViews();
	}
	/********************************** 方法重写结束 ********************************/

	/********************************** 点击响应 ************************************/
	@Override
	protected final void handleCommand(String action) {
		super.handleCommand(action);
	}
	/********************************** 点击响应结束 **********************************/
}
