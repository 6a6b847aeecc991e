/*
 * Shows a stock's history as a candlestick chart with a volume band and a pageable lower indicator
 * band, and lets the user pick the indicator from three rows of parameter buttons. writeState and
 * getDataLength build the request. readData decodes the bit-packed reply into PriceRecord objects,
 * which are kept in records sorted by key. computeVisibleRange then picks the slice that fits the
 * screen and sets the three axis ranges, and refresh pushes the bars and ranges to the
 * CTrlPichisArea and CTrlPicIndArea views. The button tags, the pager pages and indAreas all index
 * into indCodes, so initParamCodes must run before initParamLayout and initIndPager. computeLayout
 * sets the band coordinates that drawOverlay and the touch tests read.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zygj.stock.R;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.codec.BinaryReader;
import cn.galvizo.codec.SeriesData;
import cn.galvizo.ctrl.CHorizontalScrollView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPicBottomTime;
import cn.galvizo.ctrl.CTrlPicIndArea;
import cn.galvizo.ctrl.CTrlPicPopArea;
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.ctrl.CTrlStatisticsDiffArea;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.NewsArticle;
import cn.galvizo.data.StatisticsData;
import cn.galvizo.level2.CStock;
import cn.galvizo.MainController;
import cn.galvizo.widget.goods.WidgetCell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {
	/**
	 * Display names for the seven periods, in the same order as periodCodes and as the tabs built
	 * by initSubTitleBar.
	 */
	protected static String[] periodNames = { "日线", "周线", "月线", "5分钟", "15分钟",
			"30分钟", "60分钟" };
	/**
	 * Codes below 100 are day, week and month; readData maps 100 to 103 to 5, 15, 30 and 60 minute
	 * steps.
	 */
	protected static byte[] periodCodes = { 0, 1, 2, 100, 101, 102, 103 };
	/**
	 * Per-slot count of follow-up fetches made by readData. Slot 0 serves indicator 2 when it has
	 * expired, slots 1 to 5 serve codes 8 to 12, and slot 6 serves code 32. The arrays are static,
	 * so the counts are shared by every instance for the life of the process.
	 */
	private static int fetchCounts[] = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Caps fetchCounts slot by slot; with every limit at 1, each follow-up fetch runs at most once
	 * per process.
	 */
	private static int fetchLimits[] = { 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Static, and overwritten by computeLayout as three times the 13dp text ascent;
	 * onTouchEventHandled and onCenterTap measure their touch bands from areaTop with it.
	 */
	private static float indicatorHeight = 28.0f;
	final private float priceRatio = 1.15f;
	final private boolean showGrid = true;
	final private float lineWidth = 4f;
	protected CBlockInfoText infoText = null;
	/**
	 * News marker drawable; isTouchHandled sizes the icon band from it, and showStatistics uses
	 * half its bitmap width as the right padding of the statistics panel.
	 */
	BitmapDrawable quoteBlock = (BitmapDrawable) getResources().getDrawable(
			R.drawable.estock_img_notice_point);
	/** Height of the news marker icon; the indicator title band reserves it at its right end. */
	float iconSize = quoteBlock.getIntrinsicHeight();
	/** Right end of the drawing area, set by computeLayout. */
	float rightEdge = 0;
	/**
	 * Height of one 13dp text line, from the font metrics in computeLayout; it is the gap left
	 * between stacked bands.
	 */
	float textHeight = 0;
	View headerView = null;
	/**
	 * Top of the volume band, set by computeLayout; drawOverlay draws the separator line and the
	 * volume title relative to it.
	 */
	float volumeTop = 0;
	float volumeBottom = 0;
	/**
	 * Set by setGridVisible; when false, computeLayout gives the volume band zero height and
	 * splits the space between price and indicator only.
	 */
	boolean volumeVisible = true;
	/** Bars that fit between minPrice and maxPrice at barWidth. */
	int visibleCount = 0;
	/**
	 * Value format passed to subIndicatorA.drawTitle, copied from the selected indicator page by
	 * selectParam and setIndicator.
	 */
	short indValueType = 5;
	short indScaleType = 0;
	/**
	 * Set after data or type changes; refreshIfPending consumes it to move the cursor to the last
	 * bar while multi-select is on.
	 */
	boolean cursorMoved = false;
	/** Set from reply flag 0x80: the paid indicator has expired. */
	boolean expired = false;
	/** Set from reply flag 0x40: the server rebuilt the indicator data. */
	boolean needRebuild = false;
	/**
	 * Button row whose tags point into the group2Codes part of indCodes; it is shown under the 常用
	 * tab.
	 */
	LinearLayout group1Layout;
	/**
	 * Button row built only when group1Codes lead indCodes; its tags 0 to 5 point at those codes.
	 * It is shown under the 主力 tab.
	 */
	LinearLayout group2Layout;
	/**
	 * Button row for the three group3Codes, shown under the 经典 tab.
	 */
	LinearLayout group3Layout;
	private LinearLayout pindArea;
	/**
	 * PriceRecord list sorted ascending by key with no duplicate keys; insertRecord and
	 * indexOfRecord rely on that order. copyFrom makes two blocks hold the same Vector.
	 */
	Vector records = new Vector();
	/**
	 * Pixel width of one bar; onKeyDown steps it through 2, 4, 6 and 10.
	 */
	int barWidth = 6;
	/**
	 * Bar width at the time of the last request. writeState asks for screen width / lastBarWidth
	 * bars, so zooming below it triggers a new request for more bars.
	 */
	int lastBarWidth = 6;
	/**
	 * One of periodCodes; below 100 keys are dates, from 100 up keys carry a minute part.
	 */
	public byte period = 0;
	/**
	 * 1 shows the K-line title and adds 4 in getPriceKey; 0 picks the fund-flow titles in
	 * onRefresh from indCode.
	 */
	public int chartType = 1;
	/** 1 when the K-line was opened as the stock's start page. */
	public int mode = 0;
	/**
	 * Overlay drawn on the price band; its parameters go into the request and the block name, and
	 * with periodType 0 its range can widen the price axis.
	 */
	private RangeHelper mainIndicatorData = new RangeHelper(this);
	/**
	 * Code of the selected lower indicator, an entry of indCodes; it is written into the request
	 * and the block name.
	 */
	protected byte indCode = 0;
	/**
	 * Indicator of the selected pager page; it drives the lower axis range and title.
	 */
	protected Indicator subIndicatorA = null;
	/**
	 * Volume indicator, created on first use by setIndicator; writeState and readData use it
	 * without a null check, so setIndicator must run first.
	 */
	protected Indicator subIndicatorB = null;
	/**
	 * Read from the reply when the expired or rebuild flag is set, then handed to the chart area.
	 */
	protected int extraParam = 0;
	/**
	 * 0 decodes and draws full bars with volume and indicator bands; any other value gives flat
	 * bars at the close and a single band. resetPeriodFlag sets it back to 0.
	 */
	protected byte periodType = 0;
	/**
	 * Per-series counts read from the reply header: A for the main overlay, B for the volume
	 * series, C for the lower indicator.
	 */
	int[] barCountsA = new int[7];
	int[] barCountsB = new int[7];
	int[] barCountsC = new int[7];
	/**
	 * Smallest and largest key among records decoded with indicator data; both go back in the
	 * request and are reset to 0 by reloadRecords.
	 */
	private int minKey = 0;
	private int maxKey = 0;
	protected CSubTitleBar subTitleBar2 = null;
	/**
	 * Holds one CTrlPicIndArea page per indCodes entry, so a page number equals an index into
	 * indCodes.
	 */
	ViewPager indPager;
	private ListPagerAdapter indAdapter;
	private LayoutInflater inflater;
	/**
	 * Two columns on screens narrower than 540 pixels, three otherwise.
	 */
	protected int paramColumns = StockUtils.getScreenWidth() < 540 ? 2 : 3;
	CTrlPicBottomTime bottomTime;
	/**
	 * Codes listed under the 经典 tab; they always come last in indCodes.
	 */
	private byte[] group3Codes = { 29, 30, 31 };
	/**
	 * Codes for the VOL…FSL buttons, in button order; the order sets their tags and pager pages.
	 */
	private byte[] group2Codes = { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18,
			19, 20, 22, 23, 24, 26, 21, 25, 27 };

	/**
	 * Codes for the six fund-flow buttons; they lead indCodes only when data is ready and the
	 * stock is neither fund nor index.
	 */
	private byte[] group1Codes = { 9, 10, 8, 11, 12, 32 };
	private TextView group1Tab, group2Tab, group3Tab, group3RightArrow;
	/**
	 * When false, updateParamSelection only switches the tab and does not click a button.
	 * selectParam clears it around its own call so that updateParamSelection does not call
	 * selectParam again.
	 */
	public boolean autoSelect = true;
	/**
	 * Last canvas handed to onDrawExtra, kept so toggleTestPriceArea can re-run it.
	 */
	private Canvas drawCanvas = null;
	/**
	 * Child index selected when no indicator code is set yet.
	 */
	private int defaultParamIndex = 0;
	/**
	 * Horizontal scroll of the parameter row. selectParam advances it, copyFrom copies it, and
	 * onDraw reapplies it once when needRestoreScroll is set.
	 */
	private int scrollOffset2 = 0;
	private boolean needRestoreScroll = false;
	/**
	 * Set once the landscape right padding of group3Layout has been applied, so onDraw pads only
	 * once.
	 */
	private boolean paramPadded;
	CTrlPichisArea picHisArea = null;
	CTrlPicIndArea indVolumnArea;
	/**
	 * Pages for indPager, in indCodes order; initIndPager clears and rebuilds it.
	 */
	List indAreas = new ArrayList();
	byte[] indCodes = null;
	private int indIndexes[] = null;
	/**
	 * Written as the price-period byte of the request unless StockUtils.sortOrder is non-zero;
	 * also part of the block name.
	 */
	protected QueryType pricePeriodType = QueryType.TYPE_XIA;
	/**
	 * Tag of the last clicked parameter button, an index into indCodes, or -1.
	 */
	private int selectedIndex2 = -1;

	/**
	 * Inflation constructor; indCodes is built here, before any layout code reads it.
	 */
	public CBlockPicHis(Context context, AttributeSet attrs) {
		super(context, attrs);
		loaded = true;
		initParamCodes();
		setRequestHandler(AppContext.getInstance());
	}

	/**
	 * Code constructor with the same setup as the inflation constructor.
	 */
	public CBlockPicHis(Context activity) {
		super(activity);
		loaded = true;
		initParamCodes();
		setRequestHandler(AppContext.getInstance());
	}

	/**
	 * Binary search of records by key; it returns the position or -1 and needs records in
	 * ascending key order. readData uses it for update-only bars.
	 */
	private int indexOfRecord(PriceRecord r) {
		int low = 0;
		int mid = -1;
		int high = records.size() - 1;

		while (low <= high) {
			mid = (low + high) / 2;
			int x = ((PriceRecord) records.elementAt(mid)).key;
			if (r.key == x) {
				return mid;
			} else if (r.key > x) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return -1;
	}

	/**
	 * Puts r in key order, replacing a record with the same key, and returns its position. Both
	 * ends are checked before each halving, so a bar newer or older than all others is placed in
	 * the first pass. Example: with keys 10, 20, 30, key 35 goes in at 3, and key 20 replaces the
	 * record at 1. The variable mid first holds end keys and then the midpoint index.
	 */
	private int insertRecord(PriceRecord r) {
		int mid = 0;
		int high = records.size() - 1;
		if (high >= 0) {
			int low = 0;
			while (low <= high) {
				mid = ((PriceRecord) records.elementAt(low)).key;
				if (r.key == mid) {
					records.setElementAt(r, low);
					return low;
				} else if (r.key < mid) {
					records.insertElementAt(r, low);
					return low;
				}
				mid = ((PriceRecord) records.elementAt(high)).key;
				if (r.key == mid) {
					records.setElementAt(r, high);
					return high;
				} else if (r.key > mid) {
					records.insertElementAt(r, high + 1);
					return high + 1;
				}
				mid = (low + high) / 2;
				int x = ((PriceRecord) records.elementAt(mid)).key;
				if (r.key == x) {
					records.setElementAt(r, mid);
					return mid;
				} else if (r.key > x) {
					low = mid + 1;

				} else {
					high = mid - 1;

				}
			}
		} else {
			// Empty list: the record becomes element 0, and mid is still 0.
			records.addElement(r);
			return mid;
		}

		return -1;
	}

	/**
	 * Linear scan; with duplicate codes the last match wins, and -1 means absent.
	 */
	private static int indexOfByte(final byte[] codes, final byte code) {
		int v = -1;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == code) {
				v = i;
			}
		}
		return v;
	}

	/**
	 * Raises only the top by roughly 15% of the span, so the bottom stays on the data minimum; for
	 * example max 200 and min 100 give a top near 215. splitRange then makes the axis values.
	 */
	private static long[] expandUpper(long max, long min) {
		float delta = (max - min) * 0.14999998F;
		max = (long) (delta + max);
		return splitRange(max, min);
	}

	/**
	 * Pads a range by roughly 15% of the span. A bottom of 0 stays pinned and the whole pad goes
	 * on top; otherwise half goes above and half below. For example, high 200 and low 100 become
	 * 207 and 92.
	 */
	private static long[] expandRange(long high, long low) {
		float sp = (high - low) * 0.14999998F;

		if (low == 0f || ((int) (low - 0f) == 0 && ((int) (high - 0f)) != 0)) {
			high = (long) (high + sp);
		} else {
			high = (long) (high + sp / 2);
			low = (long) (low - sp / 2);
		}
		return splitRange(high, low);
	}

	/**
	 * Formats each axis value with PriceText mode 13 and the given format, and hands the cells to
	 * the area as labels. It also sets the area's value text from its indicator, at the cursor bar
	 * when the cursor is on the current page and at the last bar otherwise.
	 */
	private void fillArea(long[] values, short valueType, CTrlPicAreaAbstract area) {
		PriceText pricetext = new PriceText(paint);
		pricetext.mode = 13;
		pricetext.goodsId = dataState.code;
		pricetext.refPrice = dataState.date;
		pricetext.format = valueType;

		ArrayList cells = new ArrayList();

		for (int i = 0; i < values.length; i++) {
			pricetext.value = values[i];
			WidgetCell cell = new WidgetCell(-1, pricetext.getText(), pricetext.getColor());
			cells.add(cell);
		}

		if (null != area) {
			area.setCells(cells);

			Indicator s = area.getIndicator();

			if (s != null) {
				// With no records, lastIndex is -1 and is passed on as is.
				int count = records == null ? 0 : records.size();
				int lastIndex = count - 1;
				area.setValueText(s
						.getValueText(valueType, selectedIndex >= pageOffset
								&& selectedIndex < count ? selectedIndex
								: lastIndex));
			}
		}
	}

	/**
	 * Draws the first candidate text whose wrapped lines fit the box height. If none fits, only
	 * the background is drawn. Lines are centred vertically in the box and horizontally between
	 * left and maxPrice.
	 */
	protected final void drawTextBox(Canvas canvas, String[] text, float left, float top,
                     float right, float bottom) {
		if (text == null || text.length == 0) {
			return;
		}
		paint.setColor(StockUtils.transparentGray);
		setTextSizeDp(paint, 13);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		// ascent is negative, so one line is the font ascent plus one pixel.
		float lineHeight = 1 - paint.ascent();

		Vector lines = new Vector();
		// use the first text that fits into the box
		for (int i = 0; i < text.length; i++) {
			// Wraps to the width from left to maxPrice, not to right.
			wrapTextWidth(text[i], lines, maxPrice - left);
			// A candidate fits when its line count is at most floor(box height / lineHeight); for
			// example a 60 px box with 16 px lines takes 3 lines.
			if (lines.size() <= (int) ((bottom - top) / lineHeight)) {
				break;
			} else {
				lines.removeAllElements();
			}
		}

		int lineCount = lines.size();
		// The background is drawn even when no candidate fitted and lines is empty.
		canvas.drawRect(left, top, right, bottom, paint);

		paint.setColor(StockUtils.yellowColor);
		paint.setTextAlign(Align.LEFT);

		for (int i = 0; i < lineCount; i++) {
			// The first baseline sits so that the whole block of lines is centred on the box's
			// vertical middle; each next line is lineHeight lower.
			float y = i * lineHeight + ((top + bottom) / 2 - lineCount * lineHeight / 2
					- paint.ascent() + 1);
			String str = (String) lines.elementAt(i);
			if (str == null) {
				continue;
			}
			float w = paint.measureText(str);

			canvas.drawText((String) lines.elementAt(i), (maxPrice + left - w) / 2, y, paint);
		}
	}

	/**
	 * Handles a parameter-button click. It clears the highlight in all three rows, highlights v,
	 * and treats its tag as an index into indCodes to switch the indicator and the pager page. It
	 * then scrolls the row forward so v starts at the left edge.
	 */
	void selectParam(View v) {
		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.hisbottombar_textsize));

		ViewGroup tmpl = (ViewGroup) v.getParent();
		CHorizontalScrollView scrollPanel = null;
		// Sum of the widths of the buttons before v in its row; it is the scroll offset that
		// brings v to the left edge.
		int wipeOutSize = 0;
		int paramIndex = -1;
		if (tmpl != null) {
			boolean skip = true;
			if (tmpl.getParent() != null
					&& (tmpl.getParent() instanceof CHorizontalScrollView)) {
				scrollPanel = (CHorizontalScrollView) tmpl.getParent();
			}
			// find width sum of prev buttons.
			for (int i = 0; i < tmpl.getChildCount(); i++) {
				TextView child = (TextView) tmpl.getChildAt(i);
				child.setSelected(false);
				child.setTextColor(Color.WHITE);
				child.setBackgroundDrawable(null);

				if (v != null
						&& (v == tmpl.getChildAt(i) || v.equals(tmpl
								.getChildAt(i)))) {
					// skip stays true until v is found, so only the widths of the preceding
					// buttons are added.
					skip = false;
					paramIndex = i;
				}
				if (skip) {
					wipeOutSize += child.getWidth();
				}
			}
			// Rows other than v's own are also cleared, so only one button is selected across all
			// groups.
			if (!tmpl.equals(group1Layout) && (group1Layout != null)) {
				for (int i = 0; i < group1Layout.getChildCount(); i++) {
					TextView child = (TextView) group1Layout.getChildAt(i);
					child.setSelected(false);
					child.setTextColor(Color.WHITE);
					child.setBackgroundDrawable(null);
				}
			}
			if (!tmpl.equals(group2Layout) && (group2Layout != null)) {
				for (int i = 0; i < group2Layout.getChildCount(); i++) {
					TextView child = (TextView) group2Layout.getChildAt(i);
					child.setSelected(false);
					child.setTextColor(Color.WHITE);
					child.setBackgroundDrawable(null);
				}
			}
			if (!tmpl.equals(group3Layout) && (group3Layout != null)) {
				for (int i = 0; i < group3Layout.getChildCount(); i++) {
					TextView child = (TextView) group3Layout.getChildAt(i);
					child.setSelected(false);
					child.setTextColor(Color.WHITE);
					child.setBackgroundDrawable(null);
				}
			}
		}
		TextView target2 = ((TextView) v);
		target2.setSelected(true);
		target2.setTextColor(getResources().getColor(R.color.orange));
		target2.setBackgroundResource(R.drawable.param_item_bg);
		// Every button gets an Integer tag in initParamLayout; a view without one would fail this
		// cast.
		selectedIndex2 = (Integer) v.getTag();
		if (selectedIndex2 >= 0) {
			// A tag past the end of indCodes means the rows and indCodes are out of step, so both
			// are rebuilt.
			if (selectedIndex2 < 0 || selectedIndex2 >= indCodes.length) {
				initParamCodes();
				initIndPager();
			}
			// Published globally so updateParamSelection can find the matching button.
			StockUtils.indCode = indCodes[selectedIndex2];
			CTrlPicIndArea area = null;
			if (indPager != null) {
				area = (CTrlPicIndArea) indAreas.get(selectedIndex2);
			}
			if (area != null) {
				subIndicatorA = area.getIndicator();
				indValueType = area.getValueType();
				indScaleType = area.getScaleType();
				indCode = area.getIndCode();
				// autoSelect is off during updateParamSelection, because it would otherwise call
				// selectParam for the same button again.
				autoSelect = false;
				updateParamSelection();
				autoSelect = true;
				indPager.setCurrentItem(selectedIndex2);
			}
		}
		// Scrolls only forward and never for the first button, so a button already in view does
		// not jump the row back.
		if (scrollPanel != null && paramIndex > 0 && scrollOffset2 < wipeOutSize) {
			scrollPanel.scrollToOffset(wipeOutSize);
			scrollOffset2 = wipeOutSize;
		}
	}

	/**
	 * Relabels the visible page's axis from priceRangeView, then gives every page the new label
	 * width and refreshes it, so pages swiped in later match.
	 */
	void refreshIndicatorAreas(float labelWidth) {
		if (indAreas != null) {
			CTrlPicIndArea area = currentIndArea();
			if (area != null && priceRangeView != null) {
				fillArea(priceRangeView, area.getValueType(), area);
				area.invalidate();
			}
			int size = indAreas.size();
			for (int i = 0; i < size; i++) {
				CTrlPicIndArea item = (CTrlPicIndArea) indAreas.get(i);
				if (item != null) {
					item.setLabelWidth(labelWidth);
					item.refresh();
				}
			}
		}
	}

	/**
	 * Pushes the current bars, price range, bar width, main overlay, period and expired state into
	 * the price chart view, and the volume indicator into the volume view, then redraws both. The
	 * views are looked up on first use.
	 */
	void refreshPicHis(float priceRange) {
		if (null == picHisArea) {
			bindViews();
		}
		if (null != picHisArea) {
			picHisArea.refresh();

			picHisArea.setLabelWidth(priceRange);
			picHisArea.setRecords(records);

			picHisArea.setPriceRange(this.priceRange);
			picHisArea.setBarWidth((float) barWidth);

			picHisArea.setMainIndicator(mainIndicatorData);

			// The chart area receives mode 3 and the volume area mode 1.
			picHisArea.setMode(3);

			picHisArea.setChartType(chartType);
			picHisArea.setExtraParam(extraParam);
			picHisArea.setPeriod(period);

			picHisArea.setExpired(expired);

			picHisArea.setExpiredMessages(new String[] {
					"特色功能已过期，咨询400-000-0000", "过期" });
			if (null != indVolumnArea) {
				indVolumnArea.setIndicator(subIndicatorB);
				indVolumnArea.refresh();
				indVolumnArea.setMode(1);
				indVolumnArea.invalidate();
			}

			// Axis labels are refreshed after the views have their new data.
			refreshIndData();
			picHisArea.invalidate();
		}
	}

	/**
	 * Switches the visible parameter group by tab text. The 主力 tab shows group2, 常用 shows group1,
	 * and 经典 shows group3.
	 */
	void selectGroupTab(View view) {
		// Tabs are told apart by their text, so the labels set in initParamLayout must match these
		// strings exactly.
		final TextView tv = (TextView) view;
		view.setSelected(true);
		if (tv.getText().equals("主力")) {
			if (group1Tab != null) {
				group1Tab.setSelected(false);
			}
			if (group3Tab != null) {
				group3Tab.setSelected(false);
			}
			View group1 = findViewById(R.id.group1);
			if (group1 != null) {
				// Hides the whole subtree, not just the container, so hidden buttons cannot keep
				// focus or take clicks.
				setChildrenVisibility(group1, View.GONE);
			}
			View group2 = findViewById(R.id.group2);
			if (group2 != null) {
				setChildrenVisibility(group2, View.VISIBLE);
				group2.setSelected(true);
			}
			View group3 = findViewById(R.id.group3);
			if (group3 != null) {
				setChildrenVisibility(group3, View.GONE);
			}
		} else if (tv.getText().equals("常用")) {
			if (group2Tab != null) {
				group2Tab.setSelected(false);
			}
			if (group3Tab != null) {
				group3Tab.setSelected(false);
			}
			View group1 = findViewById(R.id.group1);
			if (group1 != null) {
				setChildrenVisibility(group1, View.VISIBLE);
				group1.setSelected(true);
			}
			View group2 = findViewById(R.id.group2);
			if (group2 != null) {
				setChildrenVisibility(group2, View.GONE);
			}
			View group3 = findViewById(R.id.group3);
			if (group3 != null) {
				setChildrenVisibility(group3, View.GONE);
			}
		} else if (tv.getText().equals("经典")) {
			if (group1Tab != null) {
				group1Tab.setSelected(false);
			}
			if (group2Tab != null) {
				group2Tab.setSelected(false);
			}
			View group3 = findViewById(R.id.group3);
			if (group3 != null) {
				setChildrenVisibility(group3, View.VISIBLE);
				group3.setSelected(true);
			}
			View group2 = findViewById(R.id.group2);
			if (group2 != null) {
				setChildrenVisibility(group2, View.GONE);
			}
			View group1 = findViewById(R.id.group1);
			if (group1 != null) {
				setChildrenVisibility(group1, View.GONE);
			}
		}
	}

	/**
	 * Sets the visibility of a group and of every view below it, depth first.
	 */
	private void setChildrenVisibility(View view, int visibility) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.setVisibility(visibility);
			for (int i = 0; i < group.getChildCount(); i++) {
				setChildrenVisibility(group.getChildAt(i), visibility);
			}
		} else {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Looks up the chart, volume, pop-up, zoom and time-axis views by id and wires their callbacks
	 * back to this block. Each view may be missing, and a missing one is skipped. refreshPicHis
	 * calls this again while picHisArea is still null.
	 */
	protected void bindViews() {
		picHisArea = (CTrlPichisArea) findViewById(R.id.e_pichis_content);
		if (null != picHisArea) {
			picHisArea.setLabelWidth(measureLabelWidth());
			picHisArea.setRecords(records);
		}
		indVolumnArea = (CTrlPicIndArea) findViewById(R.id.e_picind_volumn);
		if (null != indVolumnArea) {
			indVolumnArea.setLabelWidth(measureLabelWidth());
			indVolumnArea.setIndicator(subIndicatorB);
		}
		CTrlPicPopArea popframe = (CTrlPicPopArea) findViewById(R.id.e_pic_up_frame);
		if (null != popframe) {
			// The pop-up and zoom listeners get the views they act on at creation time, so
			// rebinding makes new listeners.
			popframe.setCallback(new PopupAreaCallback(this, popframe));
		}
		ImageView out = (ImageView) findViewById(R.id.c_zoom_out);
		ImageView in = (ImageView) findViewById(R.id.c_zoom_in);
		if (null != out) {
			out.setOnClickListener(new ZoomOutClickListener(this, out, in));
		}
		if (null != in) {
			in.setOnClickListener(new ZoomInClickListener(this, out, in));
		}
		bottomTime = (CTrlPicBottomTime) findViewById(R.id.e_pic_time);
		if (null != bottomTime) {
			bottomTime.setCallback(new BottomTimeCallback(this));
		}
	}

	/**
	 * indCodes is group1Codes followed by group2Codes when data is ready and is neither fund nor
	 * index, otherwise group2Codes alone, then group3Codes: 30 or 24 entries. Button tags and pager pages index into
	 * this array. Rebuild it before initParamLayout and initIndPager.
	 */
	private void initParamCodes() {
		int len1 = group1Codes.length;
		int len2 = group2Codes.length;
		boolean special = false;
		// Funds and indices never get the fund-flow group.
		if (dataState.isFund() || dataState.isIndex()) {
			special = true;
		}
		if (isDataReady() && special == false) {
			int len = len1 + len2 + group3Codes.length;
			indCodes = new byte[len];
			indIndexes = new int[len];
			for (int i = 0; i < len; i++) {
				if (i < len1) {
					indCodes[i] = group1Codes[i];
				} else if (i >= len1 && i < len1 + len2) {
					indCodes[i] = group2Codes[i - len1];
				} else if (i < len) {
					indCodes[i] = group3Codes[i - len1 - len2];
				}
				// indIndexes is the identity map, one entry per code.
				indIndexes[i] = i;
			}
		} else {
			int len = group3Codes.length + len2;
			indCodes = new byte[len];
			indIndexes = new int[len];
			for (int i = 0; i < len; i++) {
				if (i < len2) {
					indCodes[i] = group2Codes[i];
				} else if (i < len) {
					indCodes[i] = group3Codes[i - len2];
				}
				indIndexes[i] = i;
			}
		}
	}

	/**
	 * Rebuilds the indicator pager with one inflated page per indCodes entry. Each page gets the
	 * indicator object for its code, an overlay flag, a value type and its page index, and starts
	 * with three zero axis labels. Without codes or without the pager view in the layout, it does
	 * nothing more.
	 */
	private void initIndPager() {
		if (null != indCodes && (indCodes.length != 0)) {
		} else {
			return;
		}
		if (null != indAreas && indAreas.size() > 0) {
			// Old pages are dropped so page numbers stay aligned with the rebuilt indCodes.
			indAreas.clear();
		}
		int len = indCodes.length;
		int[] layout_res = new int[len];

		indPager = (ViewPager) findView(R.id.ind_pager);

		if (null != indPager) {

			// The context must be an Activity, because its layout inflater is used.
			Activity activity = (Activity) getContext();
			inflater = activity.getLayoutInflater();

			for (int i = 0; i < len; i++) {
				layout_res[i] = (R.layout.cstock_goods_ind);
			}

			for (int i = 0; i < layout_res.length; i++) {
				final CTrlPicIndArea area = (CTrlPicIndArea) inflater.inflate(
						layout_res[i], null);

				Indicator s = null;
				// Each code from 2 to 32 gets its own Indicator subclass; any other code leaves
				// the page without an indicator.
				switch (indCodes[i]) {
				case 2:
					s = new Indicator2(this);
					break;
				case 3:
					s = new Indicator3(this);
					break;
				case 4:
					s = new Indicator4(this);
					break;
				case 5:
					s = new Indicator5(this);
					break;
				case 6:
					s = new Indicator6(this);
					break;
				case 7:
					s = new Indicator7(this);
					break;
				case 8:
					s = new Indicator8(this);
					break;
				case 9:
					s = new Indicator9(this);
					break;
				case 10:
					s = new Indicator10(this);
					break;
				case 11:
					s = new Indicator11(this);
					break;
				case 12:
					s = new Indicator12(this);
					break;
				case 13:
					s = new Indicator13(this);
					break;
				case 14:
					s = new Indicator14(this);
					break;
				case 15:
					s = new Indicator15(this);
					break;
				case 16:
					s = new Indicator16(this);
					break;
				case 17:
					s = new Indicator17(this);
					break;
				case 18:
					s = new Indicator18(this);
					break;
				case 19:
					s = new Indicator19(this);
					break;
				case 20:
					s = new Indicator20(this);
					break;
				case 21:
					s = new Indicator21(this);
					break;
				case 22:
					s = new Indicator22(this);
					break;
				case 23:
					s = new Indicator23(this);
					break;
				case 24:
					s = new Indicator24(this);
					break;
				case 25:
					s = new Indicator25(this);
					break;
				case 26:
					s = new Indicator26(this);
					break;
				case 27:
					s = new Indicator27(this);
					break;
				case 28:
					s = new Indicator28(this);
					break;
				case 29:
					s = new Indicator29(this);
					break;
				case 30:
					s = new Indicator30(this);
					break;
				case 31:
					s = new Indicator31(this);
					break;
				case 32:
					s = new Indicator32(this);
					break;
				default:
					s = null;
					break;
				}
				area.setIndicator(s);
				boolean isInd = false;
				// Overlay flag: true for codes 2, 4, 5, 6, 13 to 17 and 30 to 32, false for every
				// other code.
				switch (indCodes[i]) {
				case 2:
					isInd = true;
					break;
				case 3:
					isInd = false;
					break;
				case 4:
					isInd = true;
					break;
				case 5:
					isInd = true;
					break;
				case 6:
					isInd = true;
					break;
				case 7:
					isInd = false;
					break;
				case 8:
					isInd = false;
					break;
				case 9:
					isInd = false;
					break;
				case 10:
					isInd = false;
					break;
				case 11:
					isInd = false;
					break;
				case 12:
					isInd = false;
					break;
				case 13:
					isInd = true;
					break;
				case 14:
					isInd = true;
					break;
				case 15:
					isInd = true;
					break;
				case 16:
					isInd = true;
					break;
				case 17:
					isInd = true;
					break;
				case 18:
					isInd = false;
					break;
				case 19:
					isInd = false;
					break;
				case 20:
					isInd = false;
					break;
				case 21:
					isInd = false;
					break;
				case 22:
					isInd = false;
					break;
				case 23:
					isInd = false;
					break;
				case 24:
					isInd = false;
					break;
				case 25:
					isInd = false;
					break;
				case 26:
					isInd = false;
					break;
				case 27:
					isInd = false;
					break;
				case 28:
					isInd = false;
					break;
				case 29:
					isInd = false;
					break;
				case 30:
					isInd = true;
					break;
				case 31:
					isInd = true;
					break;
				case 32:
					isInd = true;
					break;
				default:
					isInd = false;
					break;
				}
				area.setOverlay(isInd);
				short range_type = 5;
				// Value type per code, used later as the label format in fillArea and the title
				// format in drawTitle. Code 2 maps to 27; codes 3 to 7 and 29 map to -100; 8 to
				// -101; 9 to -102; the remaining listed codes to -103; unknown codes to 5.
				switch (indCodes[i]) {
				case 2:
					range_type = 27;
					break;
				case 3:
					range_type = -100;
					break;
				case 4:
					range_type = -100;
					break;
				case 5:
					range_type = -100;
					break;
				case 6:
					range_type = -100;
					break;
				case 7:
					range_type = -100;
					break;
				case 8:
					range_type = -101;
					break;
				case 9:
					range_type = -102;
					break;
				case 10:
					range_type = -103;
					break;
				case 11:
					range_type = -103;
					break;
				case 12:
					range_type = -103;
					break;
				case 13:
					range_type = -103;
					break;
				case 14:
					range_type = -103;
					break;
				case 15:
					range_type = -103;
					break;
				case 16:
					range_type = -103;
					break;
				case 17:
					range_type = -103;
					break;
				case 18:
					range_type = -103;
					break;
				case 19:
					range_type = -103;
					break;
				case 20:
					range_type = -103;
					break;
				case 21:
					range_type = -103;
					break;
				case 22:
					range_type = -103;
					break;
				case 23:
					range_type = -103;
					break;
				case 24:
					range_type = -103;
					break;
				case 25:
					range_type = -103;
					break;
				case 26:
					range_type = -103;
					break;
				case 27:
					range_type = -103;
					break;
				case 28:
					range_type = -103;
					break;
				case 29:
					range_type = -100;
					break;
				case 30:
					range_type = -103;
					break;
				case 31:
					range_type = -103;
					break;
				case 32:
					range_type = -103;
					break;
				default:
					range_type = 5;
					break;
				}
				area.setValueType(range_type);
				area.setIndCode(indCodes[i]);
				area.setPageIndex(i);

				area.setLabelWidth(measureLabelWidth());
				area.refresh();

				// Three zero labels fill the axis until the first range is computed.
				fillArea(new long[3], area.getValueType(), area);
				indAreas.add(area);
			}
			// The adapter is built on indAreas, so pager pages and indCodes indexes coincide.
			indAdapter = new ListPagerAdapter(indAreas);
			indPager.setAdapter(indAdapter);

			indPager.requestLayout();

			// The dot indicator and the pager share one listener, so swiping and tapping the dots
			// update the selection the same way.
			CBlockPageIndicator indexView = (CBlockPageIndicator) findView(R.id.e_pichis_indicator);
			if (null != indexView) {
				indexView.setPager(indPager);
				IndicatorPageListener pageListener = new IndicatorPageListener(this);
				indexView.setListener(pageListener);
				indPager.setOnPageChangeListener(pageListener);
			}
		}

	}

	/**
	 * Opens or closes the trial-price panel and flips the arrow icon on its parent's button. It
	 * then re-runs onDrawExtra with the last canvas, because that method hides the volume band
	 * while the panel is open in non-fullscreen mode.
	 */
	final void toggleTestPriceArea() {
		ViewGroup testArea = (ViewGroup) findViewById(R.id.testpricearea_his);
		if (null != testArea) {
			final boolean closedTest = testArea.getVisibility() == View.GONE;
			testArea.setVisibility(closedTest ? View.VISIBLE : View.GONE);
			ViewGroup updown = (ViewGroup) testArea.getParent();
			if (updown != null) {
				TextView btn = (TextView) updown
						.findViewById(R.id.e_upanddown_area_btn);
				if (btn != null) {
					btn.setCompoundDrawablesWithIntrinsicBounds(
							0,
							closedTest ? R.drawable.expandup
									: R.drawable.expanddown, 0, 0);
				}
			}
			onDrawExtra(drawCanvas);
			invalidate();
		}
	}

	/**
	 * Both the panel itself and the up/down button toggle the panel.
	 */
	private void bindToggleListeners() {
		ViewGroup testArea = (ViewGroup) findViewById(R.id.testpricearea_his);
		if (null != testArea) {
			testArea.setOnClickListener(new TestPriceAreaClickListener(this));
		}

		TextView v = (TextView) findViewById(R.id.e_upanddown_area_btn);
		if (null != v) {
			v.setOnClickListener(new UpDownButtonClickListener(this));
		}
	}

	/**
	 * Builds the three parameter rows from cstock_kline_param and replaces the contents of
	 * pind_area with them. It sets the tab texts the tab switcher matches on and attaches the
	 * scroll arrows. It ends by selecting the button for the current indicator.
	 */
	private void initParamLayout() {
		pindArea = (LinearLayout) findViewById(R.id.pind_area);
		pindArea.setBackgroundColor(Color.BLACK);
		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.hisbottombar_textsize));
		// Button widths come from sample strings: indWidth for the Chinese-labelled rows and
		// maWidth for the row of short Latin names.
		final int indWidth = (int) p.measureText("长虹长虹1");
		final int maWidth = (int) p.measureText("MACD");
		if (null != pindArea) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup tmpl = (ViewGroup) layoutInflater.inflate(
					R.layout.cstock_kline_param, null);
			group1Layout = null;
			// For funds and indices group1Codes are not in indCodes, so the tags below must not be
			// offset.
			final boolean skipped = dataState.isIndex() || dataState.isFund();
			if (tmpl != null) {
				group1Layout = (LinearLayout) tmpl
						.findViewById(R.id.group1_KLineParam);
				if (group1Layout != null) {
					String[] groupName = { "VOL", "MACD", "KDJ", "RSI", "WR",
							"VR", "DMI", "DMA", "TRIX", "BRAR", "CR", "OBV",
							"ASI", "EMV", "CCI", "ROC", "MTM", "PSY", "SAR",
							"BOLL", "FSL" };
					for (int i = 0; i < groupName.length; i++) {
						TextView tv = new TextView(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.width = maWidth;
						params.gravity = Gravity.CENTER;
						// The tag is the index into indCodes. With the fund-flow group present the
						// offset is 6, so VOL gets tag 6, which is indCodes[6] = group2Codes[0] =
						// 2. Without the group, VOL gets tag 0, which is the same code.
						tv.setTag(Integer.valueOf((isDataReady() && !skipped ? group1Codes.length
										: 0) + i));
						tv.setText(groupName[i]);
						tv.setLayoutParams(params);
						tv.setTextColor(Color.WHITE);
						tv.setTextSize(14);
						tv.setSelected(false);
						tv.setGravity(Gravity.CENTER);
						tv.setOnClickListener(new ParamClickListener(this));
						group1Layout.addView(tv);
					}
				}

				group2Layout = (LinearLayout) tmpl
						.findViewById(R.id.group2_KLineParam);
				if (isDataReady() && !skipped) {
					if (group2Layout != null) {
						String[] groupName = { "资金博弈", "大单比率", "资金流变", "筹码聚散",
								"超级资金", "散户资金" };
						for (int i = 0; i < groupName.length; i++) {
							TextView tv = new TextView(getContext(), null, 0);
							// Tags 0 to 5 point at group1Codes, which lead indCodes whenever this
							// row is built.
							tv.setTag(Integer.valueOf(i));
							tv.setText(groupName[i]);
							tv.setTextColor(Color.WHITE);
							tv.setTextSize(23);
							tv.setTextSize(14);
							tv.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							params.width = indWidth;
							params.gravity = Gravity.CENTER;
							tv.setLayoutParams(params);
							tv.setSelected(false);
							tv.setOnClickListener(new ParamClickListener(this));
							group2Layout.addView(tv);
						}
					}
				}
				group3Layout = (LinearLayout) tmpl
						.findViewById(R.id.group3_KLineParam);
				if (group3Layout != null) {
					String[] groupName = { "按部就班", "龙腾四海", "趋势顶底" };
					for (int i = 0; i < groupName.length; i++) {
						TextView tv = new TextView(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.width = indWidth;
						params.gravity = Gravity.CENTER;
						// The offset skips the fund-flow group when present and all 21
						// group2Codes; for example the first button gets 6 + 0 + 21 = 27, which is
						// indCodes[27] = 29.
						tv.setTag(Integer.valueOf((isDataReady() && !skipped ? group1Codes.length : 0) + i
								+ group2Codes.length));
						tv.setText(groupName[i]);
						tv.setLayoutParams(params);
						tv.setTextColor(Color.WHITE);
						tv.setTextSize(14);
						tv.setGravity(Gravity.CENTER);
						tv.setSelected(false);
						tv.setOnClickListener(new ParamClickListener(this));
						group3Layout.addView(tv);
					}
				}
				// Drops any previous rows, so repeated calls leave one set of buttons.
				pindArea.removeAllViews();
				pindArea.addView(tmpl);
				group1Tab = (TextView) findViewById(R.id.group_name_id_1);
				group1Tab.setTextSize(15);
				group1Tab.setText("常用");
				group1Tab.setSelected(true);
				group1Tab.setOnClickListener(new GroupTabClickListener(this));
				group2Tab = (TextView) findViewById(R.id.group_name_id_2);
				group2Tab.setTextSize(15);
				group2Tab.setText("主力");
				// Funds and indices hide the 主力 tab and its row. If the current indicator is one
				// of the unavailable fund-flow codes, code 3 is selected instead.
				if (dataState.isFund() || dataState.isIndex()) {
					group2Tab.setVisibility(View.GONE);
					ViewParent vp = group2Layout.getParent();
					if (vp != null && vp instanceof View) {
						((View) vp).setVisibility(View.GONE);
					}
					selectGroupTab(group1Tab);
					if (isMainForceCode()) {
						setIndicator((byte) 3);
					}
				}
				group2Tab.setOnClickListener(new GroupTabClickListener(this));
				group3Tab = (TextView) findViewById(R.id.group_name_id_3);
				group3Tab.setTextSize(15);
				group3Tab.setText("经典");
				group3Tab.setOnClickListener(new GroupTabClickListener(this));

				final TextView group1LeftArrow = (TextView) findViewById(R.id.group1_leftArrow);
				TextView group1RightArrow = (TextView) findViewById(R.id.group1_rightArrow);
				// Each row's parent must be a CHorizontalScrollView; the arrows are attached to
				// it.
				CHorizontalScrollView scrollPanel = ((CHorizontalScrollView) group1Layout
						.getParent());
				if (scrollPanel != null) {
					scrollPanel.setArrows(group1LeftArrow, group1RightArrow);
					group1LeftArrow.setSelected(true);
				}

				final TextView group2LeftArrow = (TextView) findViewById(R.id.group2_leftArrow);
				TextView group2RightArrow = (TextView) findViewById(R.id.group2_rightArrow);
				CHorizontalScrollView scrollPanel2 = ((CHorizontalScrollView) group2Layout
						.getParent());
				if (scrollPanel2 != null) {
					scrollPanel2.setArrows(group2LeftArrow, group2RightArrow);
					group2LeftArrow.setSelected(true);
				}

				final TextView group3LeftArrow = (TextView) findViewById(R.id.group3_leftArrow);
				group3RightArrow = (TextView) findViewById(R.id.group3_rightArrow);
				CHorizontalScrollView scrollPanel3 = ((CHorizontalScrollView) group3Layout
						.getParent());
				if (scrollPanel3 != null) {
					scrollPanel3.setArrows(group3LeftArrow, group3RightArrow);
					if (getStock().getOrientation() == 2) {
						group3LeftArrow.setSelected(false);
					} else {
						group3LeftArrow.setSelected(true);
					}
				}

				// The arrow listeners scroll by one button width: maWidth for the first two rows
				// and indWidth for the third.
				group1LeftArrow
						.setOnClickListener(new Group1LeftArrowListener(this,
								group1RightArrow, group1LeftArrow, maWidth));
				group1RightArrow
						.setOnClickListener(new Group1RightArrowListener(this,
								group1RightArrow, group1LeftArrow, maWidth));

				group2LeftArrow
						.setOnClickListener(new Group2LeftArrowListener(this,
								group2RightArrow, group2LeftArrow, maWidth));
				group2RightArrow
						.setOnClickListener(new Group2RightArrowListener(this,
								group2RightArrow, group2LeftArrow, maWidth));

				group3LeftArrow
						.setOnClickListener(new Group3LeftArrowListener(this,
								group3RightArrow, group3LeftArrow, indWidth));
				group3RightArrow
						.setOnClickListener(new Group3RightArrowListener(this,
								group3RightArrow, group3LeftArrow, indWidth));
				// Without ready data the 主力 tab and its row are removed from the template.
				if (isNotDataReady()) {
					tmpl.removeView(group2Tab);
					tmpl.removeView((ViewGroup) findView(R.id.group2));
				}
				updateParamSelection();
			}
		}

	}

	/**
	 * True when indCode is one of the fund-flow codes, which exist only for ready, non-fund,
	 * non-index data; callers use it to switch to code 3 or to StockUtils.sendLevel.
	 */
	private boolean isMainForceCode() {
		boolean ok = false;
		for (byte code : group1Codes) {
			if (indCode == code) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	/**
	 * Finds the button and tab for StockUtils.indCode, switches to that tab, and clicks the button
	 * when autoSelect is on. With no code set, it picks child defaultParamIndex, taken from the
	 * group2 row when data is ready. The result is always null, so callers use it only for its
	 * side effects.
	 */
	final TextView updateParamSelection() {
		TextView selectedGroupTab = (TextView) findView(R.id.group_name_id_1);
		TextView selectedParam = null;
		if (StockUtils.indCode > 0) {
			final boolean inGroup2 = indexOfByte(group2Codes,
					StockUtils.indCode) >= 0;
			final boolean inGroup1 = indexOfByte(group1Codes,
					StockUtils.indCode) >= 0;

			// A group2Codes code is searched in the group1_KLineParam row, because that row holds
			// the tags for that part of indCodes.
			if (inGroup2) {
				LinearLayout container = (LinearLayout) findView(R.id.group1_KLineParam);
				if (container != null && container.getChildCount() > 0) {
					for (int i = 0; i < container.getChildCount(); i++) {
						TextView param = (TextView) container.getChildAt(i);
						if (param != null
								&& ((Integer) param.getTag()).intValue() < indCodes.length
								&& indCodes[((Integer) param.getTag())
										.intValue()] == StockUtils.indCode) {
							selectedParam = param;
							break;
						}
					}
				}
			} else if (inGroup1) {
				// A fund-flow code selects the second tab and searches the group2_KLineParam row.
				selectedGroupTab = (TextView) findView(R.id.group_name_id_2);
				LinearLayout container = (LinearLayout) findView(R.id.group2_KLineParam);
				if (container != null && container.getChildCount() > 0) {
					for (int i = 0; i < container.getChildCount(); i++) {
						TextView param = (TextView) container.getChildAt(i);
						if (param != null
								&& indCodes[((Integer) param.getTag())
										.intValue()] == StockUtils.indCode) {
							selectedParam = param;
							break;
						}
					}
				}
			} else if (indexOfByte(group3Codes, StockUtils.indCode) >= 0) {
				selectedGroupTab = (TextView) findView(R.id.group_name_id_3);
				LinearLayout container = (LinearLayout) findView(R.id.group3_KLineParam);
				if (container != null && container.getChildCount() > 0) {
					for (int i = 0; i < container.getChildCount(); i++) {
						TextView param = (TextView) container.getChildAt(i);
						if (param != null
								&& indCodes[((Integer) param.getTag())
										.intValue()] == StockUtils.indCode) {
							selectedParam = param;
							break;
						}
					}
				}
			}
		} else {
			if (group1Layout != null && group1Layout.getChildCount() > defaultParamIndex) {
				selectedParam = (TextView) group1Layout.getChildAt(defaultParamIndex);
			} else {
				if (group1Layout != null && group1Layout.getChildCount() > 0) {
					selectedParam = (TextView) group1Layout.getChildAt(0);
				}
			}
			// When data is ready, the fund-flow row's default button replaces the one picked
			// above.
			if (isDataReady()) {
				if (group2Layout != null && group2Layout.getChildCount() > defaultParamIndex) {
					selectedParam = (TextView) group2Layout.getChildAt(defaultParamIndex);
				}
			}
		}
		if (selectedGroupTab != null) {
			selectGroupTab(selectedGroupTab);
		}

		if (selectedParam != null && autoSelect) {
			selectParam(selectedParam);
		}
		return null;
	}

	/**
	 * Copies priceTicks and visibleRangeView element by element into new long arrays. They become
	 * the labels of the price area in format 2 and of the volume area in format 27.
	 */
	private void refreshIndData() {
		if (priceTicks != null && picHisArea != null) {
			long values[] = new long[priceTicks.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = priceTicks[i];
			}
			fillArea(values, (short) 2, picHisArea);
		}
		if (visibleRangeView != null && indVolumnArea != null) {
			long acc[] = new long[visibleRangeView.length];
			for (int i = 0; i < acc.length; i++) {
				acc[i] = visibleRangeView[i];
			}
			fillArea(acc, (short) 27, indVolumnArea);
		}
	}

	/**
	 * Recomputes the bar count, the visible slice and the axis ranges. Visible bars = (chart width
	 * − minPrice + 1) / barWidth, e.g. (720 − 60 + 1) / 6 = 110, and the slice is the last 110
	 * records, or all of them if fewer. Only periodType 0 lets the main indicator widen the price
	 * range. A span under 30 with min*3/1000 above 30 lifts the top to min + 30, e.g. min 12000,
	 * max 12010 gives 12000..12030.
	 */
	final void computeVisibleRange() {
		long indMax = 100L;
		long indMin = 0L;
		// The orientation is refreshed first, because the label width and screen width below
		// depend on it.
		CStock.currentInstance.updateOrientation();
		minPrice = measureLabelWidth();
		maxPrice = drawRect.right;
		int count = records.size();

		visibleCount = (int) (getStock().getScreenWidth() - minPrice + 1.0F)
				/ barWidth;
		int low = count - visibleCount;
		if (low < 0) {
			low = 0;
		}

		PriceRecord record;
		int min = 0, max = 0;

		// max and min start from the first visible record, so earlier records never affect the
		// axis.
		for (int i = low; i < count; i++) {
			record = (PriceRecord) records.elementAt(i);
			if (i == low || max < record.high) {
				max = record.high;
			}
			min = i != low && min <= record.low ? min : record.low;
		}
		if (periodType == 0) {
			mainIndicatorData.computeRange(low, count);
			if (mainIndicatorData.rangeValid) {
				if (max < (int) mainIndicatorData.maxValue) {
					max = (int) mainIndicatorData.maxValue;
				}
				if (min > (int) mainIndicatorData.minValue) {
					min = (int) mainIndicatorData.minValue;
				}
			}
		}
		long volumeMax;
		long volumeMin;
		// Without a valid volume range the axis falls back to 0..100.
		if (subIndicatorB != null) {
			subIndicatorB.computeRange(low, count);
			if (subIndicatorB.rangeValid) {
				volumeMax = subIndicatorB.maxValue;
				volumeMin = subIndicatorB.minValue;
			} else {
				volumeMin = 0L;
				volumeMax = 100L;
			}
		} else {
			volumeMin = 0L;
			volumeMax = 100L;
		}
		// indMax and indMin keep their 0..100 defaults unless the lower indicator reports a valid
		// range.
		if (subIndicatorA != null) {
			subIndicatorA.computeRange(low, count);
			if (subIndicatorA.rangeValid) {
				indMax = subIndicatorA.maxValue;
				indMin = subIndicatorA.minValue;
			}
		}

		// keep a minimum span for high-priced records with a tiny range
		setPriceTicks(max - min < 30 && min * 3 / 1000 > 30 ? min + 30 : max, min);
		setPriceRange(indMax, indMin);
		setVisibleRange(volumeMax, volumeMin);

		getStock().getOrientation();
		// The label edges are recomputed because the ranges just set can change the label width.
		minPrice = measureLabelWidth();
		maxPrice = drawRect.right;
	}

	/**
	 * Restores DataHeader defaults and returns to the full bar chart mode.
	 */
	private void resetPeriodFlag() {
		DataHeader.resetDefaults();
		periodType = 0;
	}

	/**
	 * Prepares a fresh request: it marks a rebuild, syncs lastBarWidth, clears the header counts
	 * and the key window (so the next request asks for the whole range), and sets timeMode to 0.
	 * With clearAll the bars are dropped; otherwise they stay but lose their first four indicator
	 * values until the reply refills them.
	 */
	private void reloadRecords(boolean clearAll) {
		needRebuild = true;
		lastBarWidth = barWidth;
		barCountsA[0] = barCountsA[1] = barCountsA[2] = barCountsA[3] = barCountsA[4] = 0;
		if (records != null && clearAll) {
			records.removeAllElements();
		}

		super.clearData();
		timeMode = 0;
		barCountsC[0] = barCountsC[1] = barCountsC[2] = barCountsC[3] = -1;

		minKey = maxKey = 0;
		int count = records.size();

		for (int i = 0; i < count; i++) {
			PriceRecord r = (PriceRecord) records.elementAt(i);

			r.subValues[0] = r.subValues[1] = r.subValues[2] = r.subValues[3] = 0;
		}
		computeVisibleRange();
		bindToggleListeners();

		// Funds and indices cannot show the fund-flow codes, so they fall back to code 3.
		if ((dataState.isIndex() || dataState.isFund()) && isMainForceCode()) {
			setIndicator((byte) 3);
		}
	}

	/**
	 * Keeps the bars but clears their indicator values; dataLoaded false makes startNetwork send
	 * the request.
	 */
	void reloadAndRequest() {
		reloadRecords(false);
		resetState();
		dataLoaded = false;
		startNetwork();
	}

	/**
	 * Builds a key from the base name, chartType, period, indCode, barWidth, both parameter
	 * counts, every parameter of the main overlay and then the lower indicator, the cursor
	 * position and the price-period value. The fields are joined without separators; for example
	 * 1, 0, 2, 6, 2, 0 with parameters 12 and 26 give "102620-12-26" before the last two values.
	 */
	@Override
	public final String getBlockName() {
		int count1 = subIndicatorA == null || subIndicatorA.getParams() == null ? 0
				: subIndicatorA.getParams().length;
		int count2 = mainIndicatorData == null
				|| mainIndicatorData.getParams() == null ? 0 : mainIndicatorData.getParams().length;
		StringBuffer extraConfig = new StringBuffer();

		if (count2 > 0) {
			short[] nums2 = mainIndicatorData.getParams();
			for (int i = 0; i < count2; i++) {
				extraConfig.append("-" + nums2[i]);
			}
		}
		if (count1 > 0) {
			short[] nums = subIndicatorA.getParams();
			for (int i = 0; i < count1; i++) {
				extraConfig.append("-" + nums[i]);
			}
		}

		return super.getBlockName()
				+ chartType
				+ period
				+ indCode
				+ barWidth
				+ count1
				+ count2
				+ extraConfig.append(StockUtils.cursorPosition)
						.append(pricePeriodType.getValue()).toString();
	}

	/**
	 * Sets the title from periodType, chartType and indCode. Without a name it uses the formatted
	 * code, or the alias when there is one.
	 */
	@Override
	public final void onRefresh() {
		if (dataState == null || dataState.name == null || dataState.name.length() == 0) {
			if (dataState != null) {
				PriceText priceText = new PriceText(paint);
				priceText.mode = 0;
				priceText.goodsId = dataState.code;
				priceText.refPrice = dataState.date;
				priceText.format = -2;
				priceText.value = dataState.code;
				String code = priceText.getText();

				if (dataState.hasAlias()) {
					code = dataState.alias;
				}

				if (periodType == 0) {
					if (chartType == 0) {
						if (indCode == 9) {
							setTitleText("资金博弈-" + code);
						} else if (indCode == 10) {
							setTitleText("大单比率-" + code);
						} else if (indCode == 8) {
							setTitleText("资金流变-" + code);
						} else if (indCode == 12) {
							setTitleText("超级资金-" + code);
						} else if (indCode == 11) {
							setTitleText("筹码聚散-" + code);
						} else {
							setTitleText("操盘线-" + code);
						}
					} else {
						setTitleText("K线-" + code);
					}
				} else {
					setTitleText("净值曲线-" + code);
				}
			}
		} else {
			if (periodType == 0) {
				if (chartType == 0) {
					if (indCode == 9) {
						setTitleText("资金博弈-" + dataState.name);
					} else if (indCode == 10) {
						setTitleText("大单比率-" + dataState.name);
					} else if (indCode == 8) {
						setTitleText("资金流变-" + dataState.name);
					} else if (indCode == 12) {
						setTitleText("超级资金-" + dataState.name);
					} else if (indCode == 11) {
						setTitleText("筹码聚散-" + dataState.name);
					} else {
						setTitleText("操盘线-" + dataState.name);
					}
				} else {
					setTitleText("K线-" + dataState.name);
				}
			} else {
				setTitleText("净值曲线-" + dataState.name);
			}
		}
	}

	@Override
	public final boolean onSwitchEnd() {
		// Defaults are reset first; both branches then defer to the base class, and the result is
		// always true.
		DataHeader.resetDefaults();
		if (DataHeader.isFund((long) dataState.code)) {
			super.onSwitchEnd();
		} else {
			super.onSwitchEnd();
		}

		return true;
	}

	/**
	 * Maps an x coordinate to a bar index on the current page, the inverse of indexToX. With
	 * minPrice 60 and barWidth 6, x 123 gives 10.
	 */
	@Override
	protected final float priceToX(float x) {
		return (x - barWidth / 2 - minPrice) / barWidth;
	}

	/**
	 * Updates the title and shows the block, then sends the request only when dataLoaded is false,
	 * behind a progress dialog created on first use.
	 */
	@Override
	public final void startNetwork() {
		onRefresh();
		onShow();
		resetState();

		if (!dataLoaded) {
			if (progressDialog == null) {
				initProgress();
			}

			progressDialog.setMessage("正在请求数据...");
			progressDialog.show();
			requestData();
		}
	}

	/**
	 * Sets the volume axis by range type. Type 0 uses the base behaviour. Type 1 draws with the
	 * top padded by expandUpper but labels the unpadded range. Type 2 uses the padded range for
	 * both. Without a volume indicator nothing changes.
	 */
	@Override
	protected final void setVisibleRange(long max, long min) {
		if (subIndicatorB == null) {
			return;
		}

		switch (subIndicatorB.getRangeType()) {
		case 0:
			super.setVisibleRange(max, min);
			break;

		case 1:
			visibleRange = expandUpper(max, min);
			visibleRangeView = splitRange(max, min);
			break;

		case 2:
			visibleRange = expandUpper(max, min);
			visibleRangeView = visibleRange;
			break;
		}
	}

	@Override
	protected final void onDrawExtra(Canvas canvas) {
		ViewGroup testArea = (ViewGroup) findView(R.id.testpricearea_his);
		if (null != testArea) {
			// The volume band is hidden while the trial-price panel is open outside fullscreen;
			// orientation 2 hides it in every case.
			if (!getStock().isFullScreen()) {
				if (testArea.getVisibility() != View.GONE) {
					setGridVisible(false);
				} else {
					setGridVisible(true);
				}
			} else {
				setGridVisible(true);
			}
		}
		if (getStock().getOrientation() == 2) {
			setGridVisible(false);
		}
		drawCanvas = canvas;
		// The ranges are recomputed on every draw before the base class draws.
		computeVisibleRange();
		super.onDrawExtra(canvas);
		final int count = records.size();
		if (maxPrice == 0) {
			maxPrice = drawRect.right;
		}

		// visibleCount here uses the drawing width minus 2 rather than the screen width, and
		// pageOffset is the first bar on screen. Example: 300 bars, maxPrice 720, minPrice 60 and
		// barWidth 6 give 109 bars and offset 191.
		visibleCount = (int) (maxPrice - 2 - minPrice)
				/ barWidth;
		pageOffset = count - visibleCount;
		if (pageOffset < 0) {
			pageOffset = 0;
		}
	}

	/**
	 * Draws the cursor's vertical line in the target area, from its content top to its bottom,
	 * when a single cursor sits on the current page.
	 */
	public final void drawSelectionLine(Canvas canvas,
			CTrlPicAreaAbstract target, int count) {
		if (isMultiSelect() == true) {
			return;
		}
		Paint p = new Paint();
		if (selectedIndex >= pageOffset && selectedIndex < count) {
			float x = indexToX(selectedIndex - pageOffset);
			p.setColor(StockUtils.cursorColor);
			p.setAntiAlias(false);

			float top = target.getPaddingTop();
			canvas.drawLine(x, target.getContentTop() + top, x,
					target.getBottom(), p);
		}
	}

	/**
	 * Attaches to a parent block, selects the indicator, takes the period from
	 * StockUtils.orderType and drops all bars.
	 */
	public final void setBlockAndType(final CBlock block, byte type) {
		parentBlock = block;
		loaded = true;

		setIndicator(type);

		period = (byte) StockUtils.orderType;
		reloadRecords(true);
	}

	public final void setPricePeriodType(QueryType pricePeriodType) {
		this.pricePeriodType = pricePeriodType;
	}

	/**
	 * Writes the request body. The field order is the wire format, and getDataLength must add up
	 * the same bytes. An exception leaves a partly written stream and is not reported.
	 */
	@Override
	public final void writeState(DataOutputStream out) {
		try {
			out.writeInt(StockUtils.cursorPosition);

			if (CStock.currentInstance != null) {
				// The adjustment setting is loaded before StockUtils.sortOrder is read below.
				CStock.currentInstance.loadCfq();
			}
			// A non-zero sortOrder is always sent; only when it is 0 and differs from
			// pricePeriodType is that type's value sent.
			if ((pricePeriodType.getValue() == StockUtils.sortOrder)) {
				out.writeByte(StockUtils.sortOrder);
			} else if (StockUtils.sortOrder != 0) {
				out.writeByte(StockUtils.sortOrder);
			} else {
				out.writeByte(pricePeriodType.getValue());
			}
			out.writeInt(dataState.code);
			out.writeByte(timeScale);
			out.writeByte(timeMode);

			out.writeInt(dataState.sequenceA.intValue());
			out.writeInt(dataState.sequenceB.intValue());

			out.writeByte(periodType);
			out.writeByte(period);

			// Bars requested = screen width / lastBarWidth, for example 720 / 6 = 120.
			out.writeShort((short) (getStock().getScreenWidth() / lastBarWidth));

			int firstDate = 0, lastDate = 0;
			// An empty list sends keys 0 and 0.
			if (records.size() > 0) {
				firstDate = ((PriceRecord) records.firstElement()).key;
				lastDate = ((PriceRecord) records.lastElement()).key;
			}
			out.writeInt(firstDate);
			out.writeInt(lastDate);

			int mainDrawableTypes = 0;
			out.writeByte(mainDrawableTypes);

			// Only the full bar chart mode appends the indicator requests and the key window;
			// getDataLength counts the same branch.
			if (periodType == 0) {
				mainIndicatorData.writeRequest(out);

				StockUtils.clearCache();
				// subIndicatorB must already exist; setIndicator creates it.
				subIndicatorB.writeRequest(out);

				out.writeByte(indCode);

				if (subIndicatorA != null) {
					subIndicatorA.writeRequest(out);
				}
				out.writeInt(minKey);
				out.writeInt(maxKey);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Touches in the top-right icon band, and anything outside the upper price band, return true.
	 * Touches from minY down to ((3·minY + maxY) / 4) · 0.9 + 30 look for news near
	 * the touched bar and return false. Example: minY 20 and maxY 380 give a lower edge
	 * of 129.
	 */
	@Override
	protected final boolean isTouchHandled(float x, float y) {
		boolean ret = false;
		// The icon band is the right-most 50 px, from iconSize + 20 above minValue to 20 below it.
		if (y > minValue - iconSize - 20.0F && y < minValue + 20.0F
				&& x > rightEdge - 50 && x < rightEdge) {
			ret = true;
		} else if (!(y > (minY * 3.0F + maxY) / 4.0F * 0.9 + 30.0)
				&& !(y < minY)) {
			// Touched bar = priceToX(x) + pageOffset; for example x 123 with minPrice 60, barWidth
			// 6 and pageOffset 191 gives bar 201.
			int index = (int) priceToX(x) + pageOffset;
			NewsArticle article = null;
			if (records != null && index < records.size()) {
				PriceRecord r;
				// look for news around the touched record
				for (int i = 0; i < 3; i++) {
					// Distances 0, 1 and 2 are tried, the later bar first at each distance; the
					// first article found wins.
					if (records == null || index + i >= records.size()) {
						break;
					}
					if (index + i < records.size() && index + i >= 0) {
						r = (PriceRecord) records.elementAt(index + i);
						if (r.news != null) {
							article = r.news;
							break;
						}
					}
					if (index - i >= 0 && index - i < records.size()) {
						r = (PriceRecord) records.elementAt(index - i);
						if (r.news != null) {
							article = r.news;
							break;
						}
					}
				}
			}
			// The news dialog opens on the article whose timestamp matches, or on the first
			// article.
			if (article != null && MainController.instance.currentBlock != null) {
				infoText = new CBlockInfoText(getContext());
				int newsCount = (dataState.newsArticles == null ? 0
						: dataState.newsArticles.length);
				int cursor = 0;
				if (article != null && newsCount > 0) {
					for (int i = 0; i < newsCount; i++) {
						if (dataState.newsArticles[i].timestamp == article.timestamp) {
							cursor = i;
							break;
						}
					}
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				infoText.setLayoutParams(params);
				infoText.setOrientation(LinearLayout.VERTICAL);
				infoText.loadArticles(parentBlock, dataState.newsArticles,
						cursor, "个股新闻");
				infoText.article = article;
				infoText.dataState = dataState;
				infoText.content = article.content;
				infoText.clearData();
				infoText.setPopupMode(true);
				BlockUtils.showAsDialog(infoText);

			}
		} else {
			ret = true;
		}

		return ret;
	}

	@Override
	protected final boolean isOptionChecked(int type, byte code) {
		// True only when both the chart type and the indicator code match.
		return (chartType == type) && (indCode == code);
	}

	/**
	 * Copies the view state from another CBlockPicHis, but only when the base copy succeeds.
	 */
	@Override
	public final boolean copyFrom(CBlock block) {
		boolean ok = false;

		if (block instanceof CBlockPicHis) {
			ok = super.copyFrom(block);
		}

		if (ok) {
			scrollOffset2 = ((CBlockPicHis) block).scrollOffset2;
			// The copied scroll offset is applied by the next onDraw, once the rows exist.
			needRestoreScroll = true;

			// This call drops this block's own bars; the other block's list is assigned only
			// afterwards, so the shared list is not cleared.
			setBlockAndType(block.parentBlock, ((CBlockPicHis) block).indCode);
			chartType = ((CBlockPicHis) block).chartType;
			// Overrides the period that setBlockAndType took from StockUtils.orderType.
			period = ((CBlockPicHis) block).period;
			selectedIndex2 = ((CBlockPicHis) block).selectedIndex2;
			initSubTitleBar();
			// A smaller lastBarWidth would make the next request too small for the copied width.
			if (lastBarWidth > barWidth) {
				lastBarWidth = barWidth;
			}
			// Both blocks now hold the same Vector.
			records = ((CBlockPicHis) block).records;
			timeMode = 0;
			super.updateViews();

			multiSelect = ((CBlockPicHis) block).multiSelect;
			selectedIndex = ((CBlockPicHis) block).selectedIndex;
			secondIndex = ((CBlockPicHis) block).secondIndex;
			if (multiSelect) {
				showStatistics(View.VISIBLE);
			}
		}

		return ok;
	}

	/**
	 * Decodes one reply. It is applied only when its code and period match the current ones. The
	 * flag byte gates each section: 4 is the body, 8 a new date and name, 0x80 expired, 0x40
	 * rebuild, 0x20 no indicator data, 0x10 retry, 2 stop. The function always returns true and
	 * posts PostRunnable, even after an exception.
	 */
	@Override
	public final boolean readData(DataInputStream in, SocketIOThread reqId) {
		try {
			int dateCode = in.readInt();
			// For ordinary stocks, volume-like values are stored times 100; indices, bonds, funds
			// and warrants keep the raw value.
			boolean drawByVolumn = !(DataHeader.isIndex(dateCode)
					|| DataHeader.isBondCode(dateCode)
					|| DataHeader.isFund((long) dateCode) || DataHeader.isWarrantCode(dateCode));
			byte thisPeriod = in.readByte();
			int unitFactor = 1;

			boolean oldRebuild = needRebuild;

			if (dateCode == dataState.code && thisPeriod == period) {
				// unitFactor is the default minute step between intraday bars; day, week and month
				// keep 1.
				switch (period) {
				case 100:
					unitFactor = 5;
					break;
				case 101:
					unitFactor = 15;
					break;
				case 102:
					unitFactor = 30;
					break;
				case 103:
					unitFactor = 60;
					break;
				}

				int flag = in.readByte();
				if (flag != 0) {
					if ((flag & 4) != 0) {

						if ((flag & 8) != 0) {
							timeScale = 0;
							dataState.date = in.readInt();
							dataState.name = StockUtils.readString(in);

							MainController.instance.currentBlock.dataState = dataState;
							// The title refresh is posted to the handler instead of being called
							// here.
							handler.post(new RefreshRunnable(this));
							StockUtils.addRecentIndex(dataState.code, dataState.name, "");
						}

						expired = (flag & 0x80) != 0;

						needRebuild = (flag & 0x40) != 0;

						// A rebuild flag that changed while bars already exist forces timeMode 0
						// further down.
						if (records.size() > 0 && oldRebuild != needRebuild) {
							oldRebuild = true;
						}

						if (expired || needRebuild) {
							extraParam = in.readInt();
						}

						// Each news entry is a date int followed by an id long; a negative count
						// ends decoding through the catch below.
						int newsCount = in.readInt();
						if (newsCount < 0) {
							throw new IOException("negative news count: " + newsCount);
						}
						ArrayList<NewsArticle> articles = new ArrayList<NewsArticle>();
						for (int i = 0; i < newsCount; i++) {
							int date = in.readInt();
							long id = in.readLong();
							articles.add(new NewsArticle(
									dataState.code, id, date, "", ""));
						}
						if (dataState != null) {
							dataState.newsArticles = null;
							dataState.newsArticles = articles.toArray(new NewsArticle[articles.size()]);
						}

						// flag bit 0x20: the records carry no indicator data
						boolean noIndicators = (flag & 0x20) != 0;
						BinaryReader reader = new BinaryReader(in);

						// A one-bit flag says whether the two sequence values follow.
						if ((byte) reader.readBits(1, true) == 1) {
							dataState.sequenceA = reader.readValue(
									BinaryReader.SEQUENCE_A, dataState.sequenceA);
							dataState.sequenceB = reader.readValue(
									BinaryReader.SEQUENCE_B, dataState.sequenceB);
						}
						barCountsA[0] = barCountsA[1] = barCountsA[2] = barCountsA[3] = barCountsA[4] = 0;
						barCountsB[0] = barCountsB[1] = barCountsB[2] = barCountsB[3] = barCountsB[4] = 0;
						barCountsC[0] = barCountsC[1] = barCountsC[2] = barCountsC[3] = 0;
						byte indType = 0;
						int indCount = 0;
						// The volume indicator contributes one more series than it has parameters.
						int mainIndCount = mainIndicatorData.getParams().length;
						int subIndCount = subIndicatorB.getParams().length + 1;

						if (!noIndicators) {
							// Each series has a presence bit followed by an optional count.
							for (int i = 0; i < mainIndCount; i++) {
								if ((byte) reader.readBits(1, true) != 0) {
									barCountsA[i] = reader.readValue(
											BinaryReader.COUNT, null, false);
								}
							}

							StockUtils.clearCache();

							for (int i = 0; i < subIndCount; i++) {
								if ((byte) reader.readBits(1, true) != 0) {
									barCountsB[i] = reader.readValue(
											BinaryReader.COUNT, null, false);
								}
							}
							// An 8-bit indicator type; 0 means no lower-indicator series.
							// Otherwise 3 bits hold the series count minus one, so 1 to 8.
							indType = (byte) reader.readBits(8, true);
							if (indType != 0) {
								indCount = reader.readBits(3, true) + 1;
								for (int i = 0; i < indCount; i++) {
									if ((byte) reader.readBits(1, true) != 0) {
										barCountsC[i] = reader.readValue(
												BinaryReader.COUNT, null, false);
									}
								}
							}
						}
						int barCount = reader.readValue(BinaryReader.COUNT, null, false);

						if (barCount > 0) {

							int volUnits;
							// One bit picks the scale, 1 or 10, for close, high, low, open and the
							// overlay values.
							if ((byte) reader.readBits(1, true) == 0) {
								volUnits = 1;
							} else {
								volUnits = 10;
							}

							short minute = 0;
							// Per-series previous values; after the first bar, values are decoded
							// as deltas from these.
							int recentMainValues[] = new int[5];
							SeriesData[] prevSecondaryIndicators = new SeriesData[5];
							SeriesData[] prevMainIndicators = new SeriesData[5];
							int prevClose = 0;
							int prevDate = 0;
							PriceRecord record;

							for (int i = 0; i < barCount; i++) {
								record = new PriceRecord(this);
								// Day, week and month keys come straight from the decoded date.
								// Minute keys are (packed date) * 10000 + minute, and the
								// minute counter restarts when the date changes. A set bit gives
								// an explicit minute step; a clear bit uses unitFactor.
								if (period < 100) {
									prevDate = reader.readValue(BinaryReader.DAY_DATE,
											new Integer(prevDate), false);
									// Day, week and month keys are dates like the ones
									// formatTimeLabel splits into month and day.
									record.key = StockUtils.addDaysToDate(prevDate);
								} else {
									int date = reader.readValue(BinaryReader.MINUTE_DATE,
											new Integer(prevDate), false);
									int fullDate = StockUtils.addDaysToDate(date);
									// A new date restarts the minute counter before this bar's
									// step is added.
									if (date != prevDate) {
										minute = 0;
									} else {
										date = prevDate;
									}
									minute = StockUtils.addHhmmTime(minute,
											(byte) reader.readBits(1, true) != 0
													? (short) reader.readValue(BinaryReader.MINUTE_STEP, null, false)
													: (short) unitFactor);
									// The date part counts (year-2000)*416 + month*32 + day, so the key stays in
									// int range after 2021 and keeps date order.
									record.key = ((fullDate / 10000 - 2000) * 416 + fullDate / 100 % 100 * 32
											+ fullDate % 100) * 10000 + minute;
									prevDate = date;
								}
								// a set bit means the record only updates indicator values
								byte update = (byte) reader.readBits(1, true);
								if (update == 0) {
									// The first bar's close is absolute and each later close is a
									// delta from the previous one; prevClose stays unscaled for
									// those deltas.
									if (i == 0) {
										prevClose = reader.readValue(BinaryReader.ABSOLUTE, null, false);
									} else {
										prevClose = reader.readValue(BinaryReader.DELTA,
												new Integer(prevClose), false);
									}
									record.close = prevClose * volUnits;
									// Outside the full bar mode each bar is flat at the decoded
									// close.
									if (periodType != 0) {
										record.low = prevClose;
										record.high = prevClose;
										record.open = prevClose;
									}

									// 方向
									byte rising = (byte) reader.readBits(1, true);
									if ((byte) reader.readBits(1, true) == 0) {
										record.direction = 2;
									} else {
										record.direction = 1;
									}
									if (rising == 0) {
										record.direction = (byte) -record.direction;
									}

									if (!noIndicators) {
										// A set bit means high, low and open follow: high and low
										// relative to the close, open relative to the low.
										// Otherwise the bar is flat at the close.
										if ((byte) reader.readBits(1, true) != 0) {
											record.high = reader.readValue(BinaryReader.RELATIVE,
													new Integer(prevClose), false) * volUnits;
											int low = reader.readValue(BinaryReader.RELATIVE,
													new Integer(prevClose), true);
											record.low = low * volUnits;
											record.open = reader.readValue(BinaryReader.RELATIVE,
													new Integer(low), false) * volUnits;
										} else {
											int close = record.close;
											record.low = close;
											record.high = close;
											record.open = close;
										}
										for (int j = 0; j < mainIndCount; j++) {
											int value;
											// The first bar's overlay values are relative to its
											// close; later ones are deltas from the previous bar's
											// value in the same series.
											if (i == 0) {
												value = reader.readValue(BinaryReader.RELATIVE,
														new Integer(prevClose), false);
											} else {
												value = reader.readValue(BinaryReader.DELTA,
														new Integer(recentMainValues[j]), false);
											}
											recentMainValues[j] = value;
											record.volumes[j] = value * volUnits;
										}

										StockUtils.clearCache();

										for (int j = 0; j < subIndCount; j++) {
											SeriesData vs = new SeriesData();
											if (i == 0) {
												vs = reader.readValue(BinaryReader.VOLUME, null);
												prevMainIndicators[j] = new SeriesData();
											} else {
												vs = reader.readValue(BinaryReader.VOLUME, prevMainIndicators[j]);
											}
											prevMainIndicators[j] = vs;
											if (drawByVolumn) {
												record.amounts[j] = vs.longValue() * 100L;
											} else {
												record.amounts[j] = vs.longValue();
											}
										}
									}
								}

								// The key window covers only records decoded with indicator data;
								// it is sent back by writeState.
								if (!noIndicators) {
									if (minKey == 0 || minKey > record.key) {
										minKey = record.key;
									}
									if (maxKey < record.key) {
										maxKey = record.key;
									}
									for (int j = 0; j < indCount; j++) {
										SeriesData vs = new SeriesData();
										// The first bar uses the *_FIRST encodings with no base;
										// later bars use *_NEXT, based on the same series'
										// previous value.
										if (i == 0) {
											if (indType == 2) {
												vs = reader.readValue(BinaryReader.VOLUME, null);
											} else if (indType == 3) {
												vs = reader.readValue(BinaryReader.MACD_VALUE, null);
											} else if (indType == 7) {
												vs = reader.readValue(BinaryReader.VR_FIRST, null);
											} else if (indType == 8 || indType == 9) {
												vs = reader.readValue(BinaryReader.FUND_FIRST, null);
											} else if (indType == 10
													|| indType == 11
													|| indType == 12
													|| indType == 32) {
												vs = reader.readValue(BinaryReader.FUND_FIRST, null);
											} else {
												vs = reader.readValue(BinaryReader.IND_FIRST, null);
											}

											prevSecondaryIndicators[j] = new SeriesData();
										} else {
											if (indType == 2) {
												vs = reader.readValue(BinaryReader.VOLUME, prevSecondaryIndicators[j]);
											} else if (indType == 3) {
												vs = reader.readValue(BinaryReader.MACD_VALUE, prevSecondaryIndicators[j]);
											} else if (indType == 7) {
												vs = reader.readValue(BinaryReader.VR_NEXT, prevSecondaryIndicators[j]);
											} else if (indType == 8 || indType == 9) {
												vs = reader.readValue(BinaryReader.FUND_NEXT, prevSecondaryIndicators[j]);
											} else if (indType == 10
													|| indType == 11
													|| indType == 12
													|| indType == 32) {
												vs = reader.readValue(BinaryReader.FUND_NEXT, prevSecondaryIndicators[j]);
											} else {
												vs = reader.readValue(BinaryReader.IND_NEXT, prevSecondaryIndicators[j]);
											}

										}

										if (indType == 2) {
											if (drawByVolumn) {
												record.subValues[j] = vs.longValue() * 100L;
											} else {
												record.subValues[j] = vs.longValue();
											}
										} else {
											record.subValues[j] = vs.longValue();
										}

										prevSecondaryIndicators[j] = vs;

										// Some types derive extra series from the decoded ones.
										// Type 3: third = (first − second)·2, so 120 and 100 give
										// 40. Type 4: third = 3·first − 2·second, so 160. Types
										// 22, 30 and 31 fill fixed reference levels.
										if (indType == 3) {

											record.subValues[2] = (record.subValues[0] - record.subValues[1]) * 2L;

										} else if (indType == 4) {
											record.subValues[2] = record.subValues[0] * 3L - record.subValues[1] * 2L;
										} else if (indType == 22) {
											record.subValues[1] = 100000L;
											record.subValues[2] = -100000L;
										} else if (indType == 30) {
											StockUtils.clearCache();

											record.subValues[1] = 20000L;
											record.subValues[2] = 50000L;
											record.subValues[3] = 80000L;
										} else if (indType == 31) {
											StockUtils.clearCache();
											record.subValues[6] = 90000L;
											record.subValues[5] = 80000L;
											record.subValues[4] = 20000L;
											record.subValues[3] = 10000L;
										}
									}
								}

								// A full bar is inserted in key order. An update-only bar copies
								// its indicator values onto the stored bar with the same key and
								// is dropped when no such bar exists.
								if (update == 0) {
									insertRecord(record);
								} else {
									int index = indexOfRecord(record);

									if (index >= 0) {
										PriceRecord r = (PriceRecord) records
												.elementAt(index);

										int limit = (r.subValues == null ? 0
												: r.subValues.length);
										for (int x = 0; x < limit; x++) {
											r.subValues[x] = record.subValues[x];
										}
									}
								}
							}
							// Each bar takes the first article whose rank equals its key; the
							// first bar also takes articles ranked before it, and the last bar
							// articles ranked after it.
							int count = records.size();
							for (int i = 0; i < count; i++) {
								PriceRecord r = (PriceRecord) records
										.elementAt(i);
								if (r == null)
									continue;
								for (int j = 0; j < newsCount; j++) {
									if (dataState.newsArticles[j].rank == r.key
											|| (i == 0 && r.key > dataState.newsArticles[j].rank)
											|| (i == count - 1 && r.key < dataState.newsArticles[j].rank)) {
										r.news = dataState.newsArticles[j];
										break;
									}
								}
							}
							PriceRecord r = (PriceRecord) records
									.lastElement();
							if (r != null) {
								dataState.latestPrice = r.close;
							}

						}
					}
					// Flag 0x10 asks for another round with timeMode 0. Otherwise timeMode becomes
					// 1, or stays 0 after a rebuild, and flag 2 stops the request.
					if ((flag & 0x10) != 0) {
						timeMode = 0;

						reqId.retryPending = true;
					} else {
						timeMode = 1;
						if (oldRebuild) {
							timeMode = 0;
						}

						if ((flag & 2) != 0) {
							reqId.stopped = true;
						}
					}
				}
				// Set only for a reply that matches the current code and period.
				dataLoaded = true;
			}
			// An expired indicator 2 schedules one delayed follow-up per process, through
			// fetchCounts slot 0.
			if (expired && chartType == 0 && periodType == 0 && dataState.enabled
					&& fetchCounts[0] < fetchLimits[0] && indCode == 2
					&& !StockUtils.skipFetch) {
				fetchCounts[0]++;
				handler.postDelayed(new FetchRunnable(this), 100L);
			}
			if (needRebuild && indCode >= 8 && dataState.enabled) {
				// Codes 8 to 12 use slots 1 to 5 and code 32 slot 6; any other code points past
				// the array and is skipped.
				int idx = indCode <= 12 ? indCode - 7 : fetchCounts.length;
				if (indCode == 32)
					idx = 6;
				if (idx < fetchCounts.length && idx < fetchLimits.length
						&& fetchCounts[idx] < fetchLimits[idx]) {
					fetchCounts[idx]++;
					int index = 0;
					if (indCode == 9) {
						index = 216;
					} else if (indCode == 10) {
						index = 217;
					} else if (indCode == 8) {
						index = 215;
					} else if (indCode == 12) {
						index = 221;
					} else if (indCode == 11) {
						index = 222;
					} else if (indCode == 32) {
						index = 223;
					}
					if (index != 0 && !StockUtils.skipFetch) {
						handler.postDelayed(new CodedFetchRunnable(this,
								index), 100L);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(new PostRunnable(this));
		return true;
	}

	@Override
	public final void updateViews() {
		super.updateViews();
	}

	/** Pushes the bars and ranges again to the chart areas and redraws them. */
	@Override
	public final void refresh() {
		// The ranges are recomputed first, so both refreshes use the same minPrice.
		computeVisibleRange();
		refreshIndicatorAreas(minPrice);
		refreshPicHis(minPrice);
		invalidate();
	}

	@Override
	public final int getDataLength() {
		// 27 fixed bytes: cursor 4, price period 1, code 4, timeScale 1, timeMode 1, two sequences
		// 8, periodType 1, period 1, bar count 2 and first key 4. The last key and the type byte
		// at the end add 4 and 1.
		int height = 27;

		if (periodType == 0) {
			height += mainIndicatorData.getRequestLength();

			StockUtils.clearCache();

			// The extra 1 is the indCode byte.
			height += subIndicatorB.getRequestLength() + 1;

			if (subIndicatorA != null) {
				height += subIndicatorA.getRequestLength();
			}

			// 8 bytes for minKey and maxKey.
			height += 8;
		}

		height += 4;

		height += 1;

		return height;
	}

	@Override
	public final short getRequestType() {
		return 21215;
	}

	@Override
	protected final void clearData() {
		// Clearing always drops the bars too.
		reloadRecords(true);
	}

	/**
	 * Loads with no parent block and indicator code 2.
	 */
	public final void loadContent() {
		setBlockAndType((CBlock) null, (byte) 2);
	}

	/**
	 * indCode·1000000 + period·1000, plus 4 for chartType 1; for example code 2, period 101 and
	 * chartType 1 give 2101004.
	 */
	public final int getPriceKey() {
		if (chartType == 1) {
			return indCode * 1000000 + period * 1000 + 4;
		} else {
			return indCode * 1000000 + period * 1000;
		}
	}

	/**
	 * value is key % 10000, so day keys show month/day like 3/15 and minute keys hour:minute like
	 * 9:35.
	 */
	protected final String formatTimeLabel(int value) {
		String str2 = null;

		if (period < 100) {
			str2 = String.valueOf(value / 100) + '/' + StockUtils.zeroPad(value % 100, 2);
		} else {
			str2 = String.valueOf(value / 100) + ':' + StockUtils.zeroPad(value % 100, 2);
		}
		return str2;
	}

	/**
	 * Sets the lower-indicator axis like setVisibleRange does for volume, but type 1 and 2 pad
	 * both ends through expandRange. Without a lower indicator nothing changes.
	 */
	@Override
	protected final void setPriceRange(long max, long min) {
		if (subIndicatorA == null) {
			return;
		}

		int priceType = subIndicatorA.getRangeType();
		switch (priceType) {
		case 0:
			super.setPriceRange(max, min);
			break;

		case 1:
			priceRange = expandRange(max, min);
			priceRangeView = splitRange(max, min);
			break;

		case 2:
			priceRange = expandRange(max, min);
			priceRangeView = priceRange;
			break;

		}
	}

	/**
	 * Draws the band titles for the cursor bar, or for the last bar when there is no cursor on the
	 * page. With a cursor it draws the line through all three bands and an info box of date,
	 * prices and change.
	 */
	@Override
	protected final void drawOverlay(Canvas canvas) {
		int count = records.size();
		int currIndex = count - 1;
		float y;

		if (selectedIndex >= pageOffset && selectedIndex < count) {
			currIndex = selectedIndex;
		}

		if (periodType == 0) {
			setTextSizeDp(paint, 12);
			// Each title is centred in the text gap above its band.
			y = (minY + areaTop - paint.ascent()) / 2 + paint.ascent() / 8;
			mainIndicatorData.drawTitle(canvas, drawRect.left + 2, y,
					currIndex, (short) 2);

			if (volumeVisible) {
				paint.setColor(StockUtils.grayColor);
				canvas.drawLine(0, volumeTop, (getRight() - 1), volumeTop, paint);

				y = (maxY + volumeTop - paint.ascent()) / 2 + paint.ascent() / 8;
				subIndicatorB.drawTitle(canvas, drawRect.left + 2,
						y, currIndex, (short) 27);
				y = (volumeBottom + minValue - paint.ascent()) / 2 + paint.ascent() / 8;
			} else {
				y = (maxY + minValue - paint.ascent()) / 2 + paint.ascent() / 8;
			}

			if (subIndicatorA != null) {
				subIndicatorA.drawTitle(canvas, drawRect.left + 2, y,
						currIndex, indValueType);
			}
		}

		if (selectedIndex >= pageOffset && selectedIndex < count) {
			float x = indexToX(selectedIndex - pageOffset);
			paint.setColor(StockUtils.cursorColor);
			paint.setAntiAlias(false);
			cursorVisible = true;
			canvas.drawLine(x, minY, x, maxY, paint);
			canvas.drawLine(x, 1 + volumeTop, x, volumeBottom, paint);
			canvas.drawLine(x, minValue, x, maxValue, paint);

			setTextSizeDp(paint, 13);
			float cursorWidth = minPrice - drawRect.left + 24, cursorLeft = minPrice;
			// show the info box on the side away from the cursor
			if (selectedIndex < (pageOffset + count) / 2) {
				cursorLeft = maxPrice - cursorWidth - 1;
			}
			float cursorTop = 1 + minY;
			// Six label/value pairs in full bar mode, three otherwise; each pair takes two text
			// lines of the box height.
			int items = periodType == 0 ? 6 : 3;

			paint.setAntiAlias(false);
			paint.setColor(StockUtils.boxColor ^ 0x3a000000);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(new RectF(cursorLeft, cursorTop - 1, cursorLeft
					+ cursorWidth, (-paint.ascent() - 0.8f) * 2 * items + cursorTop), 6, 6, paint);

			paint.setColor(StockUtils.cursorColor ^ 0x3a000000);
			paint.setStyle(Style.STROKE);
			canvas.drawRoundRect(new RectF(cursorLeft, cursorTop - 1, cursorLeft
					+ cursorWidth - 1, items * ((-paint.ascent() - 0.8f) * 2) + cursorTop), 6, 6, paint);

			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);

			float textTop = cursorTop - (paint.ascent() - 3), left = cursorLeft + 2;
			if (period < 100) {
				StockUtils.drawText(canvas, "日期", left, textTop, Align.LEFT,
						StockUtils.cursorColor, 13, paint);
			} else {
				StockUtils.drawText(canvas, "时间", left, textTop, Align.LEFT,
						StockUtils.cursorColor, 13, paint);
			}

			textTop -= paint.ascent() + 1.5f;
			float right = cursorLeft + cursorWidth - 1;
			PriceRecord record = (PriceRecord) records.elementAt(selectedIndex);
			StockUtils.drawText(canvas, formatTimeLabel(record.key % 10000),
					right, textTop, Align.RIGHT, StockUtils.cursorColor, 13, paint);

			textTop -= paint.ascent() + 1.5f;

			PriceText pricetext = new PriceText(paint);
			pricetext.goodsId = dataState.code;
			// The previous bar's close is the reference; the first bar uses its own open.
			if (selectedIndex > 0) {
				pricetext.refPrice = ((PriceRecord) records
						.elementAt(selectedIndex - 1))
						.close;
			} else {
				pricetext.refPrice = record.open;
			}
			pricetext.format = 0;

			if (periodType == 0) {
				StockUtils.drawText(canvas, "开盘", left, textTop,
						Align.LEFT, StockUtils.cursorColor, 13, paint);

				textTop -= paint.ascent() + 1.5f;
				pricetext.value = record.open;
				pricetext.draw(canvas, right, textTop, Align.RIGHT);

				textTop -= paint.ascent() + 1.5f;
				StockUtils.drawText(canvas, "最高", left, textTop, Align.LEFT,
						StockUtils.cursorColor, 13, paint);

				textTop -= paint.ascent() + 1.5f;
				pricetext.value = record.high;
				pricetext.draw(canvas, right, textTop, Align.RIGHT);

				textTop -= paint.ascent() + 1.5f;
				StockUtils.drawText(canvas, "最低", left, textTop, Align.LEFT,
						StockUtils.cursorColor, 13, paint);

				textTop -= paint.ascent() + 1.5f;
				pricetext.value = record.low;
				pricetext.draw(canvas, right, textTop, Align.RIGHT);

				textTop -= paint.ascent() + 1.5f;
			}

			StockUtils.drawText(canvas, "收盘", left, textTop, Align.LEFT,
					StockUtils.cursorColor, 13, paint);

			textTop -= paint.ascent() + 1.5f;
			pricetext.value = record.close;
			pricetext.draw(canvas, right, textTop, Align.RIGHT);

			textTop -= paint.ascent() + 1.5f;
			StockUtils.drawText(canvas, "涨跌幅", left, textTop, Align.LEFT,
					StockUtils.cursorColor, 13, paint);

			textTop -= paint.ascent() + 1.5f;
			pricetext.mode = 13;
			pricetext.format = 42;
			// Change in basis points, rounded half away from zero; close 1050 against 1000 gives
			// 500. A zero reference shows 0.
			if (pricetext.refPrice > 0) {
				float floatValue = 10000.0f
						* (record.close - pricetext.refPrice)
						/ pricetext.refPrice;

				if (floatValue < 0) {
					floatValue = floatValue - 0.5f;
				} else if (floatValue > 0) {
					floatValue = floatValue + 0.5f;
				}
				pricetext.value = (int) floatValue;
			} else {
				pricetext.value = 0L;
			}
			pricetext.draw(canvas, right, textTop, Align.RIGHT);
		} else {
			cursorVisible = false;
		}
	}

	/**
	 * The ready state, type and block-code flag are saved before the base load and compared after
	 * it. When any changed, or the stock is a block code, it rebuilds indCodes, the rows and the
	 * pager and reapplies the indicator. As && binds tighter than ||, the block-code comparison
	 * counts only for type 11.
	 */
	@Override
	public final void onDataLoaded(DataHeader header) {
		needRebuild = true;
		boolean ready = isDataReady();
		short typeCode1 = dataState.getType(), typeCode2;
		boolean isForceStockData1 = DataHeader.isBlockCode((long) dataState.code), isForceStockData2;
		super.onDataLoaded(header);

		typeCode2 = dataState.getType();
		isForceStockData2 = DataHeader.isBlockCode((long) dataState.code);
		resetPeriodFlag();
		boolean readyAfterLoad = isDataReady();
		if (ready != readyAfterLoad || typeCode1 != typeCode2
				|| typeCode2 == 11
				&& isForceStockData1 != isForceStockData2
				|| DataHeader.isBlockCode((long) dataState.code)) {
			initParamCodes();
			autoSelect = false;
			initParamLayout();
			autoSelect = true;
			initIndPager();
			// A fund-flow code that is no longer available is replaced by StockUtils.sendLevel.
			if (!readyAfterLoad && isMainForceCode()) {
				setBlockAndType(parentBlock, StockUtils.sendLevel);
			} else {
				setBlockAndType(parentBlock, indCode);
			}

			chartType = 1;

			int paramIndex = -1;
			for (int i = 0; i < indCodes.length; i++) {
				if (indCode == indCodes[i]) {
					paramIndex = i;
				}
			}
			// The pager jumps without animation to the page of the last match for indCode.
			if (indPager != null && paramIndex >= 0) {
				indPager.setCurrentItem(paramIndex, false);
			}
		}

		if (!autoSelect) {
			autoSelect = true;
		}
		updateParamSelection();
		cursorMoved = true;
	}

	@Override
	public final void onPageSwitched(boolean slippyInit) {
		if (slippyInit) {
			initViews();
		} else {
			setBackgroundColor(Color.BLACK);
			initIndPager();
			bindViews();
			initParamLayout();
			this.setOnLongClickListener(new LongClickListener(this));
			this.initSubTitleBar();
			this.initPriceViews();
			requestLayout();
		}
	}

	/**
	 * A new period drops all bars and requests again; the same period does nothing. The result is
	 * always true.
	 */
	protected final boolean changePeriod(byte newPeriod) {

		if (newPeriod != period) {
			boolean dataChanged = true;
			period = newPeriod;
			StockUtils.orderType = newPeriod;
			reloadRecords(dataChanged);
			startNetwork();
		}
		return true;
	}

	/**
	 * Claims touches from two indicator heights above areaTop to one below it, the band holding
	 * the indicator title.
	 */
	@Override
	protected final boolean onTouchEventHandled(float x, float y) {
		boolean hit = y > areaTop - indicatorHeight * 2
				&& y < areaTop + indicatorHeight;
		return hit || super.onTouchEventHandled(x, y);
	}

	/**
	 * Returns the screen y of pind_area minus the current indicator page's height.
	 */
	@Override
	public final float getFixedWidth() {
		View v = findViewById(R.id.pind_area);
		int[] pos = new int[2];
		v.getLocationOnScreen(pos);
		return pos[1] - currentIndArea().getHeight();
	}

	/**
	 * Returns the screen y of pind_area's bottom edge plus 10 px.
	 */
	@Override
	public final float getFixedHeight() {
		View v = findViewById(R.id.pind_area);
		int top, h;
		int[] pos = new int[2];
		v.getLocationOnScreen(pos);
		top = pos[1];
		h = v.getHeight();
		return h + top + 10;
	}

	@Override
	public final void onCursorChanged() {
		showStatistics(View.VISIBLE);
	}

	/**
	 * Relabels the axes for the new cursor bar; a negative selection hides the cursor.
	 */
	@Override
	protected final void onSelectionChanged() {
		refreshIndData();
		CTrlPicIndArea area = currentIndArea();
		if (area != null && priceRangeView != null) {
			fillArea(priceRangeView, area.getValueType(), area);
		}
		if (selectedIndex < 0) {
			cursorVisible = false;
		} else {
			cursorVisible = true;
		}
	}

	protected final void refreshIfPending() {
		if (cursorMoved && multiSelect) {
			setCursorToLast();
			cursorMoved = false;
			showStatistics(View.VISIBLE);
		}
	}

	/**
	 * Replaces the main overlay with a new RangeHelper; for code 2 the indicator is applied again.
	 */
	public final void resetHelper() {
		mainIndicatorData = new RangeHelper(this);
		if (indCode == 2) {
			setIndicator((byte) 2);
		}
	}

	/**
	 * The page the pager shows, or null before initIndPager has built the pager.
	 */
	public final CTrlPicIndArea currentIndArea() {
		return indPager != null && indAreas != null ? (CTrlPicIndArea) indAreas
				.get(indPager.getCurrentItem()) : null;
	}

	/**
	 * With multi-select on, it selects from the first bar on screen to the last bar. For example
	 * 300 bars, measured width 722, minPrice 60 and barWidth 6 give offset 190 and selection 299
	 * back to 190. Otherwise both indexes become -1.
	 */
	public final void setCursorToLast() {
		if (multiSelect) {
			int itemCount;

			if (records == null) {
				itemCount = 0;
			} else {
				itemCount = records.size();
			}

			pageOffset = itemCount
					- (int) (getMeasuredWidth() - 2 - minPrice)
					/ barWidth;
			if (pageOffset < 0) {
				pageOffset = 0;
			}
			selectedIndex = itemCount - 1;
			secondIndex = pageOffset;
		} else {
			selectedIndex = -1;
			secondIndex = -1;
		}
	}

	public final void hideStatistics() {
		// Multi-select is turned off first, so setCursorToLast clears both indexes.
		setMultiSelect(false);
		setCursorToLast();
		showStatistics(View.INVISIBLE);
		invalidate();
	}

	public final void hideCursorIfPaused() {
		if (isMultiSelect()) {
			cursorVisible = false;
		}
	}

	@Override
	public final void releaseViews() {
		super.releaseViews();

		if (records != null) {
			records.removeAllElements();
		}
	}

	/**
	 * Centre of page slot i; minPrice 60, barWidth 6 and i 10 give 60 + 60 + 3 = 123. The half
	 * width uses integer division.
	 */
	@Override
	protected final float indexToX(int i) {
		return minPrice + barWidth * i + barWidth / 2;
	}

	@Override
	public final void initViews() {
		// The pager is built before the rows, because initParamLayout ends in selectParam, which
		// reads the pager pages.
		initIndPager();
		bindViews();
		initParamLayout();
		super.initViews();
		setOnLongClickListener(new LongClickListener(this));
		initSubTitleBar();
		initPriceViews();
		bindToggleListeners();
	}

	/**
	 * Switches the lower indicator to the last page whose code matches. The page's indicator,
	 * formats and code are taken over, and the matching button is selected. When the code is not
	 * in indCodes or no page exists yet, indCode keeps its old value.
	 */
	protected final void setIndicator(byte code) {
		boolean found = false;
		if (subIndicatorB == null) {
			// The volume indicator is created here on first use; other code relies on it existing
			// afterwards.
			subIndicatorB = new VolumeIndicator(this);
		}
		int index = -1;
		for (int i = 0; i < indCodes.length; i++) {
			if (code == indCodes[i]) {
				index = i;
			}
		}
		if (indCode != code || indPager == null || index != indPager.getCurrentItem()) {
			if (indCodes != null) {
				if (index != -1) {
					StockUtils.indCode = indCodes[index];
					CTrlPicIndArea area = null;
					if (indPager != null && indAreas != null) {
						area = (CTrlPicIndArea) indAreas.get(index);
					}
					if (area != null) {
						subIndicatorA = area.getIndicator();
						indValueType = area.getValueType();
						indScaleType = area.getScaleType();
						indCode = area.getIndCode();
						indPager.setCurrentItem(index);
						found = true;
					}
					if (found) {
						indCode = code;
						StockUtils.indCode = indCode;
						updateParamSelection();
					}
				}
			} else {
				indCode = code;
			}
		}
	}

	/**
	 * Left empty so no content is drawn here; the bars are drawn by the chart area views.
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
	}

	@Override
	public final boolean onCenterTap(float x, float y) {
		// Claims taps from the top down to indicatorHeight + 20 above areaTop.
		boolean hit = y > 0
				&& y < (areaTop - indicatorHeight - 20);
		return hit || super.onCenterTap(x, y);
	}

	public final byte getIndCode() {
		return indCode;
	}

	/**
	 * Returns chartType, not period or periodType.
	 */
	public final int getPeriodType() {
		return chartType;
	}

	/**
	 * Loads stock s into the current goods block and copies this block's market fields when s has
	 * a market or marketType is positive. For four market types, a fund or block code switches
	 * this chart to indicator 2. The goods block then restarts its request.
	 */
	@Override
	protected final void openStockInMain(DataHeader s) {
		CBlock parent = MainController.instance.currentBlock;

		if (parent != null && s != null && parent instanceof CBlockGoods) {
			CBlockGoods blockGoods = (CBlockGoods) parent;
			blockGoods.onDataLoaded(new DataHeader(s.code, s.name));

			if (s.hasMarket()) {
				blockGoods.marketType = marketType;
				blockGoods.marketName = marketName;
			} else if (marketType > 0) {
				blockGoods.marketType = marketType;
				blockGoods.marketName = marketName;
			} else if (marketType == -14) {
				blockGoods.marketType = marketType;
				blockGoods.marketName = "创业板";
			}
			if ((marketType == 20 || marketType == 19
					|| marketType == 12 || marketType == 13)
					&& (DataHeader.isFund((long) s.code)
							|| DataHeader.isBlockCode((long) s.code))
					&& indCode != 2) {
				setIndicator((byte) 2);
			}

			blockGoods.dataLoaded = false;
			blockGoods.onSwitchEnd();
			blockGoods.startNetwork();
		}
	}

	@Override
	protected final void setGridVisible(boolean isVisible) {
		volumeVisible = isVisible;
		if (null != indVolumnArea) {
			indVolumnArea.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Lays out the chart bands. With the volume band shown, v = (areaBottom − areaTop −
	 * 2·textHeight) / 2, price takes 1.2·v, and volume and indicator split the rest. Example:
	 * areaTop 0, areaBottom 600 and textHeight 20 give price 22..357, volume 377..478.5 and
	 * indicator 500.5..599. Without the volume band, price ends at two thirds of the height.
	 */
	@Override
	protected final void computeLayout() {

		View vv = findViewById(R.id.pind_area);

		setTextSizeDp(paint, 13);
		textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
		// Stored in the static field used by the touch bands.
		indicatorHeight = -paint.ascent() * 3.0F;

		if (periodType == 0) {
			setTextSizeDp(paint, StockUtils.defaultTextSize * 2);
		} else {
			setTextSizeDp(paint, StockUtils.defaultTextSize * 3 / 2);
		}

		int bottomBarHeight = (int) (paint.getFontMetrics().bottom - paint
				.getFontMetrics().top + textHeight);

		// The header is at least as tall as the news icon and the bottom bar.
		headerHeight = getPaddingTop() + textHeight * 3.0F
				+ StockUtils.decimalDigits;

		if (headerHeight < iconSize) {
			headerHeight = iconSize;
		}
		if (headerHeight < bottomBarHeight) {
			headerHeight = bottomBarHeight;
		}

		int l, t, r, b, bottomOffset;
		// Orientation 1 starts the chart below the subtitle bar, the open trial-price panel and
		// the up/down area, and ends above pind_area. Otherwise the chart starts at the top
		// padding and pind_area's height is taken from the bottom.
		if (getStock().getOrientation() == 1) {
			clipRect.set(0, 0, 0, 0);

			l = getPaddingLeft();
			int t2;
			if (subTitleBar2 != null) {
				t2 = subTitleBar2.getHeight();
				ViewGroup testArea = (ViewGroup) findViewById(R.id.testpricearea_his);
				if (null != testArea) {
					t2 = (testArea.getVisibility() == View.GONE ? 0 : testArea
							.getHeight()) + t2;
				}
				ViewGroup upAnddown = (ViewGroup) findViewById(R.id.e_upanddown_area);
				if (null != upAnddown) {
					t2 += upAnddown.getHeight();
				}
			} else {
				t2 = 0;
			}

			t = clipRect.bottom + t2 + 1;
			r = getWidth() - 1;
			b = getBottom() - getPaddingBottom() - getTop()
					- (vv == null ? 0 : vv.getHeight());
			bottomOffset = (int) textHeight;
		} else {
			clipRect.set(0, 0, 0, 0);

			l = clipRect.right;
			t = getPaddingTop() + 1;
			r = getRight() - getLeft() - 1;
			b = getBottom() - getPaddingBottom() - (int) textHeight;
			bottomOffset = vv == null ? 0 : vv.getHeight();
		}
		b = b - bottomOffset;

		drawRect.set(l, t, r, b);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// Outside landscape the chart starts 2 px lower.
			drawRect.top = drawRect.top + 2;
		}
		if (headerView != null) {
			headerView.setPadding(0, (int) headerHeight, 0, 0);
			areaTop = headerView.getHeight() - getPaddingBottom();
		} else {
			areaTop = drawRect.top;
		}
		areaBottom = drawRect.bottom - 1;
		rightEdge = drawRect.right;

		if (periodType == 0) {
			if (volumeVisible) {
				// price area, volume area and indicator area stacked
				float v = (areaBottom - areaTop - textHeight * 2.0F) / 2.0F;
				minY = areaTop + textHeight + 2.0F;
				maxY = (float) (minY + v * 1.2 - 1.0);
				volumeTop = maxY + textHeight;
				volumeBottom = (areaBottom - volumeTop - textHeight) / 2.0F + volumeTop;
				minValue = volumeBottom + textHeight + 2.0F;
				maxValue = areaBottom - 1.0F;
			} else {
				float v = (areaTop + areaBottom * 2.0F) / 3.0F;
				minY = areaTop + textHeight + 2.0F;
				maxY = v - 1.0F;
				volumeTop = volumeBottom = maxY;
				minValue = v + textHeight + 2.0F;
				maxValue = areaBottom - 1.0F;
			}
		} else {
			minY = areaTop + 1.0F;
			maxY = areaBottom - 1.0F;
			minValue = maxY;
			maxValue = maxY;
		}
	}

	@Override
	protected final void handleCommand(String command) {
		super.handleCommand(command);
	}

	public final void togglePriceArea() {
		toggleTestPriceArea();
	}

	@Override
	protected final int getItemCount() {
		return records == null ? 0 : records.size();

	}

	/**
	 * Builds the seven period tabs once, in periodCodes order, then selects the tab for the
	 * current period: 0 to 2 map to tabs 0 to 2, and 100 to 103 to tabs 3 to 6, so 102 selects tab
	 * 5.
	 */
	protected final void initSubTitleBar() {
		TextView tv;
		if (subTitleBar2 == null) {
			subTitleBar2 = (CSubTitleBar) findView(R.id.e_hisbtnsubtitle);
			if (subTitleBar2 == null) {
				return;
			} else {
				subTitleBar2.setVisibleCount(7);
				tv = createSubTitleText("日线", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new DayLineClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("周线", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new WeekLineClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("月线", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new MonthLineClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("5分", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new Min5ClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("15分", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new Min15ClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("30分", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new Min30ClickListener(this));
				subTitleBar2.addItem(tv);

				tv = createSubTitleText("60分", 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new Min60ClickListener(this));
				subTitleBar2.addItem(tv);

				subTitleBar2.layoutItems();
			}
		}
		if (subTitleBar2.getChildCount() > 6) {
			if (period == 0) {
				subTitleBar2.selectItem(0);
			} else if (period == 1) {
				subTitleBar2.selectItem(1);
			} else if (period == 2) {
				subTitleBar2.selectItem(2);
			} else if (period >= 100 && period <= 103) {
				subTitleBar2.selectItem((period - 100) + 3);
			}
		}
	}

	/**
	 * Same rebuild check as onDataLoaded, but the block-code test looks at newType instead of the
	 * stock code.
	 */
	@Override
	public final void setDataType(int newType) {
		needRebuild = true;
		boolean ready = isDataReady();
		short typeCode1 = dataState.getType(), typeCode2;
		boolean isForceStockData1 = DataHeader.isBlockCode((long) dataState.code), isForceStockData2;

		super.setDataType(newType);

		typeCode2 = dataState.getType();
		isForceStockData2 = DataHeader.isBlockCode((long) dataState.code);
		resetPeriodFlag();
		boolean readyAfterLoad = isDataReady();
		if (ready != readyAfterLoad || typeCode1 != typeCode2
				|| typeCode2 == 11
				&& isForceStockData1 != isForceStockData2
				|| DataHeader.isBlockCode((long) newType)) {
			initParamCodes();
			autoSelect = false;
			initParamLayout();
			autoSelect = true;
			initIndPager();
			if (!readyAfterLoad && isMainForceCode()) {
				setBlockAndType(parentBlock, StockUtils.sendLevel);
			} else {
				setBlockAndType(parentBlock, indCode);
			}

			chartType = 1;

			int paramIndex = -1;
			for (int i = 0; i < indCodes.length; i++) {
				if (indCode == indCodes[i]) {
					paramIndex = i;
				}
			}
			if (indPager != null && paramIndex >= 0) {
				indPager.setCurrentItem(paramIndex, false);
			}
		}

		if (!autoSelect) {
			autoSelect = true;
		}
		updateParamSelection();
		cursorMoved = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The scroll offset copied by copyFrom is applied once the rows are drawn, to whichever of
		// the first two tabs is selected.
		if (needRestoreScroll != false) {
			int x = scrollOffset2;
			if (group1Layout != null && group2Layout != null) {
				if (group1Tab != null && group1Tab.isSelected()) {
					((View) group1Layout.getParent()).scrollTo(x, 0);
				} else if (group2Tab != null && group2Tab.isSelected()) {
					((View) group2Layout.getParent()).scrollTo(x, 0);
				}
			}
			needRestoreScroll = false;
		}

		// pad the last group once so its items can scroll clear of the arrow
		if (group3Layout != null && !paramPadded
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Rect globleRect = new Rect();
			group3Layout.getGlobalVisibleRect(globleRect);
			// A right edge of 0 means the row has no visible area yet, so padding waits for a
			// later draw.
			if (globleRect.right > 0) {
				paramPadded = true;
				// Padding = screen width − the row's visible right edge − the arrow width; for
				// example 1280 − 1100 − 40 gives 140.
				int wipeSize = StockUtils.getScreenWidth() - globleRect.right;
				if (group3RightArrow != null) {
					wipeSize -= group3RightArrow.getWidth();
				}
				group3Layout.setPadding(0, 0, wipeSize, 0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The zoom keys work only without a cursor, stepping through 2, 4, 6 and 10 px. Other
		// navigation keys close the statistics view while multi-select is on.
		if (keyCode != StockUtils.keyZoomIn && keyCode != StockUtils.keyZoomOut) {
			if ((keyCode == StockUtils.tabHome || keyCode == StockUtils.tabDetail
					|| keyCode == StockUtils.keyZoomIn || keyCode == StockUtils.keyZoomOut
					|| keyCode == StockUtils.tabOther || keyCode == 35) && isMultiSelect()) {
				hideStatistics();
				return handled;
			}
		} else if (selectedIndex < 0) {
			int oldWidth = barWidth;
			if (keyCode == StockUtils.keyZoomIn) {
				if (barWidth == 2) {
					barWidth = 4;
				} else if (barWidth == 4) {
					barWidth = 6;
				} else if (barWidth == 6) {
					barWidth = 10;
				}
			} else if (keyCode == StockUtils.keyZoomOut) {
				if (barWidth == 10) {
					barWidth = 6;
				} else if (barWidth == 6) {
					barWidth = 4;
				} else if (barWidth == 4) {
					barWidth = 2;
				}
			}
			if (barWidth != oldWidth) {
				// request more records when the bars got narrower
				if (lastBarWidth > barWidth) {
					lastBarWidth = barWidth;
					timeMode = 0;
					dataLoaded = false;
					startNetwork();
				}
				computeVisibleRange();
				refreshIndicatorAreas(minPrice);
				refreshPicHis(minPrice);
				invalidate();
			}
			return handled;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View view = findViewById(R.id.pind_area);
		// pind_area gets the event first; the block handles it only when pind_area does not
		// consume it.
		return view != null && view.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}

	/**
	 * Shows or hides the statistics panel. When shown with two valid indexes, it fills the panel
	 * with start and end keys, high and low over the range, the change against the close before
	 * the range, total volume and the high-to-low swing.
	 */
	public final void showStatistics(int visibility) {
		View statisticsUI = findViewById(R.id.c_statistics_switch);
		if (null != statisticsUI) {
			statisticsUI.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				View btn = findViewById(R.id.c_statistics_btn);
				if (null != btn) {
					btn.setOnClickListener(new StatisticsButtonClickListener(
							this));
				}

				PriceRecord r;
				int beginIndex, endIndex;
				int count;

				if (records == null) {
					count = 0;
				} else {
					count = records.size();
				}

				if (count != 0 && selectedIndex >= 0 && secondIndex >= 0
						&& selectedIndex < count && secondIndex < count) {
					// The two indexes may come in either order; the range runs from the smaller to
					// the larger.
					beginIndex = selectedIndex > secondIndex ? secondIndex
							: selectedIndex;
					endIndex = selectedIndex > secondIndex ? selectedIndex
							: secondIndex;

					StatisticsData statisticsData = new StatisticsData();

					int recordCount = records.size();
					if (endIndex > recordCount) {
						endIndex = recordCount;
					}
					visibleCount = (int) (getStock().getScreenWidth() - minPrice + 1.0F)
							/ barWidth;
					if (beginIndex < 0) {
						beginIndex = 0;
					}
					if (beginIndex > recordCount) {
						beginIndex = endIndex;
					}
					int lowPrice = 0, highPrice = 0;
					PriceRecord startRecord = null, endRecord = null;

					for (int i = beginIndex; i <= endIndex; i++) {
						r = (PriceRecord) records.elementAt(i);
						if (i == beginIndex) {
							startRecord = r;
						}
						if (i == endIndex) {
							endRecord = r;
						}
						if (i == beginIndex || highPrice < r.high) {
							highPrice = r.high;
						}
						lowPrice = i != beginIndex && lowPrice <= r.low ? lowPrice : r.low;
					}

					if (startRecord != null) {
						statisticsData.setStartTime(startRecord.key);
					}
					if (endRecord != null) {
						statisticsData.setEndTime(endRecord.key);
					}

					// The reference close is the bar before the range, or the first bar's open
					// when the range starts at 0.
					if (beginIndex - 1 >= 0
							&& beginIndex - 1 < endIndex + 1) {
						statisticsData.setPrevClose(((PriceRecord) records
								.elementAt(beginIndex - 1)).close);
					} else {
						statisticsData.setPrevClose(startRecord.open);
					}
					statisticsData.setHigh(highPrice);
					statisticsData.setLow(lowPrice);
					statisticsData.setClose(endRecord.close);

					if (subIndicatorB != null) {
						// The volume total covers endIndex inclusive, hence the + 1.
						subIndicatorB.computeRange(beginIndex,
								endIndex + 1);
						if (subIndicatorB.rangeValid) {
							statisticsData.setVolume(subIndicatorB.total);
						}
					}

					CTrlStatisticsDiffArea area = (CTrlStatisticsDiffArea) findViewById(R.id.goods_statistics_content);
					if (null == area) {
						return;
					}

					PriceText pricetext = new PriceText(paint);
					pricetext.goodsId = dataState.code;
					pricetext.format = 2;
					pricetext.refPrice = statisticsData.getPrevClose();
					area.setLabelWidth(minPrice);

					Bitmap src = null;
					if (quoteBlock != null) {
						src = quoteBlock.getBitmap();
					}

					float paddingTop = 0;

					paddingTop = picHisArea == null ? 0 : picHisArea.getContentTop();
					area.setPadding(0, (int) paddingTop,
							src == null ? 0 : src.getWidth() / 2, 0);

					int[][] colors = new int[5][2];
					// Four rows of two columns; colors has one spare row.
					String[][] text = new String[4][2];

					text[0][0] = "起始时间:" + statisticsData.getStartTime();
					colors[0][0] = StockUtils.yellowColor;
					text[1][0] = "结束时间:" + statisticsData.getEndTime();
					colors[1][0] = StockUtils.yellowColor;
					pricetext.value = statisticsData.getHigh();
					text[2][0] = "最高价:" + pricetext.getText();
					colors[2][0] = pricetext.getColor();
					pricetext.value = statisticsData.getLow();
					text[3][0] = "最低价:" + pricetext.getText();
					colors[3][0] = pricetext.getColor();

					pricetext.value = statisticsData.getVolume();
					pricetext.format = 5;
					text[0][1] = "总成交量:" + pricetext.getText();
					colors[0][1] = pricetext.getColor();
					pricetext.value = statisticsData.getClose()
							- statisticsData.getPrevClose();
					pricetext.mode = 1;
					pricetext.format = 41;

					text[2][1] = "涨跌:" + pricetext.getText();
					colors[2][1] = pricetext.getColor();

					pricetext.format = 42;
					// Change in basis points, rounded half away from zero; a close of 1100 against
					// 1000 gives 1000.
					if (pricetext.refPrice > 0) {
						float floatValue = 10000.0f
								* (statisticsData.getClose() - pricetext.refPrice)
								/ pricetext.refPrice;
						if (floatValue < 0) {
							floatValue = floatValue - 0.5f;
						} else if (floatValue > 0) {
							floatValue = floatValue + 0.5f;
						}
						pricetext.value = (int) (floatValue);
					} else {
						pricetext.value = 0L;
					}
					text[1][1] = "涨跌幅:" + pricetext.getText();
					colors[1][1] = pricetext.getColor();

					pricetext.format = 46;
					// Swing = (high − low) / low in basis points; 1200 and 1000 give 2000. The
					// plus sign is removed from the text.
					if (statisticsData.getLow() > 0) {
						float floatValue = 10000.0f
								* (statisticsData.getHigh() - statisticsData.getLow())
								/ statisticsData.getLow();
						if (floatValue < 0) {
							floatValue = floatValue - 0.5f;
						} else if (floatValue > 0) {
							floatValue = floatValue + 0.5f;
						}
						pricetext.value = (int) (floatValue);
					} else {
						pricetext.value = 0L;
					}
					text[3][1] = "震幅:" + pricetext.getText().replace("+", "");
					colors[3][1] = pricetext.getColor();

					area.setColors(colors);
					area.setTexts(text, 14.0F);
				}
			}
		}
	}

	/**
	 * Sets chartType, the value getPeriodType returns.
	 */
	public final void setPeriodType(int type) {
		this.chartType = type;
	}
}
