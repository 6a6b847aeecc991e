/*
 * Shows one security's quote page. The block holds a DataHeader (dataState) and turns it into a
 * title, a price area and a 2x2 detail grid, and it builds a bottom menu bar plus a popup or
 * inline grid of further functions. New data arrives through onDataLoaded or setDataType, which
 * derive marketType, rebuild menu items and look the price views up again; startNetwork then
 * requests data and refreshes the title. Prev/next navigation asks the parent grid or the global
 * goods list for the neighbouring stock and reloads MainController's current block in place,
 * carrying marketType and marketName along. Other pages (pager, history chart, order count, memo)
 * are opened by creating a block, passing state into it with copyStateTo and handing it to
 * MainController.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.util.ArrayList;

public class CBlockGoods extends CBlock
{
    /**
     * Header queued for the next startNetwork call on any instance. Because the field is static,
     * the first block that starts copies its name into dataState and clears the field, so the name
     * is applied only once.
     */
    protected static DataHeader pendingHeader = null;
    /**
     * Block this one last copied its state from in copyFrom; it is set back to null whenever a
     * copy is refused.
     */
    protected CBlock sourceBlock;
    /**
     * True when the page was opened from a menu. Together with the parent's type it enables the
     * title arrows and selects the menu-list branch of prev/next navigation.
     */
    protected boolean fromMenu = false;
    /**
     * One-shot request that the next pager opened by openFirstPager be marked fromMenu; it is
     * cleared once handed over.
     */
    protected boolean openInMenu = false;
    /**
     * Market or group type carried between stock pages. Positive values and -14 are passed on to
     * new pages, and custom groups store a negated group or block type; getPrevStock shows how it
     * is set.
     */
    protected short marketType = 0;
    protected boolean keepOpen = true;
    protected float unitWidth = StockUtils.getScreenWidth() / 12;

    protected String marketName = "";
    /**
     * Popup width is the screen width divided by 1.2 in portrait and by 1.4 in landscape, so a
     * 1080-pixel screen gives 900 or about 771. It is computed once, when the block is
     * constructed.
     */
    protected float popupWidth = (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) ? (float) (StockUtils
            .getScreenWidth() / 1.2) : (float) (StockUtils.getScreenWidth() / 1.4);
    /**
     * Optional detector that onTouchEvent consults first; while it is null, touches go straight to
     * the base class.
     */
    protected GestureDetector gestureDetector = null;
    protected GestureCallback quoteHelper = null;
    /**
     * Inline menu grid built by setGridVisible(true) and attached to contentFrame. The reference
     * stays set after the grid is hidden, and the next show removes it and builds a new one.
     */
    protected GridView menuGrid = null;
    protected boolean pendingRefresh = false;
    protected boolean gridVisible = false; //if the menu grid container has been attached
    protected ArrayList items = new ArrayList();
    protected ArrayList pageItems = new ArrayList();
    /**
     * Menu bar buttons are created lazily by initMenuBar and nulled by resetButtons or
     * releaseViews, so a null field means the button is added on the next build.
     */
    protected RelativeLayout moreButton = null;
    protected RelativeLayout optionButton = null;
    protected RelativeLayout trendButton = null;
    protected RelativeLayout klineButton = null;

    protected RelativeLayout extraButton = null;

    protected RelativeLayout viewButton = null;
    protected RelativeLayout mainForceButton = null;
    protected RelativeLayout tradeButton = null;
    protected RelativeLayout infoButton = null;
    protected RelativeLayout noteButton = null;
    protected RelativeLayout statButton = null;
    protected RelativeLayout orderButton = null;

    protected RelativeLayout settingButton = null;
    protected RelativeLayout spareButton = null;

    protected TextView leftTitleView = null;
    protected TextView rightTitleView = null;
    protected View.OnClickListener leftClickListener = null;
    protected View.OnClickListener rightClickListener = null;
    protected CTrlPriceArea priceArea = null;
    protected CTrlPriceDiffArea priceDiffArea = null;
    /**
     * Ids whose memo has been opened; showMemo uses it to set memoFlag only on the first open.
     * copyFrom assigns the source's list, so both blocks then share one list object.
     */
    private ArrayList memoIds = new ArrayList();

    public CBlockGoods(Context context)
    {
        // The popup is created only if the base class has not made one already. Both constructors
        // do the same setup, and long clicks are enabled on this view.
        super(context);
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
        }
        setLongClickable(true);
    }

    // 窄屏时去掉整数部分超过4位的数值的小数部分
    private static String shortenValue(String paramString)
    {
        // Example: at a width of 540 or less, "123456.78" becomes "123456" while "1234.56" stays
        // as it is. On wider screens, or when there is no dot, the string is returned unchanged;
        // null is returned as null.
        if ((StockUtils.getScreenWidth() <= 540) && (paramString != null) && (paramString.contains("."))
            && (paramString.substring(0, paramString.indexOf(".")).length() > 4))
        {
            paramString = paramString.substring(0, paramString.indexOf("."));
        }
        return paramString;
    }

    public CBlockGoods(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
        }
        setLongClickable(true);
    }

    /**
     * Shows or hides the inline menu grid. An open popup menu is closed first through
     * showMenuPopupAlt, which dismisses a showing popup, so this path does not leave both menus
     * open.
     */
    void setGridVisible(boolean paramBoolean)
    {
        if ((popupWindow != null) && (popupWindow.isShowing()))
        {
            showMenuPopupAlt();
        }
        if (paramBoolean)
        {
            // Showing always rebuilds: an old grid is removed and dropped, so the null check below
            // always passes and the grid gets a fresh adapter for the current stock.
            if (menuGrid != null)
            {
                this.contentFrame.removeView(this.menuGrid);
                menuGrid = null;
            }
            if (menuGrid == null)
            {
                // 创建菜单
                menuGrid = new GridView(this.getContext());
                RelativeLayout.LayoutParams local1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // In portrait the grid sits above the menu bar (rule 2 is RelativeLayout.ABOVE,
                // with the bar's id). Otherwise rule 12, ALIGN_PARENT_BOTTOM, pins it to the
                // bottom of its parent.
                if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    local1.addRule(2, R.id.c_menubar);
                }
                else
                {
                    local1.addRule(12);
                }
                menuGrid.setLayoutParams(local1);
                menuGrid.setBackgroundResource(R.drawable.shape8);
                // Codes in group A get 5 columns; all other codes get 6.
                if (DataHeader.isGroupA(dataState.code))
                {
                    menuGrid.setNumColumns(5);
                }
                else
                {
                    menuGrid.setNumColumns(6);
                }
                menuGrid.setVerticalSpacing(5);
                menuGrid.setAdapter(new GoodsGridAdapter(this, this.getContext()));
            }
            this.contentFrame.addView(menuGrid);
        }
        else if (menuGrid != null)
        {
            // Hiding re-applies the layout params and background before the view is removed, but
            // keeps menuGrid set, so the next show removes that grid once more before rebuilding.
            RelativeLayout.LayoutParams local2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                local2.addRule(2, R.id.c_menubar);
            }
            else
            {
                local2.addRule(12);
            }
            menuGrid.setBackgroundResource(R.drawable.shape8);
            menuGrid.setLayoutParams(local2);
            contentFrame.removeView(menuGrid);
            menuGrid.requestLayout();
        }
    }

    @Override
    public String getBlockName()
    {
        // Appending the code gives each stock its own name; for example, a base name "goods" with
        // code 600000 becomes "goods600000".
        return super.getBlockName() + dataState.code;
    }

    @Override
    public void onRefresh()
    {

        // Builds the title in the form "left-right" for setTitleText, which splits it at the first
        // dash. The PriceText formats the code itself (value is the code, format -2), and its text
        // becomes the right-hand part.
        if (dataState != null)
        {
            PriceText localPriceText = new PriceText(this.paint);
            localPriceText.mode = 0;
            localPriceText.goodsId = dataState.code;
            localPriceText.refPrice = dataState.prevClose;
            localPriceText.format = -2;
            localPriceText.value = dataState.code;
            // While there is no name, marketName is looked up by code in zjNameList; if the code
            // is not found, marketName is left unchanged.
            if ((dataState.name == null) || (dataState.name.equals("")))
            {
                int i = StockUtils.indexOfItemById(StockUtils.zjNameList, dataState.code);
                if (i >= 0)
                {
                    marketName = ((MessageItem) StockUtils.zjNameList.elementAt(i)).text;
                }
            }
            String str = localPriceText.getText();
            // Headers that use an extra name show "name-extra". If such a header has no extra name
            // yet, the title is left as it was.
            if ((dataState.usesExtraName()) && (dataState.extraName != null) && (dataState.extraName.length() > 0))
            {
                String extra = dataState.extraName;
                if (extra != null)
                {
                    setTitleText(dataState.name + "-" + extra);
                }
            }
            else if (!dataState.usesExtraName())
            {
                // Otherwise the title is "name-code" when a name exists and the code is positive.
                // In every other case it is "code-code", which setTitleText may replace with the
                // current block's name.
                boolean bool = (((dataState.name != null) && (dataState.name.length() > 0)) || ((dataState.extraName != null) && (dataState.extraName
                    .length() > 0)));
                if ((dataState.name != null) && (dataState.code > 0) && bool)
                {
                    setTitleText(dataState.name + "-" + str);
                }
                else
                {
                    setTitleText(localPriceText.getText() + "-" + str);
                }
            }
        }
    }

    @Override
    public boolean initMenuBar()
    {
        return initMenuBar(false);
    }

    @Override
    public void startNetwork()
    {
        this.hidePopups();
        // Request type 0 and stopped blocks skip the request and the progress dialog. The dialog is
        // created lazily on first use.
        if ((!this.stopped) && (this.getRequestType() != 0))
        {
            if (this.progressDialog == null)
            {
                this.initProgress();
            }
            this.progressDialog.setMessage("正在请求数据...");
            this.progressDialog.show();
            this.requestData();
        }
        // The queued name is copied before onRefresh so that the new title uses it.
        if (pendingHeader != null)
        {
            this.dataState.name = pendingHeader.name;
            pendingHeader = null;
        }
        // onRefresh runs even when no request was sent, so the title always reflects dataState.
        this.onRefresh();

    }

    /**
     * Opens the history chart in a new pager on page 1. For fund codes the sendLevel argument is
     * ignored and the global StockUtils.sendLevel is used instead.
     */
    protected final void openPicHistory(byte sendLevel)
    {
        // A showing popup menu is closed first, since showMenuPopupAlt toggles it off.
        if ((popupWindow != null) && (popupWindow.isShowing()))
        {
            showMenuPopupAlt();
        }
        if (DataHeader.isFund(dataState.code))
        {
            sendLevel = StockUtils.sendLevel;
        }
        // The pager receives data and this block's state before the K-line page is chosen. The history
        // chart is then set up and fed again after initViews, so its new views get the data.
        CBlockPager local1 = createGoodsPager(parentBlock);
        local1.loadContent();
        local1.onDataLoaded(dataState);
        copyStateTo(local1);
        local1.selectPage(1);
        // The history chart is looked up inside the pager's content, so loadContent must run
        // first; the cast requires that layout to contain a CBlockPicHis.
        CBlockPicHis local2 = (CBlockPicHis) local1.findView(R.id.c_blockpichis);

        local2.bindViews();
        local2.onDataLoaded(dataState);
        local2.setOrientation(1);
        local2.setBlockAndType(parentBlock, (sendLevel));
        local2.initViews();
        local2.onDataLoaded(dataState);
        this.copyStateTo(local2);

        // The current block's socket is stopped before the pager replaces it on screen.
        if ((MainController.instance != null) && (MainController.instance.currentBlock != null))
        {
            MainController.instance.currentBlock.stopSocket();
        }
        MainController.instance.showContent(local1);

    }

    @Override
    public void onDataState(DataHeader info)
    {
        // The name and extra name are taken only when the header is for the same code. Any
        // non-null header still triggers a title refresh; a null header does nothing.
        if (info != null)
        {
            if (info.code == dataState.code)
            {
                dataState.name = info.name;
                dataState.extraName = info.extraName;
            }
            onRefresh();
        }

    }

    /**
     * Passes this block's market context to a newly opened block and then rebuilds that block's
     * menu items. Type and name go over when the target shows a custom group or when marketType is
     * positive. A value of -14 goes over with the fixed name "创业板", and zero or any other negative
     * value leaves the target's values alone. A null target, or one without dataState, is skipped
     * entirely.
     */
    protected final void copyStateTo(CBlockGoods paramCBlockGoods)
    {
        if ((paramCBlockGoods != null) && (paramCBlockGoods.dataState != null))
        {
            if (paramCBlockGoods.dataState.isCustomGroup())
            {
                paramCBlockGoods.marketType = marketType;
                paramCBlockGoods.marketName = marketName;
            }
            else if (marketType > 0)
            {
                paramCBlockGoods.marketType = marketType;
                paramCBlockGoods.marketName = marketName;
            }
            else if (marketType == -14)
            {
                paramCBlockGoods.marketType = marketType;
                paramCBlockGoods.marketName = "创业板";
            }
            paramCBlockGoods.buildMenuItems();
        }
    }

    /**
     * Hook for whether a menu option is checked. It always returns false here, so initMenuBar
     * leaves the k-line and main-force buttons unselected unless a subclass overrides it.
     */
    protected boolean isOptionChecked(int arg0, byte arg1)
    {
        return false;
    }

    @Override
    public boolean copyFrom(CBlock cblk)
    {
        // Copies only from another CBlockGoods whose base copy succeeds; otherwise sourceBlock is
        // cleared and false is returned.
        if (cblk instanceof CBlockGoods)
        {
            if (super.copyFrom(cblk))
            {
                marketType = ((CBlockGoods) cblk).marketType;
                marketName = ((CBlockGoods) cblk).marketName;
                title = ((CBlockGoods) cblk).title;
                // The list reference is shared, not copied, so memo ids recorded by either block
                // are seen by both.
                memoIds = ((CBlockGoods) cblk).memoIds;
                sourceBlock = cblk;
                // A showing popup is dismissed and dropped; showMenuPopupAlt creates a new one
                // when it is next needed.
                if ((popupWindow != null) && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
            else
            {
                sourceBlock = null;
                return false;
            }
        }
        else
        {
            sourceBlock = null;
            return false;
        }
    }

    /**
     * Hook for trend mode. It returns false here, so the trend button is not preselected.
     */
    protected boolean isTrendMode(boolean arg0)
    {
        return false;
    }

    /**
     * Refreshes the add/delete control in the intraday group child and in the history chart child,
     * for each one that is present.
     */
    protected void removeSideViews(int paramInt)
    {
        CBlockPiccurGroup paramCBlockPiccurGroup = (CBlockPiccurGroup) findView(R.id.c_blockpiccurgroup);
        CBlockPicHis paramCBlockPicHis = (CBlockPicHis) findView(R.id.c_blockpichis);
        if (paramCBlockPiccurGroup != null)
        {
            updateAddButton(paramCBlockPiccurGroup);
        }
        if (paramCBlockPicHis != null)
        {
            updateAddButton(paramCBlockPicHis);
        }
    }

    /**
     * Opens the memo page for the given id unless access is restricted. memoFlag is true only on
     * the first open of an id, when the id is added to memoIds; later opens set it to false.
     */
    protected final void showMemo(int paramInt, String paramString)
    {
        if (!StockUtils.isRestricted)
        {
            if (memoIds.contains(paramInt))
            {
                dataState.memoFlag = false;
            }
            else
            {
                dataState.memoFlag = true;
                memoIds.add(paramInt);
            }
            CBlockMemo localCBlockMemo = new CBlockMemo(getContext());
            localCBlockMemo.setLayoutParams(this.getLayoutParams());
            localCBlockMemo.setup(this, paramInt, 0, paramString);
            // When StockUtils.flags is 0 and the memo's parent is an intraday or history chart,
            // that chart's views are released before the memo starts its request.
            if ((StockUtils.flags == 0)
                && ((localCBlockMemo.parentBlock instanceof CBlockPicCur) || (localCBlockMemo.parentBlock instanceof CBlockPicHis)))
            {
                localCBlockMemo.parentBlock.releaseViews();
            }
            localCBlockMemo.startNetwork();
        }
    }

    /**
     * info must be non-null, because info.code is read after the base call. marketType is
     * refreshed from the new group type before the menu items and price views are rebuilt, so all
     * three reflect the new header.
     */
    @Override
    public void onDataLoaded(DataHeader info)
    {
        super.onDataLoaded(info);
        marketType = dataState.getGroupType();
        buildMenuItems();

        // Side controls are refreshed only for codes that are not negative.
        if (info.code >= 0)
        {
            removeSideViews(info.code);
        }

        initPriceViews();

    }

    @Override
    public void onPageSwitched(boolean paramBoolean)
    {
        // A page switch can change which price views exist, so they are looked up again.
        super.onPageSwitched(paramBoolean);
        initPriceViews();
    }

    protected boolean isExtraMenuEnabled()
    {
        return false;
    }

    /**
     * Switches the quote panel between its two modes and swaps the subtitle labels to match. It
     * needs the quote view, the subtitle bar and at least two subtitle children; without them
     * nothing changes.
     */
    protected final void toggleQuoteBar()
    {
        CBlockQuote localCBlockQuote = (CBlockQuote) findView(R.id.c_blockpicquote);
        CSubTitleBar localCSubTitleBar = (CSubTitleBar) findView(R.id.cblockpiccur_subtitle);
        if ((localCBlockQuote != null) && (localCSubTitleBar != null) && (localCSubTitleBar.getChildCount() > 1))
        {
            // The level label is "买卖档" for two-sided quotes and "五档" otherwise. If the first tab
            // holds that label, it becomes "盘口" and the second tab takes the label. If the first
            // tab holds "盘口", the two swap back. Any other text leaves the labels alone.
            if (((TextView) localCSubTitleBar.getChildAt(0)).getText().equals(dataState.isTwoSidedQuote() ? "买卖档" : "五档"))
            {
                ((TextView) localCSubTitleBar.getChildAt(0)).setText("盘口");
                ((TextView) localCSubTitleBar.getChildAt(1)).setText(dataState.isTwoSidedQuote() ? "买卖档" : "五档");
            }
            else if (((TextView) localCSubTitleBar.getChildAt(0)).getText().equals("盘口"))
            {
                ((TextView) localCSubTitleBar.getChildAt(1)).setText("盘口");
                ((TextView) localCSubTitleBar.getChildAt(0)).setText(dataState.isTwoSidedQuote() ? "买卖档" : "五档");
            }
            // viewMode flips between MODE_FIRST and MODE_SECOND, and any other mode is left
            // unchanged. invalidate then redraws the panel in its new mode.
            if (localCBlockQuote.viewMode == CBlockQuote.MODE_FIRST)
            {
                localCBlockQuote.viewMode = CBlockQuote.MODE_SECOND;
                setVisibility(View.VISIBLE);
                localCBlockQuote.invalidate();
            }
            else if (localCBlockQuote.viewMode == CBlockQuote.MODE_SECOND)
            {
                localCBlockQuote.viewMode = CBlockQuote.MODE_FIRST;
                setVisibility(View.VISIBLE);
                localCBlockQuote.invalidate();
            }
        }
    }

    /**
     * Both fixed-size getters return -1 in this class.
     */
    public float getFixedWidth()
    {
        return -1;
    }

    public float getFixedHeight()
    {
        return -1;
    }

    /**
     * Loads the previous stock into the controller's current block and returns its header. The
     * header is null when no neighbour is found, and openStockInMain then does nothing.
     */
    protected DataHeader openPrevious()
    {
        DataHeader dataInfo = getPrevStock();
        openStockInMain(dataInfo);
        return dataInfo;
    }

    @Override
    public void releaseViews()
    {
        // After the base release, a showing popup is dismissed and dropped. The popup grid, the
        // market tab and the more, option, trend, k-line and extra buttons are detached and
        // nulled, so the next initMenuBar or showMenuPopupAlt builds them again.
        super.releaseViews();
        if ((popupWindow != null) && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupGrid != null)
        {
            popupGrid.removeAllViewsInLayout();
            removeView(popupGrid);
            popupGrid = null;
        }
        if (marketTab != null)
        {
            marketTab.removeAllViewsInLayout();
            removeView(marketTab);
            marketTab = null;
        }
        if (moreButton != null)
        {
            moreButton.removeAllViewsInLayout();
            removeView(moreButton);
            moreButton = null;
        }
        if (optionButton != null)
        {
            optionButton.removeAllViewsInLayout();
            removeView(optionButton);
            optionButton = null;
        }
        if (trendButton != null)
        {
            trendButton.removeAllViewsInLayout();
            removeView(trendButton);
            trendButton = null;
        }
        if (klineButton != null)
        {
            klineButton.removeAllViewsInLayout();
            removeView(klineButton);
            klineButton = null;
        }
        if (extraButton != null)
        {
            extraButton.removeAllViewsInLayout();
            removeView(extraButton);
            extraButton = null;
        }
    }

    @Override
    public boolean isDataReady()
    {
        // Never ready while StockUtils.isRestricted is set. Otherwise it is ready when the base
        // class says so or when keepOpen is false.
        return (!StockUtils.isRestricted) && ((super.isDataReady()) || (!keepOpen));
    }

    @Override
    public void showMenuPopupAlt()
    {
        if ((popupWindow != null) && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        else
        {
            if (popupWindow == null)
            {

                popupWindow = new PopupWindow(getContext());
                popupWindow.setOutsideTouchable(true);
                // The background set here is replaced by bg_popmenu further down on every show.
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_background));
            }
            int l = getWidth();
            if (popupGrid == null)
            {
                popupGrid = new GridView(getContext());
            }
            if (popupGrid != null)
            {
                RelativeLayout.LayoutParams loc3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                loc3.bottomMargin = 1;
                // The column count, 5 in portrait and 6 in landscape, is stored in the shared
                // StockUtils.columnCount before the grid uses it.
                if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    StockUtils.columnCount = 5;
                }
                else
                {
                    StockUtils.columnCount = 6;
                }
                popupGrid.setLayoutParams(loc3);
                popupGrid.setPadding(1, 6, 1, 6);
                popupGrid.setNumColumns(StockUtils.columnCount);
                popupGrid.setVerticalSpacing(0);
                // Menu items are rebuilt on every show so that the adapter reflects the current
                // stock.
                buildMenuItems();
                popupGrid.setAdapter(new CBlockPopupMenuAdapter(this, this.getContext(), menuItems));
            }
            popupWindow.setContentView(popupGrid);

            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popmenu));
            popupWindow.setOutsideTouchable(true);
            // The popup is as wide as this block and as tall as its content; setting it focusable
            // lets it receive key events while it is open.
            popupWindow.setWidth(l);
            popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new CBlockPopupDismissListener(this));
            // bindMenuBar creates menuBar, whose height is read just below.
            if (menuBar == null)
            {
                bindMenuBar();
            }

            int l2 = menuBar.getHeight();

            if (!popupWindow.isShowing())
            {
                int initLocation[] = new int[2];

                getLocationInWindow(initLocation);

                if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    if (menuBar != null)
                    {
                        // In portrait the popup is anchored at the window's bottom-left and lifted
                        // by the menu bar's height, so it sits just above the bar; a 96-pixel bar,
                        // for example, puts its lower edge 96 pixels above the bottom. In
                        // landscape it sits at the very bottom of the window.
                        popupWindow.showAtLocation(menuBar, (Gravity.BOTTOM | Gravity.LEFT), getLeft(), l2);

                    }

                }
                else
                {
                    popupWindow.showAtLocation(this, (Gravity.BOTTOM | Gravity.LEFT), getLeft(), 0);

                }

            }
            else if ((popupWindow != null) && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }

        }
    }

    @Override
    public void initViews()
    {
        // Focus is taken so that onKeyDown receives the menu, back and arrow keys; the title bar
        // and price views are then set up on the new views.
        super.initViews();
        setFocusable(true);
        requestFocus();
        this.initTitleBar2();
        initPriceViews();
    }

    /**
     * Fills the price area with the last price, the change and the change percentage, and fills
     * the 2x2 detail grid. Nothing happens without a header or a price area. One PriceText is
     * reused throughout: format and value are set before each getText, so every text comes from
     * the settings made just before it.
     */
    public void updatePriceInfo(DataHeader dataInfo)
    {
        if (dataInfo != null && this.priceArea != null)
        {
            PriceText priceText = new PriceText(this.paint);
            priceText.goodsId = dataInfo.code;
            priceText.format = 0;
            priceText.refPrice = dataInfo.prevClose;

            priceText.format = 2;
            priceText.value = dataInfo.lastPrice;
            // str1 holds the last price text; the later length check skips updating the price area
            // when this text is empty.
            String str1 = priceText.getText();

            priceText.format = 41;

            // The change is measured against a reference that depends on the type: futures use
            // baseValue times 100, funds use baseValue, and all others use prevClose. A zero last
            // price or a zero prevClose gives a change of 0 for every type.
            if (DataHeader.isFutures(dataInfo.code))
            {
                if (dataInfo.lastPrice == 0 || dataInfo.prevClose == 0)
                {
                    priceText.value = 0;
                }
                else
                {
                    priceText.value = dataInfo.lastPrice - dataInfo.baseValue * 100L;
                }
            }
            else if (DataHeader.isFund(dataInfo.code))
            {
                if (dataInfo.lastPrice == 0 || dataInfo.prevClose == 0)
                {
                    priceText.value = 0;
                }
                else
                {
                    priceText.value = dataInfo.lastPrice - dataInfo.baseValue;
                }
            }
            else
            {
                if (dataInfo.lastPrice == 0 || dataInfo.prevClose == 0)
                {
                    priceText.value = 0;
                }
                else
                {
                    priceText.value = dataInfo.lastPrice - dataInfo.prevClose;
                }
            }
            String str2 = priceText.getText();
            // Only positive changes are prefixed with "+", for example "+1.25".
            if (priceText.value > 0)
            {
                str2 = "+" + str2;
            }
            priceText.format = 42;

            // The percentage is stored in ten-thousandths of the reference, so a 5% rise gives
            // 500. When there is no positive reference or no last price, it is 0.
            if ((priceText.refPrice > 0) && (dataInfo.lastPrice != 0))
            {
                // This branch covers codes that are not futures, funds or base-value codes, so the
                // prevClose formula is the one used in each case below.
                if (!DataHeader.isFutures(dataInfo.code) && !DataHeader.isFund(dataInfo.code)
                    && !DataHeader.usesBaseValue(dataInfo.code))
                {
                    if (dataInfo.lastPrice - priceText.refPrice > 0)
                    {
                        if (DataHeader.isFutures(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L) + 5L) / 10;
                        }
                        else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                        {
                            // Rounds half away from zero by computing one extra digit. With last
                            // 1050 and prevClose 1000: 100000*50/1000 = 5000, plus 5 is 5005,
                            // divided by 10 is 500. With last 1002 and prevClose 3000: 66 plus 5
                            // is 71, which gives 7. The falling case subtracts 5 instead, so -5000
                            // becomes -500.
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose + 5L) / 10;
                        }
                        else
                        {
                            priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue + 5L) / 10 : 0;
                        }
                    }
                    else if (dataInfo.lastPrice - priceText.refPrice < 0)
                    {
                        if (DataHeader.isFutures(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L) - 5L) / 10;
                        }
                        else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose - 5L) / 10;
                        }
                        else
                        {
                            priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue - 5L) / 10 : 0;
                        }
                    }
                    else if (DataHeader.isFutures(dataInfo.code))
                    {
                        priceText.value = (int) (10000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L));
                    }
                    else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                    {
                        // When the last price equals the reference the difference is zero, so this
                        // gives 0.
                        priceText.value = (int) (10000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose);
                    }
                    else
                    {
                        priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue) : 0;
                    }
                }
                else
                {
                    // Futures, funds and base-value codes take the sign from the difference to
                    // their base: baseValue times 100 for futures, baseValue for the others.
                    long diff;
                    if (DataHeader.isFutures(dataInfo.code))
                    {
                        diff = dataInfo.lastPrice - dataInfo.baseValue * 100L;
                    }
                    else
                    {
                        diff = dataInfo.lastPrice - dataInfo.baseValue;
                    }
                    if (diff > 0L)
                    {
                        if (DataHeader.isFutures(dataInfo.code))
                        {
                            // Futures use the same extra-digit rounding against baseValue times
                            // 100. For example, baseValue 30 and last 3150 give 100000*150/3000 =
                            // 5000, then plus 5 and divided by 10, which is 500.
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L) + 5L) / 10;
                        }
                        else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose + 5L) / 10;
                        }
                        else
                        {
                            // Funds and base-value codes divide by baseValue; a zero baseValue
                            // gives 0 instead of a division.
                            priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue + 5L) / 10 : 0;
                        }
                    }
                    else if (diff < 0L)
                    {
                        if (DataHeader.isFutures(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L) - 5L) / 10;
                        }
                        else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                        {
                            priceText.value = (int) (100000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose - 5L) / 10;
                        }
                        else
                        {
                            priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue - 5L) / 10 : 0;
                        }
                    }
                    else if (DataHeader.isFutures(dataInfo.code))
                    {
                        priceText.value = (int) (10000L * (dataInfo.lastPrice - dataInfo.baseValue * 100L) / (dataInfo.baseValue * 100L));
                    }
                    else if (!DataHeader.isFund(dataInfo.code) && !DataHeader.usesBaseValue(dataInfo.code))
                    {
                        priceText.value = (int) (10000L * (dataInfo.lastPrice - dataInfo.prevClose) / dataInfo.prevClose);
                    }
                    else
                    {
                        priceText.value = (0L != dataInfo.baseValue) ? (int) (100000L * (dataInfo.lastPrice - dataInfo.baseValue) / dataInfo.baseValue) : 0;
                    }
                }
            }
            else
            {
                priceText.value = 0L;
            }
            String str3 = priceText.getText();
            // The price area receives all three texts, and its colour comes from priceText as it
            // was last set, which is the percentage.
            if ((this.priceArea != null) && (str1.length() > 0))
            {
                this.priceArea.setPrices(str1, str2, str3);
                this.priceArea.setPriceColor(priceText.getColor());
                DataHeader.resetDefaults();
                this.priceArea.refresh();
            }
            // The detail grid starts blank when the area or its arrays are missing. Otherwise the
            // area's current arrays are reused, so cells not written below keep their earlier
            // text.
            CharSequence[][] localObject2 = new CharSequence[2][2];
            int[][] arrayOfInt = new int[2][2];
            if ((this.priceDiffArea == null) || (this.priceDiffArea.getTexts() == null) || (this.priceDiffArea.getColors() == null))
            {
                for (int i = 0; i < localObject2.length; i++)
                {
                    for (int j = 0; j < localObject2[i].length; j++)
                    {
                        localObject2[i][j] = "";
                    }
                }
            }
            else
            {
                this.priceDiffArea.setFontTypeface(Typeface.DEFAULT_BOLD);
                if ((this.priceDiffArea.getTexts().length > 0) && (this.priceDiffArea.getColors().length > 0))
                {
                    localObject2 = this.priceDiffArea.getTexts();
                    arrayOfInt = this.priceDiffArea.getColors();
                }
            }
            // Landscape fills only the first column: the amount (format 6) in row 0 and the rate
            // (format 91) in row 1, both in white.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                priceText.format = 6;
                priceText.value = dataInfo.getValue(priceText.format);
                localObject2[0][0] = ("成交额 :" + shortenValue(priceText.getText()));
                arrayOfInt[0][0] = StockUtils.whiteColor;
                priceText.format = 91;
                priceText.value = dataInfo.getValue(priceText.format);
                localObject2[1][0] = ("换手率 :" + shortenValue(priceText.getText()));
                arrayOfInt[1][0] = StockUtils.whiteColor;
            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // Portrait fills all four cells: rate and high in row 0, then amount or open, and
                // low, in row 1. Custom groups and group type 11 show the amount in place of the
                // open price.
                priceText.format = 91;
                priceText.value = dataInfo.getValue(priceText.format);
                localObject2[0][0] = ("换:" + shortenValue(priceText.getText()));
                arrayOfInt[0][0] = StockUtils.yellowColor;
                priceText.format = 3;
                priceText.value = dataInfo.getValue(priceText.format);
                localObject2[0][1] = ("高:" + shortenValue(priceText.getText()));
                // The high cell's colour is set only when the colour row has a second entry.
                if (arrayOfInt[0].length > 1)
                {
                    arrayOfInt[0][1] = priceText.getColor();
                }
                if ((this.dataState.isCustomGroup()) || (this.dataState.getGroupType() == 11))
                {
                    priceText.format = 6;
                    priceText.value = dataInfo.getValue(priceText.format);
                    localObject2[1][0] = ("额:" + shortenValue(priceText.getText()));
                    arrayOfInt[1][0] = StockUtils.whiteColor;
                }
                else
                {
                    priceText.format = 1;
                    priceText.value = dataInfo.getValue(priceText.format);
                    localObject2[1][0] = ("开:" + shortenValue(priceText.getText()));
                    arrayOfInt[1][0] = priceText.getColor();
                }
                priceText.format = 4;
                priceText.value = dataInfo.getValue(priceText.format);
                localObject2[1][1] = ("低:" + shortenValue(priceText.getText()));
                arrayOfInt[1][1] = priceText.getColor();
                // On an intraday group whose flipper currently shows the c_flipperpiccurmoney
                // chart with data ready, the low cell is replaced by the value of the chart's last
                // point, labelled "净流".
                if ((this != null) && ((this instanceof CBlockPiccurGroup)))
                {
                    ViewFlipper localViewFlipper = (ViewFlipper) ((CBlockPiccurGroup) this)
                        .findViewById(R.id.e_flipper);
                    ViewGroup localViewGroup = (ViewGroup) localViewFlipper.getCurrentView();
                    if ((localViewGroup != null) && ((localViewGroup instanceof CBlockPicCur))
                        && (localViewGroup.getId() == R.id.c_flipperpiccurmoney))
                    {
                        CBlockPicCur localCBlockPicCur = (CBlockPicCur) localViewGroup;
                        if ((localCBlockPicCur != null) && (localCBlockPicCur.ready)
                            && (localCBlockPicCur.picStates != null))
                        synchronized (localCBlockPicCur.picStates) {
                        if (localCBlockPicCur.picStates.size() > 0)
                        {
                            PicState localPicState = (PicState) localCBlockPicCur.picStates
                                .lastElement();
                            priceText.format = -105;
                            priceText.value = localPicState.value;
                            localObject2[1][1] = ("净流:" + priceText.getText());
                            arrayOfInt[1][1] = priceText.getColor();
                        }
                        }
                    }
                }
            }
            if (this.priceDiffArea != null)
            {
                this.priceDiffArea.setTexts(localObject2);
                this.priceDiffArea.setColors(arrayOfInt);
            }
        }

    }

    /**
     * Splits a "left-right" title across two text views when both title arrows are enabled or a
     * right text view exists. Otherwise it hands the title to the base class, first rewriting
     * titles whose two halves are equal. The test reads as (left and right enabled) or rightText
     * present, because && binds tighter than ||.
     */
    @Override
    public final void setTitleText(String paramString)
    {
        if (paramString != null)
        {
            if ((isTitleLeftEnabled()) && (isTitleRightEnabled()) || (this.rightText != null))
            {
                int i2 = paramString.indexOf("-");
                // When a side is not enabled, its arrow icon is cleared and the move listener is
                // attached again without it.
                if ((this.leftTitleView != null) && (!isTitleLeftEnabled()))
                {
                    leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.leftTitleView.setOnClickListener(new LeftTitleClickListener(this));
                }
                if ((rightTitleView != null) && (!isTitleRightEnabled()))
                {
                    rightTitleView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightTitleView.setOnClickListener(new RightTitleClickListener(this));
                }
                if (titleText != null)
                {
                    // Only a dash after the first character splits the title: "Name-600000" puts
                    // "Name" in titleText and "600000" in the cyan rightText. A leading dash, or
                    // no dash at all, puts the whole string in titleText.
                    if (i2 > 0)
                    {
                        titleText.setText(paramString.substring(0, i2));
                        titleText.setTextSize(15);
                        if ((rightText != null) && (i2 < paramString.length()))
                        {
                            this.rightText.setTextSize(15);
                            this.rightText.setTextColor(StockUtils.cyanColor);
                            TextView rightText = this.rightText;
                            i2 += 1;
                            rightText.setText(paramString.substring(i2, paramString.length()));
                        }
                    }
                    else
                    {
                        this.titleText.setText(paramString);
                    }
                }
            }
            else
            {
                // A title such as "600000-600000", where both halves equal this block's code,
                // becomes the current block's name plus the code, for example "Name-600000",
                // provided that name is longer than one character. Titles with other equal halves
                // pass through unchanged.
                if (paramString.contains("-"))
                {
                    String[] items = paramString.split("-");
                    if ((items.length > 1) && (items[0].equals(items[1]))
                        && (MainController.instance != null)
                        && (MainController.instance.currentBlock != null)
                        && (MainController.instance.currentBlock.dataState != null)
                        && (MainController.instance.currentBlock.dataState.name != null))
                    {
                        if ((items[1] != null)
                            && (MainController.instance.currentBlock.dataState.name.length() > 1)
                            && (items[1].equals(dataState.code + "")))
                        {
                            paramString = MainController.instance.currentBlock.dataState.name + "-"
                                + items[1];
                        }
                    }
                }
                super.setTitleText(paramString);
            }
        }

    }

    /**
     * Builds the stock menu bar: home, then k-line and trend in an order set by
     * StockUtils.requestId, then main force and more. A zero code or a true argument falls back to
     * the base menu bar. The method always returns true.
     */
    public final boolean initMenuBar(boolean paramBoolean)
    {
        DataHeader.resetDefaults();
        boolean bool = (dataState.code != 0) && (!paramBoolean);
        if (!bool)
        {
            super.initMenuBar();
        }
        else
        {
            // An existing bar is cleared and its button fields are nulled by resetButtons, so
            // every null check below recreates its button.
            if (this.menuBar == null)
            {
                this.bindMenuBar();
            }
            else
            {
                this.resetButtons();
            }
            if (this.homeTab == null)
            {
                this.homeTab = this.addMenuItem(R.drawable.menubar_home, "首页");
                this.homeTab.setOnClickListener(new HomeClickListener(this));
            }
            boolean bool1 = DataHeader.isFund(dataState.code);
            boolean bool2 = DataHeader.isBondCode(dataState.code);
            // StockUtils.clearCache runs for every code except funds and bonds.
            if ((!bool1) && (!bool2))
            {
                StockUtils.clearCache();
            }
            // When requestId equals lastError, k-line is added before trend. When it equals
            // loginStep, trend is added first and k-line gets KlineClickListenerAlt. If neither
            // matches, neither button is added.
            if (StockUtils.requestId == StockUtils.lastError)
            {
                if (this.klineButton == null)
                {
                    this.klineButton = this.addMenuItem(R.drawable.xkline, "k线");
                    this.klineButton.setOnClickListener(new KlineClickListener(this));
                }
                if (isOptionChecked(1, StockUtils.sendLevel))
                {
                    this.klineButton.setSelected(true);
                }
                if (trendButton == null)
                {
                    trendButton = addMenuItem(R.drawable.zoushi, "走势");
                    trendButton.setOnClickListener(new TrendClickListener(
                        this));

                }
                if (isTrendMode(false))
                {
                    trendButton.setSelected(true);
                }
            }
            else if (StockUtils.requestId == StockUtils.loginStep)
            {
                if (trendButton == null)
                {
                    trendButton = this.addMenuItem(R.drawable.zoushi, "走势");
                    trendButton.setOnClickListener(new TrendClickListener(this));
                }
                if (isTrendMode(false))
                {
                    trendButton.setSelected(true);
                }

                if (this.klineButton == null)
                {
                    this.klineButton = this.addMenuItem(R.drawable.xkline, "k线");
                    this.klineButton.setOnClickListener(new KlineClickListenerAlt(this));
                }
                if (isOptionChecked(1, StockUtils.sendLevel))
                {
                    this.klineButton.setSelected(true);
                }
            }
            // An existing option button is selected when isExtraMenuEnabled is true.
            if (optionButton != null)
            {
                if (isExtraMenuEnabled())
                {
                    optionButton.setSelected(true);
                }
            }
            if (mainForceButton == null)
            {
                // Funds and bonds get the Alt listener. Either variant is selected when option 0
                // is checked at StockUtils.recvLevel.
                if ((bool1) || (bool2))
                {
                    mainForceButton = addMenuItem(R.drawable.caopanxian,
                        "主力");
                    mainForceButton
                        .setOnClickListener(new MainForceClickListenerAlt(this));
                    if (isOptionChecked(0, StockUtils.recvLevel))
                    {
                        mainForceButton.setSelected(true);
                    }
                }
                else
                {
                    mainForceButton = addMenuItem(R.drawable.caopanxian,
                        "主力");
                    mainForceButton
                        .setOnClickListener(new MainForceClickListener(
                            this));
                    if (isOptionChecked(0, StockUtils.recvLevel))
                    {
                        mainForceButton.setSelected(true);
                    }
                }
            }
            if (moreButton == null)
            {
                moreButton = addMenuItem(R.drawable.menubar_more, "菜单");
                moreButton.setOnClickListener(new MoreClickListener(this));

            }
        }
        return true;
    }

    /**
     * Loads the next stock into the controller's current block; a null header from getNextStock
     * leaves that block untouched.
     */
    protected DataHeader openNext()
    {
        DataHeader dataInfo = getNextStock();
        openStockInMain(dataInfo);
        return dataInfo;
    }

    /**
     * Reloads MainController's current block, not this one, with the given stock. It acts only
     * when that block is a CBlockGoods and info is non-null. The market context moves over by the
     * same rules as copyStateTo, except that the custom-group test uses info.
     */
    protected void openStockInMain(DataHeader info)
    {
        CBlock currentBlock = MainController.instance.currentBlock;
        if ((currentBlock != null) && (info != null) && ((currentBlock instanceof CBlockGoods)))
        {
            if (info.isCustomGroup())
            {
                ((CBlockGoods) currentBlock).marketType = marketType;
                ((CBlockGoods) currentBlock).marketName = marketName;
            }
            else if (marketType > 0)
            {
                ((CBlockGoods) currentBlock).marketType = marketType;
                ((CBlockGoods) currentBlock).marketName = marketName;
            }
            else if (marketType == -14)
            {
                ((CBlockGoods) currentBlock).marketType = marketType;
                ((CBlockGoods) currentBlock).marketName = "创业板";
            }
            // stopped is cleared so that startNetwork at the end sends a request.
            currentBlock.stopped = false;
            // A fresh header carrying only code, name and extraFlag is loaded, so no other fields
            // of info reach the block.
            DataHeader localObject2 = new DataHeader(info.code, info.name);
            ((DataHeader) localObject2).extraFlag = info.extraFlag;
            currentBlock.onDataLoaded((DataHeader) localObject2);
            currentBlock.initMenuBar();
            if ((currentBlock instanceof CBlockGoodsInfoNew))
            {
                ((CBlockGoodsInfoNew) currentBlock).setMarketType(getMarketType());
            }
            // Blocks whose canOpenPanel returns true get onAfterSwitch; in this class canOpenPanel
            // returns false.
            if (((CBlockGoods) currentBlock).canOpenPanel())
            {
                ((CBlockGoods) currentBlock).onAfterSwitch();
            }
            CBlockCurSets localCBlockCurSets = (CBlockCurSets) currentBlock.findViewById(R.id.c_flippercursets);
            if (localCBlockCurSets != null)
            {
                localCBlockCurSets.refreshSubTitle();
            }
            // startNetwork runs last, after the header, menu and subtitle are in place, and it
            // also refreshes the title.
            currentBlock.startNetwork();
        }

    }

    /**
     * Looks the price views up by id on every call, since the current layout may not contain them.
     * A missing price area leaves the field null, and updatePriceInfo then does nothing.
     */
    protected void initPriceViews()
    {
        priceArea = (CTrlPriceArea) this.findViewById(R.id.goods_pricearea);
        if (priceArea != null)
        {
            // The area is reset and redrawn so that no earlier stock's prices remain visible.
            this.priceArea.reset();
            DataHeader.resetDefaults();
            priceArea.refresh();
        }
        priceDiffArea = (CTrlPriceDiffArea) this
            .findViewById(R.id.goods_pricediffarea);
        if (priceDiffArea != null)
        {
            priceDiffArea.setFontSize(15.0F);
        }

    }

    @Override
    protected void handleCommand(String paramString)
    {
        super.handleCommand(paramString);
    }

    public void onReset()
    {
    }

    /**
     * Sets up the add/delete control in the given block's layout. The label is "自选", and the icon
     * shows delete when the block's code is in StockUtils.indexNameList and add otherwise. The
     * click listener receives the code and the icon view.
     */
    protected void updateAddButton(CBlock paramCBlock)
    {
        LinearLayout localLinearLayout = (LinearLayout) paramCBlock
            .findViewById(R.id.goods_addLayout);
        if (localLinearLayout != null)
        {
            ImageView localImageView = (ImageView) localLinearLayout.findViewById(R.id.addOrDel_pic);
            TextView localTextView = (TextView) localLinearLayout
                .findViewById(R.id.goods_addbtn);
            localTextView.setTextSize(13);
            localTextView.setTextColor(StockUtils.whiteColor);
            localTextView.setText("自选");
            int i = paramCBlock.dataState.code;
            selectedCode = paramCBlock.dataState.name;
            int j = StockUtils.indexOfItemById(StockUtils.indexNameList, i);
            if (j >= 0)
            {
                localImageView
                    .setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
                // Visibility 0 is View.VISIBLE, so the icon is shown in both branches.
                localImageView.setVisibility(0);
            }
            else
            {
                localImageView.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
                localImageView.setVisibility(0);
            }
            localLinearLayout.setOnClickListener(new AddButtonClickListener(this, i, localImageView));
        }
    }

    /**
     * Runs the same follow-up as onDataLoaded, keyed on the given code: marketType, menu items,
     * side controls for codes that are not negative, then price views.
     */
    @Override
    public void setDataType(int code)
    {
        super.setDataType(code);
        marketType = dataState.getGroupType();

        buildMenuItems();

        if (code >= 0)
        {
            removeSideViews(code);
        }

        initPriceViews();

    }

    /**
     * With both title arrows enabled, builds a three-part title from a left view, the centre
     * header and a right view. Each side is inflated only when it is not already in the layout, so
     * repeated calls add no duplicates. Otherwise the plain left and right titles are hidden.
     */
    protected void initTitleBar2()
    {
        if ((isTitleLeftEnabled()) && (isTitleRightEnabled()))
        {
            int i = (int) StockUtils.defaultTextSize;
            int j = (int) StockUtils.defaultTextSize;
            int k;
            int l;
            int i1;
            float f;
            // Portrait centres both the right text and the header, uses text size 19 and side
            // weight 1. Landscape aligns the right text left and the header right, uses size 15
            // and weight 1.2.
            if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                k = Gravity.CENTER;
                l = Gravity.CENTER;
                i1 = 19;
                f = 1;
            }
            else
            {
                k = Gravity.LEFT;
                l = Gravity.RIGHT;
                i1 = 15;
                f = (float) 1.2;
            }
            // An existing title_left view is reused; otherwise its layout is inflated and inserted
            // first in title_content with side weight f.
            this.leftTitleView = (TextView) findView(R.id.title_left);
            if (this.leftTitleView == null)
            {
                LinearLayout localViewGroup = (LinearLayout) CStock.currentInstance.getLayoutInflater()
                    .inflate(R.layout.title_left, null);
                ((LinearLayout) findView(R.id.title_content)).addView(localViewGroup, 0);
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
                localLayoutParams.weight = f;
                localViewGroup.setLayoutParams(localLayoutParams);
                this.leftTitleView = ((TextView) localViewGroup
                    .findViewById(R.id.title_left));
                this.leftTitleView.setPadding(0, 0, 20, 0);
                this.leftTitleView.setTextSize(i1);
            }
            // The right side follows the same pattern, appended at the end of title_content.
            this.rightTitleView = ((TextView) findView(R.id.title_right));
            if (this.rightTitleView == null)
            {
                LinearLayout localViewGroup = (LinearLayout) CStock.currentInstance.getLayoutInflater()
                    .inflate(R.layout.title_right, null);
                ((LinearLayout) findView(R.id.title_content)).addView(localViewGroup);
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
                localLayoutParams.weight = f;
                localViewGroup.setLayoutParams(localLayoutParams);
                rightTitleView = ((TextView) localViewGroup
                    .findViewById(R.id.title_right));
                rightTitleView.setPadding(20, 0, 0, 0);
                rightTitleView.setTextSize(15);
            }
            // The arrow drawables and the move listeners are attached again on every call.
            if ((this.leftTitleView != null) && (isTitleLeftEnabled()))
            {
                this.leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this
                    .getResources().getDrawable(R.drawable.left_move),
                    null);
                this.leftTitleView.setOnClickListener(new LeftTitleClickListener(this));
            }
            if ((rightTitleView != null) && (isTitleRightEnabled()))
            {
                rightTitleView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.right_move), null, null,
                    null);

                rightTitleView.setOnClickListener(new RightTitleClickListener(this));
            }
            LinearLayout localObject2 = (LinearLayout) findView(R.id.title_textcontent);
            this.headerText = ((TextView) ((LinearLayout) localObject2)
                .findViewById(R.id.title_text));
            if (this.headerText != null)
            {
                headerText.setTextSize(i1);
                headerText.setGravity(l);
            }
            // A View can have only one parent, so rightText is detached before it is added again
            // at the end of the text container.
            if ((rightText != null) && (rightText.getParent() != null))
            {
                ((ViewGroup) rightText.getParent()).removeView(rightText);
            }
            if (rightText == null)
            {
                rightText = new TextView(getContext());
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                localLayoutParams.weight = 1;
                rightText.setLayoutParams(localLayoutParams);
                rightText.setTextSize(15.0F);
                rightText.setTextColor(-1052673);
            }
            rightText.setGravity(k);
            // Portrait stacks the header and right text vertically (1); landscape places them side
            // by side (0).
            if (CStock.currentInstance.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                ((LinearLayout) localObject2).setOrientation(1);
            }
            else
            {
                ((LinearLayout) localObject2).setOrientation(0);
            }
            // Without right text the header may wrap to two lines and rightText is GONE (8). With
            // right text, the header gets one line and rightText is VISIBLE (0).
            if (!dataState.hasRightText())
            {
                this.headerText.setMaxLines(2);
                this.rightText.setVisibility(8);
            }
            else
            {
                this.headerText.setMaxLines(1);
                this.rightText.setVisibility(0);
            }
            ((LinearLayout) localObject2).removeView(rightText);
            ((LinearLayout) localObject2).addView(rightText);
            ((LinearLayout) localObject2).requestLayout();
        }
        else
        {
            // Visibility 4 is INVISIBLE, so the hidden titles keep their space in the layout.
            TextView localObject = (TextView) findView(R.id.leftTitle);
            TextView localObject2 = (TextView) findView(R.id.rightTitle);
            if ((localObject != null) && (localObject2 != null))
            {
                ((TextView) localObject).setVisibility(4);
                ((TextView) localObject2).setVisibility(4);
            }
        }
    }

    protected boolean canOpenPanel()
    {
        return false;
    }

    protected void onAfterSwitch()
    {
    }

    /**
     * Menu toggles the popup only when one exists with items, and still passes the key on. Back
     * closes a popup or the inline grid before leaving, and is always consumed. Left and right
     * stop the current block's socket and load the neighbouring stock; they are not consumed, so
     * the base class also sees them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                if ((popupWindow != null) && (menuItems != null) && (menuItems.size() > 0))
                {
                    showMenuPopupAlt();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if ((popupWindow != null) && popupWindow.isShowing())
                {
                    showMenuPopupAlt();
                    return true;
                }
                if (gridVisible)
                {
                    gridVisible = (!gridVisible);
                    setGridVisible(gridVisible);
                }
                else
                {
                    // With no menu open, back is handled by MainController.goBackIfLoggedIn.
                    MainController.instance.goBackIfLoggedIn();
                }
                result = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((MainController.instance != null)
                    && (MainController.instance.currentBlock != null))
                {
                    MainController.instance.currentBlock.stopSocket();
                }
                openPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((MainController.instance != null)
                    && (MainController.instance.currentBlock != null))
                {
                    MainController.instance.currentBlock.stopSocket();
                }
                openNext();
                break;
        }

        return result ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The gesture detector gets the event first. A NullPointerException thrown inside it is
        // printed, and the event falls through to the base class.
        if (gestureDetector != null)
        {
            try
            {
                if (gestureDetector.onTouchEvent(event))
                {
                    return true;
                }
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * Empties the subtitle bar; on a history chart its items are cleared as well.
     */
    protected final void clearTabs()
    {
        if (!(this instanceof CBlockPicHis))
        {
            if (subTitleBar != null)
            {
                subTitleBar.removeAllViews();
            }
        }
        else if (subTitleBar != null)
        {
            subTitleBar.removeAllViews();
            subTitleBar.clearItems();
        }

    }

    /**
     * Maps the code to a small market id. The tests run in this order and the first match wins:
     * empty or custom group -1, group D 2, group E 1, group B 3, group A 4, bond 5, anything else
     * 0.
     */
    protected final int getMarketType()
    {
        if ((dataState.isEmptyGroup()) || (dataState.isCustomGroup()))
        {
            return -1;
        }
        if (DataHeader.isGroupD(dataState.code))
        {
            return 2;
        }
        if (DataHeader.isGroupE(dataState.code))
        {
            return 1;
        }
        if (DataHeader.isGroupB(dataState.code))
        {
            return 3;
        }
        if (DataHeader.isGroupA(dataState.code))
        {
            return 4;
        }
        if (DataHeader.isBondCode(dataState.code))
        {
            return 5;
        }
        return 0;
    }

    /**
     * Both title arrows are enabled under the same condition: the page was opened from a grid or
     * from a menu.
     */
    protected boolean isTitleLeftEnabled()
    {
        return ((parentBlock instanceof CBlockGrid)) || (fromMenu);
    }

    protected boolean isTitleRightEnabled()
    {
        return ((parentBlock instanceof CBlockGrid)) || (fromMenu);
    }

    /**
     * Opens a pager on page 0 after closing any popup. The pager's parent becomes the controller's
     * current block, and a pending openInMenu request is passed on as fromMenu and then cleared.
     */
    protected final void openFirstPager()
    {
        if ((popupWindow != null) && popupWindow.isShowing())
        {
            showMenuPopupAlt();
        }
        CBlockPager localCBlockPager = createGoodsPager(parentBlock);
        localCBlockPager.loadContent();
        localCBlockPager.onDataLoaded(dataState);
        copyStateTo((CBlockGoods) localCBlockPager);
        localCBlockPager.selectPage(0);
        localCBlockPager.parentBlock = MainController.instance.currentBlock;
        if (openInMenu)
        {
            localCBlockPager.fromMenu = true;
            openInMenu = false;
        }

        MainController.instance.showContent(localCBlockPager);
    }

    /**
     * Closes the inline grid and the popup, then opens the order-count block with this block's
     * data and market context.
     */
    protected final void openOrderCount()
    {
        if (gridVisible)
        {
            gridVisible = (!gridVisible);
            setGridVisible(gridVisible);
        }
        if ((popupWindow != null) && popupWindow.isShowing())
        {
            showMenuPopupAlt();
        }
        CBlockOrderCount localCBlockOrderCount = (CBlockOrderCount) this
            .inflateLayout(R.layout.cstock_ordercount);
        localCBlockOrderCount.attachToMenu(parentBlock);
        localCBlockOrderCount.resetState();
        localCBlockOrderCount.onDataLoaded(dataState);
        copyStateTo(localCBlockOrderCount);

        MainController.instance.showContent(localCBlockOrderCount);

    }

    /**
     * Works like openFirstPager but on page 1, and it neither closes the popup nor changes the
     * pager's parent.
     */
    protected final void openSecondPager()
    {
        CBlockPager localCBlockPager = createGoodsPager(parentBlock);
        localCBlockPager.loadContent();
        localCBlockPager.onDataLoaded(dataState);
        copyStateTo((CBlockGoods) localCBlockPager);
        localCBlockPager.selectPage(1);

        MainController.instance.showContent(localCBlockPager);
    }

    /**
     * Finds the previous stock and updates marketType and marketName for it. With a grid parent
     * the grid supplies it; from a menu the global goods list is walked; from a board detail page
     * the grandparent grid is used. Any other parent gives null.
     */
    protected final DataHeader getPrevStock()
    {
        DataHeader local2 = null;
        if ((this.parentBlock instanceof CBlockGrid))
        {
            CBlockGrid localCBlockGrid = (CBlockGrid) this.parentBlock;
            local2 = localCBlockGrid.prevGoods();
            if (local2.isCustomGroup())
            {
                // Custom groups store a negative type: the block type when the grid's group type
                // is 18, otherwise the group type, so group type 7 gives -7. Positive types take
                // the grid's type and, when in range, its name from marketNames. For -14 the type
                // becomes the grid's group type and the name is set to "创业板".
                marketType = (short) ((localCBlockGrid.groupType == 18) ? -local2.blockType
                    : -localCBlockGrid.groupType);
                marketName = local2.name;
            }
            else if (marketType > 0)
            {
                marketType = localCBlockGrid.groupType;
                if ((marketType >= 0) && (marketType < StockUtils.marketNames.length))
                {
                    this.marketName = StockUtils.marketNames[marketType];
                }
            }
            else if (marketType == -14)
            {
                marketType = localCBlockGrid.groupType;
                marketName = "创业板";
            }
        }
        else if ((fromMenu) && ((this.parentBlock instanceof CBlockMenu3)))
        {
            int i = StockUtils.indexOfItemById(StockUtils.goodsList, dataState.code);
            if (i >= 0)
            {
                // The list wraps around: at index 0 the last item is returned, so with three items
                // the previous of item 0 is item 2. A code not in the list gives null.
                if (i == 0)
                {
                    MessageItem miInfo = (MessageItem) StockUtils.goodsList
                        .get(StockUtils.goodsList.size() - 1);
                    return new DataHeader(miInfo.id, miInfo.text);
                }
                MessageItem miInfo = (MessageItem) StockUtils.goodsList.get(i - 1);
                return new DataHeader(miInfo.id, miInfo.text);
            }
        }
        else if ((fromMenu) && ((this.parentBlock instanceof CBlockBKDetail)))
        {
            // The cast requires a board detail page's parent to be a CBlockGrid.
            CBlockGrid localCBlockGrid = (CBlockGrid) this.parentBlock.parentBlock;
            if (localCBlockGrid != null)
            {
                local2 = localCBlockGrid.prevGoods();
                if (local2.isCustomGroup())
                {
                    marketType = (short) ((localCBlockGrid.groupType == 18) ? -local2.blockType
                        : -localCBlockGrid.groupType);
                    marketName = local2.name;
                }
                else if (marketType > 0)
                {
                    marketType = localCBlockGrid.groupType;
                    if ((marketType >= 0) && (marketType < StockUtils.marketNames.length))
                    {
                        marketName = StockUtils.marketNames[marketType];
                    }

                }
                else if (marketType == -14)
                {
                    marketType = localCBlockGrid.groupType;
                    marketName = "创业板";
                }
                return local2;
            }
        }
        return local2;
    }

    /**
     * Mirrors getPrevStock. From a grid or a board detail page, the grid's next entry is used with
     * the same market-type update.
     */
    protected final DataHeader getNextStock()
    {
        if ((this.parentBlock instanceof CBlockGrid))
        {
            CBlockGrid localCBlockGrid = (CBlockGrid) parentBlock;
            DataHeader local1 = localCBlockGrid.nextGoods();
            if (local1.isCustomGroup())
            {
                marketType = (short) ((localCBlockGrid.groupType == 18) ? -local1.blockType
                    : -localCBlockGrid.groupType);
                marketName = local1.name;
            }
            else if (marketType > 0)
            {
                marketType = localCBlockGrid.groupType;
                if ((marketType >= 0) && (marketType < StockUtils.marketNames.length))
                {
                    marketName = StockUtils.marketNames[marketType];
                }
            }
            else if (marketType == -14)
            {
                marketType = localCBlockGrid.groupType;
                marketName = "创业板";
            }
            return local1;
        }
        if ((fromMenu) && ((this.parentBlock instanceof CBlockMenu3)))
        {
            if ((StockUtils.goodsList != null) && (StockUtils.goodsList.size() != 0))
            {
                int i = StockUtils.indexOfItemById(StockUtils.goodsList, dataState.code);
                if (i >= 0)
                {
                    // The list wraps the other way: the next of the last item is item 0. A missing
                    // or empty list, or a code that is not found, gives null.
                    if (i == StockUtils.goodsList.size() - 1)
                    {
                        MessageItem miInfo = (MessageItem) StockUtils.goodsList.get(0);
                        return new DataHeader(miInfo.id, miInfo.text);
                    }
                    MessageItem miInfo = (MessageItem) StockUtils.goodsList.get(i + 1);
                    return new DataHeader(miInfo.id, miInfo.text);
                }
            }
        }
        else if ((fromMenu) && ((this.parentBlock instanceof CBlockBKDetail)))
        {
            CBlockGrid localCBlockGrid = (CBlockGrid) this.parentBlock.parentBlock;
            if (localCBlockGrid != null)
            {
                DataHeader local2 = localCBlockGrid.nextGoods();
                if (local2.isCustomGroup())
                {
                    marketType = (short) ((localCBlockGrid.groupType == 18) ? -local2.blockType
                        : -localCBlockGrid.groupType);
                    marketName = local2.name;
                }
                else if (marketType > 0)
                {
                    marketType = localCBlockGrid.groupType;
                    if ((marketType >= 0) && (marketType < StockUtils.marketNames.length))
                    {
                        marketName = StockUtils.marketNames[marketType];
                    }
                }
                else if (marketType == -14)
                {
                    marketType = localCBlockGrid.groupType;
                    marketName = "创业板";
                }
                return local2;

            }
        }
        return null;
    }

    /**
     * Empties the menu bar and nulls the button fields so that initMenuBar adds them afresh.
     * Without a menu bar, the fields are left as they are.
     */
    public final void resetButtons()
    {
        if (menuBar != null)
        {
            this.menuBar.clearItems();
            this.homeTab = null;
            this.optionButton = null;
            this.klineButton = null;
            this.trendButton = null;
            this.extraButton = null;
            this.orderButton = null;
            this.viewButton = null;
            this.moreButton = null;
            this.noteButton = null;
            this.newsTab = null;
            this.mainForceButton = null;
            this.tradeButton = null;
            this.infoButton = null;
            this.statButton = null;
            this.settingButton = null;
        }
    }
}
