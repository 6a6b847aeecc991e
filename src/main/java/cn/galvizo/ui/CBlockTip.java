/*
 * Shows a stock's tip text for the current chart period. startNetwork first looks in the request
 * handler's cache for a DataRequest whose stock code and period match, and only falls back to the
 * network request when none does. writeState sends the stock code and period, and readData turns
 * the reply into a Vector of TipEntry lines: a cyan heading followed by wrapped body lines, for
 * each of up to two dated tips. onDrawExtra and buildViews both render up to pageSize of those
 * lines, starting at firstVisibleLine. periodType links all of these, as it appears in the cache
 * name, the request, the reply check and the period label.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.cache.request.DataRequest;
import cn.galvizo.data.DataHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockTip extends CBlockGoods {
	
	protected static int[] counterHolder = { 0 };
	protected static int[] defaultFlags = { 1 };

	/**
	 * Index into lines of the first entry that onDrawExtra and buildViews show; reset and copyFrom
	 * put it back to 0.
	 */
	private int firstVisibleLine = 0;
	/**
	 * Chart period, taken from StockUtils.orderType. Values 1, 2 and 100 to 103 get their own
	 * label and anything else uses the last label. Values of 100 and above also add a time field
	 * to the tip date.
	 */
	short periodType = 0;
	/**
	 * TipEntry items in display order. startNetwork replaces them from the cache, while readData
	 * clears and rebuilds them from the reply.
	 */
	Vector lines = new Vector();

	public CBlockTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The callback and detector are created only when neither exists yet, so one already set
		// up by the superclass is kept.
		if (gestureDetector == null && quoteHelper == null) {
			quoteHelper = new GestureCallback(this);
			gestureDetector = new GestureDetector(quoteHelper);
		}
		// startNetwork reads the cache through getRequestHandler, so the handler must be set here
		// before any request starts.
		setRequestHandler(AppContext.getInstance());
	}

	public CBlockTip(Context context) {
		super(context);
		if (gestureDetector == null && quoteHelper == null) {
			quoteHelper = new GestureCallback(this);
			gestureDetector = new GestureDetector(quoteHelper);
		}
		setFocusable(true);
		setRequestHandler(AppContext.getInstance());
	}
	
	public final String getBlockName() {
		// Appending the period gives each period its own cache name. For example, a base name "X"
		// with period 100 gives "X100", so cached tips for one period are never reused for
		// another.
		StringBuilder sb = new StringBuilder(String.valueOf(super.getBlockName()));
		sb.append(periodType);
		return sb.toString();
	}

	public final void startNetwork() {
		// When the global order type has changed, the new period is adopted and stopped is
		// cleared, so getRequestType returns a non-zero type again.
		if(StockUtils.orderType != this.periodType) {
			this.stopped = false;
			this.periodType = (short)StockUtils.orderType;
		}
		boolean readCacheOk = false;
		CacheManager cachePool = getRequestHandler();
		if (cachePool != null) {
			Object cached = cachePool.get(getBlockName(), ModelFactory.getInstance());
			DataRequest port = cached instanceof DataRequest ? (DataRequest) cached : null;
			if (port != null) {
				DataHeader header = port.getHeader();
				// A cached entry is used only when it has a header, is for the same stock code and
				// is for the same period. Otherwise readCacheOk stays false and the superclass
				// sends a network request.
				if(header != null && header.code == dataState.code && this.periodType == port.period) {
	    			this.lines = port.getLines();
	    			onRefresh();
	    			requestLayout();
	    			invalidate();
	    			readCacheOk = true;
				}
			}
		}
		if (!readCacheOk)
			super.startNetwork();
	}

	protected final void onDrawExtra(Canvas canvas) {
		// ascent() is negative, so subtracting it places the first baseline one ascent below the
		// top padding.
		float y = getPaddingTop() - paint.ascent();
		int size = lines.size();
		int w = getWidth();
		int offset = 0;
		// Body text starts at 1.2 times 6% of the width. For example, a width of 480 gives
		// offset_x 28 and an x of 33.6.
		int offset_x = (int)(getWidth()*0.06);
		TipEntry entry;
		for (int n = 0; n < pageSize; n++) {
			int k = firstVisibleLine + n;
			if (k >= size)
				break;
			// The baseline for visible row n is n row heights below y, plus 5, plus 10 for every
			// heading already drawn above it in this pass.
			float hh = lineHeight * n + y + 5.0f + offset;
			entry = ((TipEntry)lines.elementAt(k));
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setStyle(Paint.Style.FILL);
			
			// header line of a tip block
			if (entry.color == StockUtils.cyanColor ) {
				// The heading is drawn bold at 16.9dp over a dark gray bar, then the paint is set
				// back to the entry color and 13dp for the body rows that follow.
				setTextSizeDp(paint, 16.9f);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(0, offset + (hh - paint.getTextSize()), w, offset + (3.0f + hh), paint);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setColor(StockUtils.yellowColor);
				canvas.drawText(entry.text, (float) (2), offset + hh, paint);
				paint.setColor(entry.color);
				setTextSizeDp(paint, 13);
				// Each heading pushes every later row down by 10 px.
				offset = offset + 10;
			}else {
				// Once two headings have been drawn (offset 20), body rows get a further 10 px of
				// space.
				if(offset == 20){
					hh = hh + 10;
				}
				paint.setTypeface(Typeface.DEFAULT);
				canvas.drawText(entry.text, (float) (offset_x * 1.2), hh, paint);
				
				// The divider runs across the full width, a quarter of an ascent below the text
				// baseline.
				StockUtils.drawColoredLine(canvas, 0, hh - paint.ascent() / 4, getWidth(), hh - paint.ascent() / 4, StockUtils.dividerColor, paint);
				StockUtils.drawText(canvas, entry.text, (float) (offset_x * 1.2), hh, Paint.Align.LEFT, entry.color, 13, paint);
			}
		}

	}

	/**
	 * The request body is the stock code as an int followed by the period as a short, six bytes in
	 * all, which matches getDataLength. finished is cleared because a new request is starting.
	 */
	public final void writeState(DataOutputStream out) {
		try {
			finished = false;
			out.writeInt(dataState.code);
			out.writeShort(periodType);
		} catch (Exception ex) {
		}
	}

	/**
	 * Copies only from another CBlockTip, and only after the superclass copy succeeds. It takes
	 * over that block's parent and period, restarts at the first line and marks the block as
	 * refreshing before onRefresh.
	 */
	public final boolean copyFrom(CBlock block) {
		boolean ok = false;
		if (block instanceof CBlockTip) {
			if (super.copyFrom(block)) {
				CBlock t_parentBlock = block.parentBlock;
				short type = ((CBlockTip)block).periodType;
				
				this.parentBlock = t_parentBlock;
				this.periodType = type;
				this.firstVisibleLine = 0;

				this.refreshing = true;
				this.title = "明日提示";

				onRefresh();
				ok = true;
			}
		}
		return ok;
	}

	public final boolean readData(DataInputStream is, SocketIOThread sender) {
		boolean ok = true;
		try {
			int code;
			short periodType;
			code = is.readInt();
			periodType = is.readShort();
			// A reply for another stock or period is ignored without reading further, but the
			// refresh task is still posted below.
			if (code == dataState.code && periodType == this.periodType) {
				int bits = is.readByte();
				int date;
				
				// error reply: code, reason and last code follow
				if ((bits & 0x80) != 0) {
					finished = true;
					short errCode = is.readShort();
					String reason = StockUtils.readString(is);
					lastCode = StockUtils.readString(is);
					stopped = true;
					sender.stopped = true;

					handler.post(new DelayedLoginRetry(this, errCode, reason));
					return ok;
				}
				
				// Bit 1 means the stock name follows, then two date and text pairs. Each pair adds
				// a heading plus wrapped body lines only when its date is positive and its text is
				// not empty.
				if ((bits & 1) != 0) {
					dataState.name = StockUtils.readString(is);
					StockUtils.addRecentIndex(dataState.code, dataState.name, "");
					this.lines.removeAllElements();
					date = is.readInt();
					String text = StockUtils.readString(is);
					if (date > 0 && text.length() > 0) {
						String dateStr, type,title;
						if (periodType < 100 ) {
							// Daily-type periods show the last four digits as two fields; 315
							// gives "3/15". Intraday periods use the last six digits as three
							// fields; 1230930 gives "23/09:30".
							dateStr = (date % 10000 / 100) + "/" + StockUtils.zeroPad(date % 100, 2);
						} 
						else {
							dateStr = (date % 1000000 / 10000) + "/" + StockUtils.zeroPad(date % 10000 / 100, 2) + ":" + StockUtils.zeroPad(date % 100, 2);
						}
						if(periodType == 1)
							type = "周线";
						else if(periodType == 2)
							type = "月线";
						else if(periodType == 100) {
							type = "5分钟线";
						} else if(periodType == 101) {
							type = "15分钟线";
						}
						else if(periodType == 102) {
							type = "30分钟线";							
						}
						else if(periodType == 103) {
							type = "60分钟线";							
						}
						else
							type = "日线";
						// The heading is the date, an ideographic space (U+3000), the period label
						// and a fixed suffix.
						title = dateStr + "\u3000" + type + "提示";
						TipEntry tipEntry = new TipEntry(this, StockUtils.cyanColor, title);
						lines.addElement(tipEntry);
						Vector tmpLine = new Vector();
						wrapText(text, tmpLine);
						for (int k = 0; k < tmpLine.size(); k++) {
							TipEntry strItem = new TipEntry(this, StockUtils.whiteColor, (String) tmpLine.elementAt(k));
							lines.addElement(strItem);
						}
						
					}
					
					// The second pair is read even when the first one was skipped, because both
					// are always present in the stream.
					date = is.readInt();
					text = StockUtils.readString(is);
					
					if (date > 0 && text.length() > 0) {
						String dateStr, type,title;
						if (periodType < 100) {
							dateStr = (date % 10000 / 100) + "/" + StockUtils.zeroPad(date % 100, 2);
						}
						else {
							dateStr = (date % 1000000 / 10000) + "/" + StockUtils.zeroPad(date % 10000 / 100, 2) + ":" + StockUtils.zeroPad(date % 100, 2);
						}
						if(periodType == 1)
							type = "周线";
						else if(periodType == 2)
							type = "月线";
						else if(periodType == 100) {
							type = "5分钟线";
						} else if(periodType == 101) {
							type = "15分钟线";
						}
						else if(periodType == 102) {
							type = "30分钟线";							
						}
						else if(periodType == 103) {
							type = "60分钟线";							
						}
						else
							type = "日线";
						title = dateStr + "\u3000" + type +"提示";
						TipEntry tipEntry = new TipEntry(this, StockUtils.cyanColor, title);
						lines.addElement(tipEntry);
						Vector tmpLine = new Vector();
						wrapText(text, tmpLine);
						for (int k = 0; k < tmpLine.size(); k++) {
							TipEntry strItem = new TipEntry(this, StockUtils.whiteColor, (String) tmpLine.elementAt(k));
							lines.addElement(strItem);
						}
						
					}
					// Marking both this block and the socket thread as stopped makes
					// getRequestType return 0, so the request is not sent again.
					stopped = true;
					sender.stopped = true;
				}
			}
		} catch (Exception ex) {
			// A read failure only changes the return value. The refresh is still posted, with
			// whatever lines were built before the failure.
			ok = false;
		}
		// Posting through handler keeps the view refresh off the socket thread that called
		// readData.
		handler.post(new DataRefreshTask(CBlockTip.this));
		return ok;
	}

	public final void buildViews() {
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		
		String type;
		if(periodType == 1)
			type = "周线";
		else if(periodType == 2)
			type = "月线";
		else if(periodType == 100) {
			type = "5分钟线";
		} else if(periodType == 101) {
			type = "15分钟线";
		}
		else if(periodType == 102) {
			type = "30分钟线";							
		}
		else if(periodType == 103) {
			type = "60分钟线";							
		}
		else
			type = "日线";
		TextView tv = new TextView(getContext());
		ViewGroup.LayoutParams params;
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setTextSize(StockUtils.defaultTextSize);
		
		// The header shows the stock name when one is known. Otherwise it shows the code formatted
		// through a PriceText.
		if (dataState.name.length() != 0) {
			tv.setText(dataState.name + " - " + type);
		} else {
			PriceText pt = new PriceText(paint);
			pt.goodsId = dataState.code;
			pt.format = -2;
			pt.value = dataState.code;
			tv.setText(pt.getText() + " - " + type);
		}
		this.addView(tv);
		
		int count = lines.size();
		
		// Builds one TextView per line, using the same window of pageSize entries from
		// firstVisibleLine that onDrawExtra draws.
		for (int k = 0; k < pageSize; k++) {
			int ileft_0 = firstVisibleLine + k;
			if (ileft_0 >= count)
				break;
			
			TipEntry strItem = (TipEntry) lines.elementAt(ileft_0);
			tv = new TextView(getContext());
			
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setTextSize(StockUtils.defaultTextSize);
			tv.setTextColor(strItem.color);
			tv.setText(strItem.text);
			this.addView(tv);
		}
		
	}

	public final int getDataLength() {
		// 4 bytes for the code plus 2 for the period, as written by writeState.
		return 6;
	}

	public final short getRequestType() {
		// A stopped block reports type 0, while a running one reports 805.
		return stopped ? (short) 0 : (short) 805;
	}

	protected final void reset() {
		finished = false;
		stopped = false;
		lines.removeAllElements();
		firstVisibleLine = 0;
	}

	public final int getCodeKey() {
		// For example, period 101 gives 101001 and period 0 gives 1.
		return periodType * 1000 + 1;
	}

	protected final void handleCommand(String command) {
		super.handleCommand(command);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Width is the exact size when given, otherwise 320 capped by any AT_MOST limit. Height allows
	 * one ascent per line plus seven more, plus StockUtils.decimalDigits, the padding and 10. For
	 * example, an ascent of 15 with 10 lines gives 255 plus those extras.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;

		int minWidth = 320;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			w = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			w = Math.min(minWidth, widthSize);
		} else
			w = minWidth;

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int hTmp = (int) (-paint.ascent());
		if (heightMode == MeasureSpec.EXACTLY) {
			h = heightSize;
		} else {
			h = hTmp * (int) (7 + lines.size()) + StockUtils.decimalDigits 
					+ getPaddingTop() + getPaddingBottom() + 10;
			
			if (heightMode == MeasureSpec.AT_MOST) {
				h = Math.min(h, heightSize);
			}
		}

		// When the stock's orientation is 1 and the screen height is under 480, the height grows
		// by a sixth, e.g. 300 becomes 350.
		if (getStock().getOrientation() == 1 && StockUtils.getScreenHeight() < 480) {
			h += h / 6;
		}
		// The reported width is 5 px narrower than the width computed above.
		setMeasuredDimension(w - 5, h);
	}

}
