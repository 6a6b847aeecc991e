/*
 * Draws a scrollable chart of indexed items inside the view's padded area and lets the user pick
 * one item with touch or keys. Each draw runs prepareDraw, which lays out the area, then
 * drawContent, then drawOverlay, which puts a cursor line over the content. Subclasses supply the
 * item count and the content drawing. All of them share the screen bounds set by computeLayout,
 * the pageSize and pageOffset window, and the selectedIndex that drives the cursor. Value-to-pixel
 * maps read the priceTicks and priceRange arrays set by setPriceTicks and setPriceRange.
 * loadContent picks pageSize from the stock's trading session and must run before any drawing.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cn.galvizo.StockUtils;

public class CBlockPic extends CBlockGoods {
	protected static int DEFAULT_PAGE_SIZE = 111;
	protected cn.galvizo.data.SessionTime currentSession;
	protected boolean loaded = false;
	protected float minPrice = 0.0F;
	protected float maxPrice = 0.0F;
	protected float areaLeft = 0.0F;
	protected float areaRight = 0.0F;
	protected float areaTop = 0.0F;
	protected float areaBottom = 0.0F;

	protected float minY = 0.0F;
	protected float maxY = 0.0F;

	protected float minValue = 0.0F;
	protected float maxValue = 0.0F;

	protected float scaleValue = 0.0F;
	protected float scaleOffset = 0.0F;
	/**
	 * Number of item slots across the chart width; loadContent sets it from the trading session.
	 */
	protected int pageSize = 240;
	protected int pageOffset = 0;
	/**
	 * Index of the selected item, or -1 when nothing is selected.
	 */
	protected int selectedIndex = -1;
	/**
	 * Second marker, moved only in multi-select mode.
	 */
	protected int secondIndex = -1;
	protected boolean multiSelect = false;
	protected boolean selectionLocked = false;
	protected byte timeScale = 1;
	protected byte timeMode = 0;
	public boolean cursorVisible = false;
	public boolean autoFocus = true;
	protected Rect clipRect = new Rect();
	protected Rect drawRect = new Rect();
	protected FrameLayout overlayLayout = null;

	protected Vector sessions = new Vector();

	public CBlockPic(Context context) {
		super(context);
		setLongClickable(true);
		setFocusable(true);
		// Keeps any detector that already exists and creates one only when none is set.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new PicGestureListener(this));
	}

	public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new PicGestureListener(this));
		setFocusable(true);
	}

	/**
	 * Returns the first loaded session whose stock code equals the current code, or null when the
	 * list is empty or has no match.
	 */
	private cn.galvizo.data.SessionTime findCurrentSession() {
		if (sessions == null || sessions.size() == 0) {
			return null;
		}
		int nSize = sessions.size();
		for (int i = 0; i < nSize; i++) {
			if (((cn.galvizo.data.SessionTime) sessions.get(i)).getStockCode() == this.dataState.code)
				return (cn.galvizo.data.SessionTime) sessions.get(i);
		}

		return null;
	}

	protected void setVisibleRange(long minValue, long maxValue) {
		this.visibleRange = splitRange(minValue, maxValue);

		this.visibleRangeView = this.visibleRange;
	}

	@Override
	protected void onDrawExtra(Canvas canvas) {
		// Layout runs first because both drawing steps read the bounds it sets; the overlay runs
		// last so the cursor sits on top.
		prepareDraw();
		drawContent(canvas);
		drawOverlay(canvas);
	}

	/**
	 * Lays out the drawing area: drawRect is the padded view, x runs from minPrice to maxPrice and
	 * y from minY to maxY. Charts with several bands refine this.
	 */
	protected void computeLayout() {
		// The right and bottom edges subtract 1 so the last row and column stay inside the view.
		drawRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight() - 1,
				getHeight() - getPaddingBottom() - 1);
		this.minPrice = drawRect.left;
		this.maxPrice = drawRect.right;
		this.minY = drawRect.top;
		this.maxY = drawRect.bottom;
	}

	/**
	 * Draws what lies over the chart: the cursor line through the selected item while the cursor
	 * is shown.
	 */
	protected void drawOverlay(Canvas canvas) {
		int count = getItemCount();
		// The cursor is drawn only when the selection falls in the current window; its x comes
		// from the index relative to pageOffset.
		if (cursorVisible && selectedIndex >= pageOffset && selectedIndex < count) {
			float x = indexToX(selectedIndex - pageOffset);
			paint.setColor(StockUtils.cursorColor);
			canvas.drawLine(x, minY, x, maxY, paint);
		}
	}

	/**
	 * Maps a screen x in the chart area to a slot position from 0 to pageSize, which is the
	 * inverse of indexToX. With minPrice 10, maxPrice 250 and pageSize 240, x = 70 gives
	 * (70-10)*240/240 = 60. A zero-width area gives the middle slot.
	 */
	protected float priceToX(float price) {
		return this.maxPrice > this.minPrice ? (price - this.minPrice)
				* (pageSize) / (this.maxPrice - this.minPrice)
				: (pageSize / 2);
	}

	@Override
	public boolean initMenuBar() {
		return super.initMenuBar();
	}

	@Override
	public boolean copyFrom(CBlock block) {
		boolean bRet = false;
		// The arrays are assigned by reference, so both blocks share the same tick and range
		// arrays afterwards.
		if (super.copyFrom(block) && block instanceof CBlockPic) {
			this.priceTicks = ((CBlockPic) block).priceTicks;
			this.priceRange = ((CBlockPic) block).priceRange;
			this.prevPriceRange = ((CBlockPic) block).prevPriceRange;
			this.prevVisibleRange = ((CBlockPic) block).prevVisibleRange;
			bRet = true;
		}
		return bRet;
	}

	public void onCursorChanged() {
	}

	protected void onSelectionChanged() {
	}

	/**
	 * Linear interpolation from minPrice at slot 0 to maxPrice at slot pageSize. With the same
	 * bounds, slot 60 gives (180*10 + 60*250)/240 = 70.
	 */
	protected float indexToX(int index) {
		return ((pageSize - index) * this.minPrice + index
				* this.maxPrice) / (pageSize);
	}

	/**
	 * Maps a value so that priceTicks[0] lands on minY and priceTicks[4] on maxY. The product is
	 * done in long to avoid int overflow. With minY 0, maxY 100 and ticks 100 to 200, 150 gives
	 * -5000 / -100 = 50. The result is truncated to a whole pixel and clamped to the y range, and
	 * it falls back to minY when both end ticks are equal.
	 */
	protected final float indexToPrice(int price) {
		long value = (long) this.minY * (price - this.priceTicks[4]) + (long) this.maxY
				* (this.priceTicks[0] - price);
		float ret = this.minY;
		if (this.priceTicks[0] - this.priceTicks[4] != 0) {
			ret = (int) (value / (this.priceTicks[0] - this.priceTicks[4]));
		}
		if (ret < this.minY)
			ret = this.minY;
		else if (ret > this.maxY)
			ret = this.maxY;
		return ret;
	}

	/**
	 * Same mapping as indexToPrice, but priceRange[0] goes to minValue and priceRange[2] to
	 * maxValue, without truncation. When the range is empty, a nonzero value goes to minValue and
	 * zero goes to maxValue. Either way the result is clamped.
	 */
	protected final float timeToY(long price) {
		float value = this.minValue * (price - this.priceRange[2]) + this.maxValue
				* (this.priceRange[0] - price);
		float ret;
		if (this.priceRange[0] - this.priceRange[2] == 0) {
			if (price != 0) {
				ret = this.minValue;
			} else {
				ret = this.maxValue;
			}
		} else
			ret = value / (this.priceRange[0] - this.priceRange[2]);
		if (ret < this.minValue)
			ret = this.minValue;
		else if (ret > this.maxValue)
			ret = this.maxValue;
		return ret;
	}

	protected void drawExtra(Canvas canvas) {
	}

	protected void drawContent(Canvas canvas) {
	}

	protected int getItemCount() {
		return 0;
	}

	@Override
	protected boolean onTouchEventHandled(float x, float y) {
		return handleTouch(x, y, false);
	}

	/**
	 * Converts a touch inside the chart area into an item index. Touches below getHeight() - 2 are
	 * ignored. In single-select mode a new valid index becomes the selection, fires
	 * onSelectionChanged and returns true. In multi-select mode a marker moves only when bSelect
	 * is set, but the cursor visibility update, onCursorChanged and redraw still happen, and the
	 * method returns false.
	 */
	protected final boolean handleTouch(float x, float y, boolean bSelect) {
		if (super.onTouchEventHandled(x, y)) {
			return true;
		}
		int count = getItemCount();
		boolean bRet = false;
		if ((count > 0) && (x >= this.minPrice) && (x <= this.maxPrice)
				&& (y >= this.minY) && (y <= getHeight() - 2)) {
			int idx = (int) priceToX(x) + pageOffset;
			if (multiSelect) {
				if ((idx >= 0) && (idx < count) && (selectedIndex != idx)) {
					if (bSelect) {
						// move whichever of the two markers is nearer
						if (Math.abs(idx - selectedIndex) > Math.abs(idx
								- secondIndex))
							secondIndex = idx;
						else {
							selectedIndex = idx;
						}
					}

					// The cursor shows only while the first marker holds a real index.
					if (selectedIndex < 0)
						cursorVisible = false;
					else {
						cursorVisible = true;
					}
					onCursorChanged();
					invalidate();
				}
			} else if ((idx >= 0) && (idx < count) && (selectedIndex != idx)) {
				selectedIndex = idx;
				onSelectionChanged();
				invalidate();
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * Splits the range into five evenly spaced ticks using integer division; 100 and 200 give 100,
	 * 125, 150, 175, 200.
	 */
	protected final void setPriceTicks(int _min, int _max) {
		this.priceTicks = new int[5];
		this.priceTicks[0] = _min;
		this.priceTicks[1] = ((3 * _min + _max) / 4);
		this.priceTicks[2] = ((_min + _max) / 2);
		this.priceTicks[3] = ((_min + 3 * _max) / 4);
		this.priceTicks[4] = _max;

		this.priceTicksView = this.priceTicks;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These keys move the cursor within the last page of items, which starts at count -
		// pageSize clamped to 0. For example, count 300 with pageSize 240 gives start 60.
		if ((keyCode == StockUtils.tabMarket) || (keyCode == StockUtils.tabNews)
				|| (keyCode == StockUtils.tabHome) || (keyCode == StockUtils.tabDetail)
				|| (keyCode == StockUtils.tabStep) || (keyCode == 35)) {
			int count = getItemCount();
			if (count > 0) {
				int start = count - this.pageSize;
				if (start < 0)
					start = 0;

				float oldIndex = this.selectedIndex;
				// tabStep and key code 35 clear the selection and hide the cursor.
				if ((keyCode == StockUtils.tabStep) || (keyCode == 35)) {
					this.selectedIndex = -1;
					this.cursorVisible = false;
				} else if (keyCode == StockUtils.tabMarket) {
					// Steps back one item. From the start, or from no selection (-1), it jumps to
					// the last item, which is how keys first bring up the cursor.
					if (this.selectedIndex > start)
						this.selectedIndex -= 1;
					else
						this.selectedIndex = (count - 1);
				} else if (this.selectedIndex >= start) {
					if (keyCode == StockUtils.tabHome) {
						this.selectedIndex -= pageSize / 4;
						if (this.selectedIndex < start)
							this.selectedIndex = start;
					} else if (keyCode == StockUtils.tabDetail) {
						this.selectedIndex += pageSize / 4;
						if (this.selectedIndex >= count)
							this.selectedIndex = (count - 1);
					} else if (this.selectedIndex == (count - 1))
						this.selectedIndex = start;
					else {
						this.selectedIndex += 1;
					}
				}
				// The key is consumed only if the selection actually changed; otherwise it goes to
				// the superclass.
				if (oldIndex != this.selectedIndex) {
					if (this.selectedIndex == -1)
						this.cursorVisible = false;
					invalidate();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When no item is selected (index 0 or below), the tap is forwarded to the main content view
	 * as key code 23 and counted as handled.
	 */
	public boolean onCenterTap(float x, float y) {
		if ((cn.galvizo.MainController.instance.contentView != null)
				&& (this.selectedIndex <= 0)) {
			cn.galvizo.MainController.instance.contentView.onKeyDown(23, null);
			return true;
		}
		return false;
	}

	protected void prepareDraw() {
		computeLayout();
	}

	protected void setGridVisible(boolean bVisible) {
		this.drawGrid = bVisible;
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void onDataLoaded(cn.galvizo.data.DataHeader dh) {
		super.onDataLoaded(dh);
	}

	public final boolean isMultiSelect() {
		return this.multiSelect;
	}

	public final void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean bRet = false;
		// ACTION_MOVE drags the selection only while an item above index 0 is selected.
		// ACTION_DOWN in single-select mode clears the selection, so a new touch starts without a
		// cursor. Events left unhandled go to the superclass.
		if (ev.getAction() == 2) {
			if (this.selectedIndex > 0)
				bRet = onTouchEventHandled(ev.getX(), ev.getY());
		} else {
			if ((ev.getAction() == 0) && (this.selectedIndex > 0)
					&& (!this.multiSelect)) {
				this.selectedIndex = -1;
				this.cursorVisible = false;
				invalidate();
			}
		}
		if (!bRet)
			bRet = super.onTouchEvent(ev);
		return bRet;
	}

	@Override
	public void setDataType(int code) {
		super.setDataType(code);
	}

	public boolean hasOpenTimeData() {
		return false;
	}

	@Override
	public void loadContent() {
		this.stopped = false;
		this.timeScale = 1;
		this.timeMode = 0;
		// The window width follows the stock's session type: the custom minute count, 270, 1440,
		// or 240 by default.
		if (cn.galvizo.data.DataHeader.hasCustomSession(this.dataState.code))
			this.pageSize = cn.galvizo.data.DataHeader.getCustomSessionMinutes();
		else if (cn.galvizo.data.DataHeader.isLongSession(this.dataState.code))
			this.pageSize = 270;
		else if (cn.galvizo.data.DataHeader.isAllDaySession(this.dataState.code))
			this.pageSize = 1440;
		else {
			this.pageSize = 240;
		}

		// trading session times are read from the bundled asset once
		if ((hasOpenTimeData()) && (!this.dataState.hasFixedSession())
				&& ((this.sessions == null) || (this.sessions.size() == 0))) {
			try {
				java.io.InputStream is = getResources().getAssets().open(
						"opentime.json");
				byte[] files;
				int i;
				try {
					files = new byte[is.available()];
					i = is.read(files);
				} finally {
					is.close();
				}
				if ((i > 0) && (files.length > 0)) {
					String result = new String(files, "gb2312").trim().replace(
							"\r\n", "");
					JSONTokener jsonParser = new JSONTokener(result);
					JSONArray listInfo = new JSONArray(jsonParser);
					int len = listInfo.length();
					if (len > 0) {
						this.sessions.clear();
						for (int k = 0; k < len; k++) {
							cn.galvizo.data.SessionTime s = new cn.galvizo.data.SessionTime();
							JSONObject obj = listInfo.getJSONObject(k);
							s.setStockCode(obj.has("stockCode") ? obj
									.getInt("stockCode") : 0);
							s.setName(obj.has("name") ? obj.getString("name") : "");
							s.setAmCloseTime(obj.has("amCloseTime") ? obj
									.getInt("amCloseTime") : 0);
							s.setAmOpenTime(obj.has("amOpenTime") ? obj
									.getInt("amOpenTime") : 0);
							s.setHasXiaLin(obj.has("hasXiaLin") ? obj.getInt("hasXiaLin") > 0
									: false);
							s.setPmCloseTime(obj.has("pmCloseTime") ? obj
									.getInt("pmCloseTime") : 0);
							s.setPmOpenTime(obj.has("pmOpenTime") ? obj
									.getInt("pmOpenTime") : 0);
							s.setXiaLinBeginDate(obj.has("xiaLinBeginDate") ? obj
									.getInt("xiaLinBeginDate") : 0);
							s.setXiaLinEndDate(obj.has("xiaLinEndDate") ? obj
									.getInt("xiaLinEndDate") : 0);
							this.sessions.add(s);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// A matching session overrides the pageSize chosen above with its own minute count.
		this.currentSession = findCurrentSession();
		if (this.currentSession != null) {
			this.pageSize = this.currentSession.getMinuteCount();
			String msg = "m_nPage : " + this.pageSize;
		}
	}

	protected String loadTiledDrawable(int sourceId) {
		return "";
	}

	/**
	 * Estimates the width of the axis labels. The average glyph width of a four-digit sample at 13
	 * dp is multiplied by the text length of each of the five price ticks at 2 decimals and of
	 * priceRange[0] and priceRange[2] at tickCount decimals. The result is the largest of these,
	 * and never narrower than the measured fixed caption.
	 */
	protected final float measureLabelWidth() {
		String maxLabel = "8899";
		if (maxLabel.length() == 0)
			maxLabel = "8899";
		Paint tp = new Paint(1);
		setTextSizeDp(tp, 13.0F);
		float sw = tp.measureText(maxLabel);
		float slen = sw / maxLabel.length();

		float miW = tp.measureText("资金博弈");

		PriceText pt = new PriceText(tp);
		pt.goodsId = this.dataState.code;
		pt.decimals = 2;
		int i = 0;
		for (i = 0; i < 5; i++) {
			pt.value = this.priceTicks[i];
			float pw = slen * pt.getText().length();
			if (sw < pw)
				sw = pw;
		}

		pt.decimals = tickCount;
		for (i = 0; i < 3; i += 2) {
			pt.value = this.priceRange[i];
			float pw = slen * pt.getText().length();
			if (sw < pw)
				sw = pw;
		}
		if (sw > miW)
			return sw;
		else
			return miW;
	}

	protected void setPriceRange(long _min, long _max) {
		this.priceRange = splitRange(_min, _max);

		this.priceRangeView = this.priceRange;
	}

	/**
	 * Returns {min, midpoint, max} using integer division; 10 and 21 give {10, 15, 21}.
	 */
	protected static long[] splitRange(long _min, long _max) {
		long[] values = new long[3];
		values[0] = _min;
		values[2] = _max;
		values[1] = ((values[0] + values[2]) / 2L);
		return values;
	}

	protected short tickCount = 5;
	protected int[] priceTicks = new int[5];
	protected long[] priceRange = new long[3];
	protected long[] visibleRange = new long[3];

	/**
	 * The view arrays point to the same arrays as the fields above, because the setters assign
	 * them by reference.
	 */
	protected int[] priceTicksView = new int[5];
	protected long[] priceRangeView = new long[3];
	protected long[] visibleRangeView = new long[3];

	protected long[] prevPriceRange = new long[3];

	protected long[] prevVisibleRange = new long[3];

	protected int pageIndex = 0;

	protected boolean autoScale = true;
	protected boolean drawGrid = false;
}
