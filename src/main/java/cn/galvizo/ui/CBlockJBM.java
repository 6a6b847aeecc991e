/*
 * A stock fundamentals view that fills its values either from a cached snapshot whose header code
 * matches the current stock, or from a network reply that readData parses. onDrawExtra then draws
 * three headed sections: finance rows, share-capital rows and the wrapped dividend lines.
 * resetState or resetFrom must create the SeriesData entries before readData writes into them.
 * releaseViews nulls the label, series and line fields, so resetState has to rebuild them before
 * the view is used again. Every readData call ends by posting a PostAction to the handler.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.StockUtils;
import cn.galvizo.SocketIOThread;
import cn.galvizo.codec.SeriesData;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.datastore.snapshot.DataSnapshot;
import cn.galvizo.data.DataHeader;
import cn.galvizo.level2.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Fundamentals view for dataState.code with three parts: finance rows, share-capital rows and
 * wrapped dividend text. setParamBlock, seriesList and popupWindow each hold 13 entries and must
 * change together. A value's field id is 1000 plus its row index.
 */
public class CBlockJBM extends CBlockGoods {

	// 数据解析
	SeriesData[] seriesList;
	/**
	 * Offset added to every row index when drawing; resetState and resetFrom set it back to 0.
	 */
	private int quoteBlock = 0;
	private String[] setParamBlock;
	Vector currentPage;

	public CBlockJBM(Context context) {
		super(context);
		setParamBlock = new String[13];
		setParamBlock[0] = "指标/日期";
		setParamBlock[1] = "每股收益";
		setParamBlock[2] = "每股净资产";
		setParamBlock[3] = "净资产收益";
		setParamBlock[4] = "市盈率";
		setParamBlock[5] = "市净率";
		setParamBlock[6] = "总股本";
		setParamBlock[7] = "实际流通";
		setParamBlock[8] = "限售流通";
		setParamBlock[9] = "流通市值";
		setParamBlock[10] = "总市值";
		setParamBlock[11] = "股东户数";
		setParamBlock[12] = "户均持股";
		// The array starts with null entries, so drawing skips all values and readData fails on
		// the first setValue until resetState or resetFrom fills it.
		seriesList = new SeriesData[13];
		currentPage = new Vector();
		// A new callback and detector are made only when neither is already set, so an existing
		// pair is kept.
		if (gestureDetector == null && quoteHelper == null) {
			quoteHelper = new GestureCallback(this);
			gestureDetector = new GestureDetector(quoteHelper);
		}
		setFocusable(true);
		setRequestHandler(AppContext.getInstance());
	}

	/**
	 * Inflation constructor; its setup repeats the first constructor line for line, and the two
	 * must be kept in step.
	 */
	public CBlockJBM(Context context, AttributeSet attrs) {
		super(context, attrs);
		setParamBlock = new String[13];
		setParamBlock[0] = "指标/日期";
		setParamBlock[1] = "每股收益";
		setParamBlock[2] = "每股净资产";
		setParamBlock[3] = "净资产收益";
		setParamBlock[4] = "市盈率";
		setParamBlock[5] = "市净率";
		setParamBlock[6] = "总股本";
		setParamBlock[7] = "实际流通";
		setParamBlock[8] = "限售流通";
		setParamBlock[9] = "流通市值";
		setParamBlock[10] = "总市值";
		setParamBlock[11] = "股东户数";
		setParamBlock[12] = "户均持股";
		seriesList = new SeriesData[13];
		currentPage = new Vector();
		if (gestureDetector == null && quoteHelper == null) {
			quoteHelper = new GestureCallback(this);
			gestureDetector = new GestureDetector(quoteHelper);
		}
		setFocusable(true);
		setRequestHandler(AppContext.getInstance());
	}

	@Override
	public final void startNetwork() {
		boolean isBesponse = false;
		CacheManager hander = getRequestHandler();
		if (hander != null) {
			// The cache is keyed by getBlockName(); an entry that is not a DataSnapshot is treated
			// as a miss.
			Object obj = hander.get(getBlockName(), ModelFactory.getInstance());
			DataSnapshot pack = null;

			if (obj != null && obj instanceof DataSnapshot) {
				pack = (DataSnapshot) obj;
			}

			if (pack != null) {
				DataHeader head = pack.getHeader();
				// A snapshot of the current stock code is shown and skips the network request below.
				if (head != null && head.code == dataState.code) {
					seriesList = pack.getSeries();
					currentPage = pack.getTextLines();
					isBesponse = true;
					onRefresh();
					requestLayout();
					invalidate();
				}
			}
		}
		// Falls back to the base request when there is no handler, no snapshot, or a snapshot for
		// a different code.
		if (!isBesponse) {
			super.startNetwork();
		}
	}

	@Override
	protected final void onDrawExtra(Canvas canvas) {
		float paddingTop = 5f;

		getMenuBar().reset();
		int i = 0;
		float y;
		int px = 0;

		// 设置页面参数
		pageLayouts = 2;
		// Counts label rows plus dividend lines; with 13 labels and 2 wrapped lines, size is 15.
		int size = setParamBlock.length + currentPage.size();
		landLayouts = 0;

		setTextSizeDp(paint, StockUtils.dbTextSize);
		PriceText myprice = new PriceText(paint);
		myprice.goodsId = dataState.code;
		myprice.decimals = dataState.decimals;
		// 计算本页最宽的文本
		for (i = 0; i < pageSize; i++) {
			if (quoteBlock + i >= size)
				break;
			px = quoteBlock + i;
			if (px < setParamBlock.length) {
				// Without series data the row is skipped entirely, so neither its label nor its
				// value widens the column.
				if (seriesList == null || seriesList[0] == null)
					continue;

				y = paint.measureText(setParamBlock[px]);
				if (y > landLayouts)
					landLayouts = y;

				myprice.refPrice = seriesList[0].getReference();
				myprice.format = (short) (1000 + px);
				myprice.value = seriesList[px].getValue();
				y = paint.measureText(myprice.getText());
				if (y > landLayouts)
					landLayouts = y;

				if (px >= 15) {
					myprice.format = (short) (myprice.format + 1);
					myprice.value = dataState.getValue(myprice.format);
					y = paint.measureText(myprice.getText());
					if (y > landLayouts)
						landLayouts = y;
				}
			}
		}
		// Integer division applies before the float conversion: a width of 721 gives 721 / 2 - 1 =
		// 359. With a widest text of 120 the result is max(359, 150) = 359.
		y = getWidth() / pageLayouts - 1;
		landLayouts = y > (landLayouts + 30) ? y : (landLayouts + 30);

		int size1 = setParamBlock.length + currentPage.size();
		PriceText myprice1 = new PriceText(paint);
		myprice1.goodsId = dataState.code;
		myprice1.decimals = dataState.decimals;

		// Right edge for the right-aligned values, about 83% of the screen width; for example,
		// 1080 gives 900.
		popupWidth = (float) (StockUtils.getScreenWidth() / 1.2);
		// Ascent is negative and is taken at the dbTextSize set above. The line height therefore
		// stays fixed even though the text size changes to 13 right after.
		lineHeight = -paint.ascent() + 5;
		myprice1.textSize = 13;

		setTextSizeDp(paint, 13);

		y = getPaddingTop();
		if (dataState.name.length() != 0) {
			paint.setColor(StockUtils.yellowColor);
			paint.setTextAlign(Paint.Align.LEFT);
		} else {
			myprice1.format = -2;
			myprice1.value = dataState.code;
		}
		paint.setColor(StockUtils.yellowColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(StockUtils.dividerColor);
		// Header band height is lineHeight plus half the gap between lineHeight and the text
		// ascent. For example, lineHeight 30 and ascent -25 give a band 32.5 tall.
		canvas.drawRect(0, y, getWidth() + 2 + 8, y + lineHeight + (lineHeight + paint
				.ascent()) / 2, paint);

		paint.setColor(StockUtils.yellowColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSizeDp(paint, 16.9f);
		// The ascent is read after switching to 16.9, so the bold title is centred for its own
		// size.
		canvas.drawText("财务指标", 0 + 1 + 1, y + lineHeight - (lineHeight + paint
				.ascent()) / 2, paint);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeDp(paint, 13);
		paint.setColor(StockUtils.whiteColor);
		y = y + lineHeight + paddingTop;
		// Five dividers separate the six finance rows, each 2 px below a row boundary.
		for (i = 1; i < (6); i++) {
			StockUtils.drawColoredLine(canvas, 0, 2 + (y + (lineHeight * i)), getWidth(), 2 + (y + (lineHeight * i)),
					StockUtils.dividerColor, paint);
		}
		float rowTop = y + lineHeight;
		// Slots 0 to 5 map through popupWindow to rows 4, 5, 0, 1, 2, 3. Drawing stops at the
		// first mapped row that reaches size1.
		for (i = 0; i < 6; i++) {
			px = quoteBlock + popupWindow[i];
			if (px >= size1) {
				break;
			}

			// The baseline sits half the lineHeight-to-ascent gap above the bottom of slot i.
			y = lineHeight * i + rowTop - (lineHeight + paint.ascent()) / 2;
			paint.setColor(StockUtils.whiteColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(setParamBlock[px], leftMargin, y, paint);
			if (seriesList != null && seriesList[0] != null) {
				// Every value is formatted against the reference from the first series entry,
				// whatever its row.
				myprice1.refPrice = seriesList[0].getReference();
				myprice1.format = (short) (1000 + px);
				myprice1.value = seriesList[px].getValue();
				if (px >= 15) {
					myprice1.draw(canvas, popupWidth, y, Paint.Align.RIGHT);
					myprice1.format = (short) (myprice1.format + 1);
					myprice1.value = dataState.getValue(myprice1.format);
				}
				myprice1.draw(canvas, popupWidth, y, Paint.Align.RIGHT);
			}
		}
		// y is the last baseline drawn, or the section top if no row was drawn; the next band
		// starts 8 px below it.
		y += 4 + 4;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(StockUtils.whiteColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(StockUtils.dividerColor);
		canvas.drawRect(0, y, getWidth(), y + lineHeight + (lineHeight + paint.ascent())
				/ 2, paint);

		paint.setColor(StockUtils.yellowColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSizeDp(paint, 16.9f);
		canvas.drawText("股本情况", 0 + 1 + 1, y + lineHeight
				- (lineHeight + paint.ascent()) / 2, paint);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeDp(paint, 13);
		paint.setColor(StockUtils.whiteColor);
		y = y + lineHeight + paddingTop;
		// Six dividers for the seven share-capital rows.
		for (i = 1; i < (7); i++) {
			StockUtils.drawColoredLine(canvas, 0, 2 + (y + (lineHeight * i)), getWidth(),
					2 + (y + (lineHeight * i)), StockUtils.dividerColor, paint);
		}
		rowTop = y + lineHeight;
		// Slots 6 to 12 map to rows 6 to 12 and are positioned relative to slot i - 6.
		for (i = 6; i < setParamBlock.length; i++) {
			px = quoteBlock + popupWindow[i];
			if (px >= size1) {
				break;
			}

			y = lineHeight * (i - 6) + rowTop - (lineHeight + paint.ascent()) / 2;
			paint.setColor(StockUtils.whiteColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(setParamBlock[px], leftMargin, y, paint);
			if (seriesList != null && seriesList[0] != null) {
				myprice1.refPrice = seriesList[0].getReference();
				myprice1.format = (short) (1000 + px);
				myprice1.value = seriesList[px].getValue();
				if (px >= 15) {
					myprice1.draw(canvas, popupWidth, y, Paint.Align.RIGHT);
					myprice1.format = (short) (myprice1.format + 1);
					myprice1.value = dataState.getValue(myprice1.format);
				}
				myprice1.draw(canvas, popupWidth, y, Paint.Align.RIGHT);
			}
		}
		y += 4 + 4;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(StockUtils.whiteColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(StockUtils.dividerColor);
		canvas.drawRect(0, y, getWidth(), y + lineHeight + (lineHeight + paint.ascent())
				/ 2, paint);

		paint.setColor(StockUtils.yellowColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSizeDp(paint, 16.9f);
		canvas.drawText("分红配股", 0 + 1 + 1, y + lineHeight
				- (lineHeight + paint.ascent()) / 2, paint);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeDp(paint, 13);

		paint.setColor(StockUtils.whiteColor);
		y = y + lineHeight + paddingTop;
		Vector lines = currentPage;
		// Each dividend line is drawn one lineHeight below its computed row, in highlight yellow,
		// and is not clipped to the view height.
		for (i = 0; i < lines.size(); i++) {
			float lineY = lineHeight * i + y - (lineHeight + paint.ascent()) / 2;
			paint.setColor(StockUtils.highlightYellow);
			paint.setTextAlign(Paint.Align.LEFT);

			canvas.drawText((String) lines.elementAt(i), leftMargin,
					lineY + lineHeight, paint);

		}
	}

	@Override
	public final void writeState(DataOutputStream dots) {
		// Clears finished, then writes only the stock code; a write exception is ignored.
		try {
			this.finished = false;
			dots.writeInt(dataState.code);
		} catch (Exception ioe) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock cb) {
		boolean result = false;

		// Only another CBlockJBM is accepted. resetFrom takes over the source's parent, and the
		// series array from the source then replaces the fresh one resetFrom just made.
		if (cb instanceof CBlockJBM) {
			CBlockJBM source = (CBlockJBM) cb;
			resetFrom(cb.parentBlock);

			this.seriesList = source.seriesList;
			result = super.copyFrom(cb);

		}

		return result;
	}

	@Override
	public final boolean readData(DataInputStream dis,
			SocketIOThread st) {
		try {
			// A reply for a different code is consumed no further, and the refresh is still
			// posted.
			int code = dis.readInt();
			if (code == dataState.code) {
				byte mask = dis.readByte();
				// Without bit 0x01 in the mask, nothing more is read and the stored values stay as
				// they were.
				if ((mask & 0x01) != 0) {
					dataState.name = StockUtils.readString(dis);
					StockUtils.addRecentIndex(
							dataState.code, dataState.name, "");
					// Wire order after the mask is the name, then exactly setParamBlock.length
					// ints in label order, then one dividend string. The entries must already
					// exist, since resetState or resetFrom creates them. Any exception ends parsing
					// silently, and the refresh below is still posted.
					for (int i = 0; i < setParamBlock.length; i++) {
						seriesList[i].setValue(dis.readInt());
					}
					// Built in a new list and swapped in whole, so the new dividend text replaces
					// the old lines and a draw in progress keeps reading the old ones.
					Vector lines = new Vector();
					wrapText("【分红】 " + StockUtils.readString(dis), lines);
					currentPage = lines;
					// Reached only when the whole payload parsed without an exception.
					st.stopped = true;
				}
			}
		} catch (Exception ex) {
		}
		// Posted on every call, successful or not, and the method always reports true.
		handler.post(new PostAction(this));
		return true;
	}

	@Override
	public final int getDataLength() {
		// Matches writeState, which writes one 4-byte int, the stock code.
		return 4;
	}

	@Override
	public final short getRequestType() {
		// Returns 0 once stopped, otherwise the request code 21601. resetState clears stopped.
		return stopped ? (short) 0 : (short) 21601;
	}

	@Override
	protected final void resetState() {
		// Clearing both flags lets getRequestType return the request code again.
		finished = false;
		stopped = false;
		if (setParamBlock == null) {
			setParamBlock = new String[13];
			setParamBlock[0] = "指标/日期";
			setParamBlock[1] = "每股收益";
			setParamBlock[2] = "每股净资产";
			setParamBlock[3] = "净资产收益";
			setParamBlock[4] = "市盈率";
			setParamBlock[5] = "市净率";
			setParamBlock[6] = "总股本";
			setParamBlock[7] = "实际流通";
			setParamBlock[8] = "限售流通";
			setParamBlock[9] = "流通市值";
			setParamBlock[10] = "总市值";
			setParamBlock[11] = "股东户数";
			setParamBlock[12] = "户均持股";
		}
		// Only the first entry is checked, which also covers the constructor's array of null
		// entries.
		if (seriesList == null || seriesList[0] == null) {
			seriesList = new SeriesData[13];
			for (int i = 0; i < 13; i++)
				seriesList[i] = new SeriesData(0L);
		}
		if (currentPage == null) {
			currentPage = new Vector();
		}
		// Zeroes the values after any rebuild, so old figures never show while a new request is
		// pending.
		for (int i = 0; i < setParamBlock.length; i++) {
			seriesList[i].setValue(0);
		}
		currentPage.removeAllElements();
		this.quoteBlock = 0;
	}

	public final int getTypeCode() {
		return 6;
	}

	@Override
	public final void onPageSwitched(boolean createNew) {
		// Views are rebuilt only for a new page, but resetFrom(null) always runs, dropping the
		// parent and replacing the series.
		if (createNew) {
			initViews();
			requestLayout();
		}
		resetFrom(null);
	}

	@Override
	public final void releaseViews() {
		super.releaseViews();
		// After this, resetState must run before the view is drawn or measured again, since both
		// read these fields.
		if (setParamBlock != null) {
			setParamBlock = null;
		}
		if (seriesList != null) {
			seriesList = null;
		}
		if (currentPage != null) {
			currentPage.removeAllElements();
			currentPage = null;
		}
	}

	@Override
	protected final void handleCommand(String command) {
		super.handleCommand(command);
	}

	/**
	 * Leaves the labels and dividend lines untouched; only the parent, offset, refreshing flag,
	 * title and series are reset.
	 */
	public final void resetFrom(CBlock cb) {
		this.parentBlock = cb;

		this.quoteBlock = 0;
		refreshing = true;
		this.title = "财务";
		seriesList = new SeriesData[13];
		// A fresh array with fresh entries is always made, so series shared through copyFrom are
		// no longer written through this block.
		for (int i = 0; i < 13; i++)
			seriesList[i] = new SeriesData(0L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcess = super.onKeyDown(keyCode, event);

		return isProcess;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width defaults to 320; AT_MOST caps it at the given size, EXACTLY takes the size, and 5
		// px is subtracted in every case.
		int size = 0, mode = 0;
		int width = 320, height = 0;
		final float defaultViewSize = 5;
		int lineHeight = 0;
		int lineCount = 0;

		mode = MeasureSpec.getMode(widthMeasureSpec);
		size = MeasureSpec.getSize(widthMeasureSpec);

		if (mode != MeasureSpec.EXACTLY) {
			if (mode == MeasureSpec.AT_MOST) {
				width = Math.min(width, size);
			}
		} else {
			width = size;
		}

		width -= (int) defaultViewSize;

		mode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);

		setTextSizeDp(paint, StockUtils.dbTextSize);
		lineHeight = (int) -paint.ascent();
		lineHeight += 2;

		// Rows are the larger of content rows and pageSize, plus 3. For example, 13 labels and 2
		// lines with pageSize 10 give 18 rows; at a lineHeight of 22 that is 396 px before padding
		// and decimalDigits are added.
		if (mode != MeasureSpec.EXACTLY) {
			int temp = setParamBlock.length + currentPage.size();
			lineCount = temp > pageSize ? temp : pageSize;
			lineCount += 3;
			lineCount *= lineHeight;
			lineCount += getPaddingTop() + getPaddingBottom();

			lineCount += StockUtils.decimalDigits;

			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(lineCount, size);
			} else {
				height = lineCount;
			}
		} else {
			height = size;
		}

		// 竖屏且屏幕高度不足 480 时加高六分之一
		if (CStock.currentInstance.getOrientation() == 1) {
			if (StockUtils.getScreenHeight() < 480) {
				height = height + height / 6;
			}
		}

		setMeasuredDimension(width, height);

	}

	// 各行在页面上的显示顺序
	private int[] popupWindow = { 4, 5, 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12 };

	/**
	 * Reassigned to 2 at the start of each draw.
	 */
	protected int pageLayouts = 2;
	/**
	 * Recomputed on every draw from the widest text and the view width.
	 */
	protected float landLayouts = 80;
	/**
	 * X position for labels and dividend lines.
	 */
	protected int leftMargin = 15;
}
