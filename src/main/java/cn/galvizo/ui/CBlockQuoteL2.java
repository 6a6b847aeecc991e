/*
 * Draws a ten-level order book panel: twenty rows of sell then buy prices with volumes and
 * proportional volume bars, plus the order queues at the best sell and buy levels with a per-order
 * average. Data arrives either from a cached QuoteSnapshot restored in startNetwork or from a
 * socket reply parsed by readData, which fills dataState's level arrays and the queue arrays. Both
 * paths end in a redraw, and readData also posts a delayed refresh. writeState writes the code and
 * a zero int that the reply is matched against. resetState and the paging overrides mark or skip
 * codes that DataHeader reports as unsupported, and onMeasure sizes the view to about 24 text
 * lines when it is not given exact bounds.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.core.quote.QuoteSnapshot;
import cn.galvizo.data.DataHeader;

public class CBlockQuoteL2 extends CBlockGoods {
    /**
     * Static one-element arrays, so the reload counter and its limit are shared by every instance
     * in the process: once retryCount reaches retryLimit (1), readData posts no further ReloadTask
     * for any instance.
     */
    private static int[] retryCount = new int[1];
    private static int[] retryLimit = {1};
    /**
     * Number of rows the grid is scrolled. onDrawExtra starts at field index scrollOffset3*2, so
     * each step hides one price/volume row. copyFrom and resetState set it to 0, and startNetwork
     * takes it from the snapshot.
     */
    int scrollOffset3 = 0;
    /**
     * Set by resetState from DataHeader.isUnsupported. When true, onDrawExtra stops after
     * computing rowHeight and draws no grid or queues.
     */
    boolean isHalted = false;
    protected boolean isFlagged = false;
    protected int marketType2 = 0;
    int sellCount = 0;
    /**
     * Holds up to 50 queue entries for the best sell level. sellCount may be larger because
     * readData keeps the count sent but stores only the first 50, while drawing reads at most
     * indices 0..31.
     */
    int[] sellVolumes = new int[50];
    int buyCount = 0;
    int[] buyVolumes = new int[50];
    /**
     * Height of one of the 20 grid rows, recomputed on every draw as the drawable height divided
     * by 20; 12 is only the value before the first draw.
     */
    public float rowHeight = 12;
    
    /**
     * Interleaved field codes read by the grid: even index 2k is price field 51+k and odd index
     * 2k+1 is volume field 71+k. Index i therefore belongs to row i/2, rows 0..9 hold prices
     * 51..60 and rows 10..19 hold prices 61..70.
     */
    private short[] priceFieldCodes = { 51, 71, 52, 72, 53, 73, 54, 74, 55,
            75, 56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82,
            63, 83, 64, 84, 65, 85, 66, 86, 67, 87, 68, 88, 69, 89, 70, 90 };
    
    /**
     * Row labels parallel to priceFieldCodes. Only even indices (price cells) carry text; odd
     * indices are empty so the volume cell of the same row adds no second label. Index 20 is the
     * first buy row, where onDrawExtra draws the separator lines.
     */
    private String[] levelLabels = { "卖十", "", "... 九", "",
            "... 八", "", "... 七", "", "... 六", "", "... 五", "", "... 四",
            "", "... 三", "", "... 二", "", "... 一", "", "买 一", "",
            "... 二", "", "... 三", "", "... 四", "", "... 五", "", "... 六",
            "", "... 七", "", "... 八", "", "... 九", "", "... 十", "" };
    
    /**
     * Creates the gesture detector only if the inherited field is still null, so an existing
     * detector is kept. It uses the application-wide AppContext as request handler, the same
     * object startNetwork later reads through getRequestHandler.
     */
    public CBlockQuoteL2(Context context) {
        super(context);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(new GestureCallback(this));
        }
        setRequestHandler(AppContext.getInstance());
    }
    
    public CBlockQuoteL2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(new GestureCallback(this));
        }
        setRequestHandler(AppContext.getInstance());
    }

    @Override
    public final boolean initMenuBar() {
        StockUtils.isOffline();
        super.initMenuBar();
        return true;
    }
    
    @Override
    public final void startNetwork() {
        boolean result = false;
        CacheManager requestHandler = getRequestHandler();
        
        if (requestHandler != null) {
            Object cached = requestHandler.get(getBlockName(),
                    ModelFactory.getInstance());
            QuoteSnapshot data;
            if (cached != null && cached instanceof QuoteSnapshot) {
                data = (QuoteSnapshot) cached;
            } else {
                data = null;
            }
            if (data != null) {
                DataHeader header = data.getHeader();
                // The code match keeps a snapshot cached under the same block name but for another
                // code from being shown.
                if (header != null
                        && header.code == dataState.code) {
                    QuoteSnapshot.applyHeader(dataState, header);
                    scrollOffset3 = data.getScrollOffset();
                    isHalted = data.isHalted();
                    isFlagged = data.isFlagged();
                    buyCount = data.getBuyCount();
                    sellCount = data.getSellCount();
                    buyVolumes = data.getBuyVolumes();
                    sellVolumes = data.getSellVolumes();
                    maxValue = data.maxValue;
                    onRefresh();
                    requestLayout();
                    invalidate();
                    result = true;
                }
            }
        }
        // Old data is cleared when currentFlag is outside trading time, when it is inside trading
        // time but the cache gave nothing, or when maxValue tests as outside trading time. A cache
        // hit during trading time with an in-time maxValue keeps the restored values.
        if (isOutOfTradingTime(currentFlag)
                || (isInTradingTime(currentFlag) && !result)
                || isOutOfTradingTime(maxValue)) {
            clearData();
        }
        
        // A request goes out only for a running block without a cache hit. initProgress runs first
        // when no dialog exists, so setMessage and show have a dialog to act on. onRefresh runs in
        // every case at the end.
        if (!stopped && !result) {
            if (progressDialog == null) {
                initProgress();
            }
            progressDialog.setMessage("正在请求数据...");
            progressDialog.show();
            ProgressDialog progress = progressDialog;
            requestData();
        }
        onRefresh();
    }
    
    @Override
    protected final void onDrawExtra(Canvas canvas) {
        long maxSell = 1;  // 临界值置为1防止除数为0
        long maxBuy = 1;
        PriceText drawer = new PriceText(paint);
        drawer.goodsId = dataState.code;
        drawer.refPrice = dataState.prevClose;
        paint.setAntiAlias(true);
        setTextSizeDp(paint, StockUtils.defaultTextSize);
        float keyBaseY = -paint.ascent();
        // topY is the top padding plus StockUtils.decimalDigits, and the same offset is added
        // again to the separator lines drawn at the first buy row.
        float topY = getPaddingTop() + StockUtils.decimalDigits;
        drawer.format = -2;
        drawer.value = dataState.code;
        setTextSizeDp(paint, 13);
        // Twenty equal rows fill the space from topY to the bottom, one per pair of the 40
        // interleaved cells in priceFieldCodes.
        rowHeight = (getBottom() - topY) / 20;
        
        if (isHalted) {
            return;
        }
        
        short maxRange = 70;  // 价格字段 51~70 的最大值
        // idx runs from 51 to 70, the price fields. maxBuy ends as the largest of them, so its
        // formatted text sets the price column width.
        for (short idx = (short) (maxRange - 19); idx <= maxRange; idx = (short) (idx + 1)) {
            long price = dataState.getValue(idx);
            if (maxBuy < price) {
                maxBuy = price;
            }
        }
        short maxRange2 = 90;  // 成交量字段 71~90 的最大值
        // Same for volume fields 71..90. maxSell sets the volume column width and is also the
        // full-length scale for the bars.
        for (short idx = (short) (maxRange2 - 19); idx <= maxRange2; idx = (short) (idx + 1)) {
            long price = dataState.getValue(idx);
            if (maxSell < price) {
                maxSell = price;
            }
        }
        
        float digitWidth = paint.measureText("000");  // 三位数字的宽度
        float nameWidth = paint.measureText("买");
        paint.measureText("00");
        drawer.format = 60;
        drawer.value = maxBuy;
        // The extra 2 px on each measured width leaves a gap between adjacent columns.
        float unitWidth = paint.measureText(drawer.getText()) + 2; // 最大价格文本的宽度
        drawer.format = 80;
        drawer.value = maxSell;
        float rightUnitWidth = paint.measureText(drawer.getText()) + 2; // 最大成交量文本的宽度

        // Default y for the 买一 row, replaced by the actual row y when idx 20 is drawn. The queue
        // positions below depend on it.
        float keyBaseY2 = (getHeight() / 2) + topY + keyBaseY;  // 买一所在行的纵坐标
        float startX = 0;
        // Right edge of the queue area. This half-width default stays only if the idx 20 row is
        // not drawn (scrollOffset3 above 10); otherwise it is reset to startX.
        float startX2 = getPaddingLeft() + getWidth() / 2;
        
        // 画框线
        paint.setAntiAlias(false);
        StockUtils.strokeRect(canvas, getPaddingLeft(), topY, getRight() - 1,
                getBottom() - 1, StockUtils.grayColor, paint);
        
        // Left edge of the label column: the right edge minus the three data column widths, three
        // nameWidths and 2 px.
        startX = getRight() - unitWidth - rightUnitWidth - digitWidth - 3 * nameWidth
                - 2;
        canvas.drawLine(startX, topY, startX, getBottom(), paint);
        canvas.drawLine(startX + nameWidth * 3, topY, startX + nameWidth * 3,
                getBottom(), paint);

        setTextSizeDp(paint, 60);
        paint.setAntiAlias(true);
        paint.setColor(-2006555034);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The big side labels are centred horizontally in the area left of startX and placed at
        // one quarter and three quarters of topY+bottom, with the ascent/4 term moving the
        // baseline down.
        canvas.drawText("卖盘", startX / 2, (getBottom() + topY) / 4
                - paint.ascent() / 4, paint);
        canvas.drawText("买盘", startX / 2, (getBottom() + topY) * 3 / 4
                - paint.ascent() / 4, paint);

        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTextSizeDp(paint, 13);
        // setAlpha(255) makes the following grid text fully opaque regardless of the colour set
        // for the big labels.
        paint.setAlpha(255);
        
        // 画满档
        for (int i = 0; i < 40; i++) {
            // With scrollOffset3 = s, cell i shows field index 2s+i while its row position still
            // uses i/2, so scrolled rows move up. The loop stops once the 40 indices run out; for
            // example, s=3 draws indices 6..39 in rows 0..16.
            int idx = scrollOffset3 * 2 + i;
            if (idx >= 40) {
                break;
            }
            float baseY = topY + rowHeight * (i / 2);
            float textTop = baseY - paint.ascent();
            float textLeft;
            float textRight;
            
            // Even indices are price cells ending at right - rightUnitWidth - digitWidth. Odd
            // indices are volume cells ending at right - digitWidth, which leaves the last
            // digitWidth strip for the bar.
            if (idx % 2 == 0) {
                textLeft = getRight() - unitWidth - rightUnitWidth
                        - digitWidth;
                textRight = textLeft + unitWidth;
            } else {
                textLeft = getRight() - rightUnitWidth
                        - digitWidth;
                textRight = textLeft + rightUnitWidth;
            }
            
            drawer.format = priceFieldCodes[idx];// 价格或成交量字段
            drawer.value = dataState.getValue(drawer.format);
            int priceColor = StockUtils.highlightYellow;
            paint.setAntiAlias(true);
            // Only price fields are coloured by comparison with prevClose; volume cells keep
            // highlightYellow. A zero value shows "--" in flatColor, right-aligned at the cell's
            // midpoint.
            if (drawer.value != 0) {
                if (drawer.format >= 51 && drawer.format <= 70) {
                    priceColor = StockUtils.compareColor((int) drawer.value,
                            (int) drawer.refPrice);
                }
                StockUtils.drawText(canvas, drawer.getText(), textRight,
                        textTop, Paint.Align.RIGHT, priceColor, 13, paint);
            } else {
                StockUtils.drawText(canvas, "--", textLeft
                        + (textRight - textLeft) / 2, textTop,
                        Paint.Align.RIGHT, StockUtils.flatColor, 13,
                        paint);
            }
            
            paint.setColor(StockUtils.whiteColor);
            // Once the -2 is applied, the label x works out to startX + 0.5*nameWidth, inside the
            // label column.
            float textLeft2 = getRight() - 2.5f * nameWidth
                    - unitWidth - rightUnitWidth - digitWidth;
            StockUtils.drawText(canvas, levelLabels[idx],
                    textLeft2 - 2, textTop, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            
            if (idx == 20) {
                // startX2 here equals startX, so the queue area ends at the label column. A
                // full-width line marks the top of this row, and two short lines at the tops of
                // the rows above and below span only the queue area, framing the 卖一 and 买一 summary
                // rows.
                startX2 = textLeft2 - 2 - nameWidth * 0.5f;
                paint.setAntiAlias(false);
                paint.setColor(StockUtils.grayColor);
                
                canvas.drawLine(0, baseY + StockUtils.decimalDigits,
                        getRight(), baseY + StockUtils.decimalDigits, paint);
                canvas.drawLine(0, baseY - rowHeight
                        + StockUtils.decimalDigits, startX2, baseY - rowHeight
                        + StockUtils.decimalDigits, paint);
                canvas.drawLine(0, baseY + rowHeight
                        + StockUtils.decimalDigits, startX2, baseY + rowHeight
                        + StockUtils.decimalDigits, paint);
                keyBaseY2 = baseY;
            }
            
            // 绘制成交量
            if (idx >= 0 && idx % 2 != 0 && drawer.value > 0) {
                long sellQtyTotal = drawer.value;
                float qtyRightX = getRight();
                if (sellQtyTotal <= maxSell && maxSell > 0) {
                    int qtyColor = StockUtils.compareColor(
                            (int) dataState.getValue((short) (drawer.format - 20)),
                            (int) drawer.refPrice);
                    float qtyLeftX = qtyRightX
                            - (digitWidth - 3) * sellQtyTotal / maxSell - 1;
                    float qtyTopY = baseY + rowHeight / 3;
                    float qtyBottomY = baseY + 2 * rowHeight / 3;
                    StockUtils.fillRect(canvas, qtyLeftX, qtyTopY, qtyRightX - 1,
                            qtyBottomY, qtyColor, paint);
                }
            }
        }

        // 绘制卖一、买一队列
        float textTop = keyBaseY2 - paint.ascent() + 2;
        // Index 9 (field 60) is the level shown as 卖①, the last entry of the first list in readData
        // (rows 卖十..卖一 are fields 51..60).
        if (dataState.levelPrices[9] > 0) {
            // 卖１
            float labelLeft = paint.measureText("卖① ");
            // The summary reads left to right: label, price in comparison colour, volume of that
            // level, a unit text, order count, then another unit text. Each x is the sum of the
            // widths measured before it.
            StockUtils.drawText(canvas, "卖① ", 0,
                    textTop - (rowHeight) - 3, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            
            drawer.format = 60;
            drawer.value = dataState.levelPrices[9];
            String tmp1 = drawer.getText() + " ";
            float labelRight = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft, textTop
                    - rowHeight - 3, Paint.Align.LEFT, StockUtils
                    .compareColor((int) dataState.getValue(drawer.format), (int) drawer.refPrice), 13,
                    paint);
            
            drawer.format = 80;
            drawer.value = dataState.levelVolumes[9].get();
            tmp1 = drawer.getText();
            float labelWidth2 = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft + labelRight, textTop
                    - rowHeight - 3, Paint.Align.LEFT,
                    StockUtils.highlightYellow, 13, paint);
            
            tmp1 = "手 ";
            float labelWidth3 = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft + labelRight + labelWidth2, textTop
                    - rowHeight - 3, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            
            tmp1 = String.valueOf(sellCount);
            float labelWidth4 = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft + labelRight
                    + labelWidth2 + labelWidth3, textTop - rowHeight
                    - 3, Paint.Align.LEFT, StockUtils.highlightYellow,
                    13, paint);
            
            tmp1 = "单";
            StockUtils.drawText(canvas, tmp1, labelLeft + labelRight
                    + labelWidth2 + labelWidth3 + labelWidth4, textTop
                    - rowHeight - 3, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            
            // The average-per-order label is shown only when the position ten rows up still lies
            // at or below lineHeight.
            if (sellCount > 0) {
                float avgTop = (int) textTop - (int) rowHeight * 10;
                if (avgTop >= (int) lineHeight) {
                    long sellAvg = dataState.levelVolumes[9].get()
                            / sellCount;
                    String key;
                    // The average is shown divided by 100 with one decimal, rounded by adding 5
                    // first. Average 1234 gives 1239/100 = 12 and (1239/10)%10 = 3, so "12.3".
                    // Average 1200 gives digit 0, so the decimal is dropped and "12" is shown.
                    if (((sellAvg + 5) / 10) % 10 != 0) {
                        key = String.valueOf((int) ((sellAvg + 5) / 100)) + ".";
                        key += String.valueOf((int) (((sellAvg + 5) / 10) % 10));
                        key += "手/单";
                    } else {
                        key = String.valueOf((int) ((sellAvg + 5) / 100));
                        key += "手/单";
                    }
                    StockUtils.getItemLimit();
                    StockUtils.drawText(canvas, key, startX2 - 10, avgTop,
                            Paint.Align.RIGHT,
                            StockUtils.whiteColor, 13, paint);
                }
                
                // Queue entries are laid out five per line across 0..startX2. Each line starts
                // with a right edge at startX2/5 - 2, and each following entry moves right by
                // startX2/5. Sell lines grow upward from two rows above the baseline and stop
                // before reaching lineHeight + pendingSync.
                float queueTop = textTop - 2 * rowHeight;
                float textRight = startX2;
                for (int i = 0; i < sellCount; i++) {
                    if (i % 5 == 0) {
                        textRight = startX2 - startX2 / 5f * (5 - 1)
                                - 2;
                        queueTop -= rowHeight;
                    } else {
                        textRight += startX2 / 5f;
                    }
                    if (queueTop <= lineHeight + StockUtils.pendingSync) {
                        break;
                    }
                    String sellVolStr = String.valueOf((sellVolumes[i] / 100));
                    // At index 31 an ellipsis replaces the rest, so at most 31 values (indices
                    // 0..30) are printed. Each value is the stored volume divided by 100 with
                    // integer division.
                    if (i >= 31){
                    	StockUtils.drawText(canvas, "...", textRight,
                                queueTop, Paint.Align.RIGHT, StockUtils.whiteColor,
                                13, paint);
                        break;
                    } else {
                        StockUtils.drawText(canvas, sellVolStr, textRight,
                                queueTop, Paint.Align.RIGHT, StockUtils.downColor,
                                13, paint);
                    }
                    
                }
            }
        }
        
        // Index 10 (field 61) is the level shown as 买①, the first entry of the second list in readData.
        if (dataState.levelPrices[10] > 0) {
            // 买１
            float labelLeft = paint.measureText("买① ");
            StockUtils.drawText(canvas, "买① ", 0, textTop, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            drawer.format = 61;
            drawer.value = dataState.levelPrices[10];
            String tmp1 = drawer.getText() + " ";
            float labelRight = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft, textTop, Paint.Align.LEFT, StockUtils
                    .compareColor((int) dataState.getValue(drawer.format), (int) drawer.refPrice), 13,
                    paint);

            drawer.format = 81;
            drawer.value = dataState.levelVolumes[10].get();
            tmp1 = drawer.getText();
            float labelWidth2 = paint.measureText(tmp1);
            StockUtils.drawText(canvas, tmp1, labelLeft + labelRight, textTop, Paint.Align.LEFT,
                    StockUtils.highlightYellow, 13, paint);

            String tmp2 = "手 ";
            float labelWidth3 = paint.measureText(tmp2);
            StockUtils.drawText(canvas, tmp2, labelLeft + labelRight + labelWidth2, textTop, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);

            String tmp3 = String.valueOf(buyCount);
            float labelWidth4 = paint.measureText(tmp3);
            StockUtils.drawText(canvas, tmp3, labelLeft + labelRight + labelWidth2 +
                    labelWidth3, textTop, Paint.Align.LEFT,
                    StockUtils.highlightYellow, 13, paint);
            
            tmp2 = "单";
            StockUtils.drawText(canvas, tmp2, labelLeft + labelRight + labelWidth2 +
                    labelWidth3 + labelWidth4, textTop, Paint.Align.LEFT,
                    StockUtils.whiteColor, 13, paint);
            
            // The buy average is always drawn nine rows below, without the bound check used on the
            // sell side. Buy queue lines start half a row lower and grow downward with no lower
            // limit, using the same five-column grid and 31-entry cutoff.
            if (buyCount > 0) {
                long buyAvg = dataState.levelVolumes[10].get()
                        / buyCount;
                String key;
                if (((buyAvg + 5) / 10) % 10 != 0) {
                    key = String.valueOf((int) ((buyAvg + 5) / 100)) + ".";
                    key += String.valueOf((int) (((buyAvg + 5) / 10) % 10));
                    key += "手/单";
                } else {
                    key = String.valueOf((int) ((buyAvg + 5) / 100));
                    key += "手/单";
                }
                StockUtils.getItemLimit();
                StockUtils.drawText(canvas, key, startX2 - 10,
                        (int) textTop + (int) rowHeight * 9, Paint.Align.RIGHT,
                        StockUtils.whiteColor, 13, paint);
                
                textTop += rowHeight / 2;
                float textRight = startX2;

                for (int i = 0; i < buyCount; i++) {
                    if (i % 5 == 0) {
                        textRight = startX2 - startX2 / 5f * (5 - 1)
                                - 2;
                        textTop += rowHeight;
                    } else {
                        textRight += startX2 / 5f;
                    }
                    String buyVolStr = String.valueOf((buyVolumes[i] / 100));
                    if (i >= 31) {
                    	StockUtils.drawText(canvas, "...", textRight,
                                textTop, Paint.Align.RIGHT, StockUtils.whiteColor,
                                13, paint);
                        break;
                    } else {
                        StockUtils.drawText(canvas, buyVolStr, textRight,
                                textTop, Paint.Align.RIGHT, StockUtils.upColor,
                                13, paint);
                    }
                }
            }
        }
    }

    @Override
    public final void writeState(DataOutputStream os) {
        try {
            // The goodsId must be written first, because readData discards any reply whose first
            // int does not match it.
            os.writeInt(dataState.code);
            // Two ints, 8 bytes, the size getDataLength reports. Write failures are swallowed.
            os.writeInt(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean copyFrom(CBlock block) {
        // Accepts only another CBlockQuoteL2 whose base state copied successfully. It then takes
        // the parent, resets the scroll, sets the title and confirm text, and calls resetState so
        // isHalted follows the new code. Returns false for any other block type.
        boolean result = false;
        if ((block instanceof CBlockQuoteL2)
                && super.copyFrom(block)) {
            result = true;
            parentBlock = block.parentBlock;
            scrollOffset3 = 0;
            refreshing = true;
            confirmText = "菜单";
            title = "买卖十档";
            resetState();
        }
        return result;
    }
    

    @Override
    public final boolean readData(DataInputStream stream, SocketIOThread thread) {
        // Default refresh delay. It stays 100000 unless flag 0x10 sets 190500, and it is posted
        // even when the code does not match or reading fails.
        int delay = 100000;
        try {
            int headerCode = stream.readInt();
            if (headerCode == dataState.code) {
                // Flag byte: with 0x40 nothing more is read and only a reload may be scheduled.
                // Otherwise a zero byte carries nothing; for any other value, 0x02 adds prevClose
                // and name, 0x08 sets isFlagged, 0x10 stops the socket thread, and updateTime plus
                // both level lists are always read.
                byte byte1 = stream.readByte();
                if ((byte1 & 0x40) != 0) {
                    keepOpen = true;
                    // retryCount is static, so across all instances at most retryLimit (1)
                    // ReloadTask is ever posted.
                    if (dataState.reloadable
                            && !StockUtils.retryDisabled
                            && retryCount[0] < retryLimit[0]) {
                        retryCount[0]++;
                        handler.post(new ReloadTask(this));
                    }
                } else if (byte1 != 0) {
                    if ((byte1 & 0x02) != 0) {
                        dataState.prevClose = stream.readInt();
                        dataState.name = StockUtils.readString(stream);
                        StockUtils.addRecentIndex(dataState.code,
                                dataState.name, "");
                    }
                    dataState.updateTime = stream.readInt();
                    
                    if ((byte1 & 0x08) != 0) {
                        isFlagged = true;
                    } else {
                        isFlagged = false;
                    }
                    if ((byte1 & 0x10) != 0) {
                        socketThread.stopped = true;
                        delay = 190500;
                    }
                    
                    for (int size = stream.readInt(), i = 0; i < size; i++) {
                        int price = stream.readInt();
                        long volumeAmount = stream.readLong();
                        // Sell levels are right-aligned to end at index 9: size 3 fills 7, 8 and
                        // 9. With size above 10, the first size-10 entries get negative levels and
                        // are read but dropped, which keeps the stream position correct.
                        int level = (10 - size) + i;
                        if (level >= 0 && level < 10
                                && level < dataState.levelPrices.length
                                && level < dataState.levelVolumes.length) {
                            dataState.levelPrices[level] = price;
                            dataState.levelVolumes[level].set(volumeAmount);
                        }
                    }
                    
                    for (int size = stream.readInt(), i = 0; i < size; i++) {
                        int price = stream.readInt();
                        long volumeAmount = stream.readLong();
                        // Buy levels start at index 10 and go up as far as the arrays allow. Extra
                        // entries are still read and discarded.
                        int level = 10 + i;
                        if (level < dataState.levelPrices.length
                                && level < dataState.levelVolumes.length) {
                            dataState.levelPrices[level] = price;
                            dataState.levelVolumes[level].set(volumeAmount);
                        }
                    }
                    
                    // The queues are optional: each is read only if bytes remain, so a short reply
                    // leaves the previous counts and volumes in place.
                    if (stream.available() > 0) { // 买档行情
                        buyCount = stream.readInt();
                        // Every entry is read, so the sell section stays in step; the first 50 are
                        // stored and buyCount keeps the value sent.
                        for (int i = 0; i < buyCount; i++) {
                            int v = stream.readInt();
                            if (i < 50 && i < buyVolumes.length)
                                buyVolumes[i] = v;
                        }
                    }

                    if (stream.available() > 0) { // 卖档行情
                        sellCount = stream.readInt();
                        for (int i = 0; i < sellCount; i++) {
                            int v = stream.readInt();
                            if (i < 50 && i < sellVolumes.length)
                                sellVolumes[i] = v;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always schedules the next refresh and returns true, whether or not anything was parsed.
        handler.post(new DelayedRefresh(this, delay));
        return true;
    }
    
    @Override
    protected final void updateViews() {
        // requestLayout before the base update lets onMeasure run again with the current paint
        // metrics.
        requestLayout();
        super.updateViews();
    }
    
    @Override
    public final int getDataLength() {
        return 8;
    }
    
    @Override
    public final short getRequestType() {
        return 21803;
    }
    
    @Override
    protected final void resetState() {
        super.resetState();
        // isHalted is recomputed whenever state resets, so moving to an unsupported code hides the
        // grid.
        isHalted = DataHeader
                .isUnsupported(dataState.code);
        scrollOffset3 = 0;
    }
    

    @Override
    protected final boolean isExtraMenuEnabled() {
        return false;
    }
    
    @Override
    protected final DataHeader openPrevious() {
        DataHeader result = super.openPrevious();
        int count2 = 0;
        while (result != null
                && DataHeader.isUnsupported(result.code)) {
            result = super.openPrevious();
            count2++;
            if (count2 >= pageSize) {
                break;
            }
        }
        return result;
    }

    @Override
    public final void releaseViews() {
        super.releaseViews();
    }

    @Override
    public final void initViews() {
        super.initViews();
    }
    
    @Override
    protected final DataHeader openNext() {
        // Mirrors openPrevious in the forward direction with the same pageSize limit.
        DataHeader result = super.openNext();
        int count2 = 0;
        while (result != null
                && DataHeader.isUnsupported(result.code)) {
            result = super.openNext();
            count2++;
            if (count2 >= pageSize) {
                break;
            }
        }
        return result;
    }

    @Override
    protected final void handleCommand(String command) {
        super.handleCommand(command);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // Width: an exact spec is used as given, AT_MOST caps 320 by the offered size, and
        // UNSPECIFIED takes 320. Height without an exact spec is 24 text ascents (2 + 20 + 2) plus
        // decimalDigits, padding and 10 px. For example, ascent 12, no padding and decimalDigits 2
        // give 300, reduced to the offered size under AT_MOST.
        int width = 0;
        int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int warmWidth = 320;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(warmWidth, width);
            } else {
                width = warmWidth;
            }
        }
        int heightMode2 = MeasureSpec.getMode(heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int ascentPx = (int) -paint.ascent();
        if (heightMode2 != MeasureSpec.EXACTLY) {
            int nameWidth = 2;
            int warnHeight = (nameWidth + 20 + 2) * ascentPx + StockUtils.decimalDigits
                    + getPaddingTop() + getPaddingBottom() + 10;
            if (heightMode2 == MeasureSpec.AT_MOST) {
                height = Math.min(warnHeight, height);
            } else {
                height = warnHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

}// end of class
