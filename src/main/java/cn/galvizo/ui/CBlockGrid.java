/*
 * Shows one market group as a scrollable, sortable quote table and keeps it in step with the
 * server. openGroup or setupGroup call applyGroup, which picks the column codes, labels and sort
 * slot for the group type and mode. It then restores saved sort choices and calls resetState,
 * which loads goods ids and requests data whose body comes from writeState and getDataLength.
 * readData decodes the bit-packed reply into DataHeader rows, and updateContentView with fillRows
 * turns those rows into adapter items, headers and footers. The main shared state is lines,
 * lineCount, offset, totalCount, sortId and columnCodes; header clicks end in onSortColumnClick,
 * which flips or replaces sortId and reloads.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zygj.stock.R;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CScrollItemPage;
import cn.galvizo.ctrl.GridAdapter;
import cn.galvizo.ctrl.GridRow;
import cn.galvizo.ctrl.ScrollBarState;
import cn.galvizo.ctrl.ScrollListView;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.LocalData;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.SortSpec;
import cn.galvizo.level2.CStock;
import cn.galvizo.codec.BinaryReader;
import cn.galvizo.codec.SeriesData;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.CachedBlock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 列表
 */
public class CBlockGrid extends CBlock {
   /**
    * Market mode: getRequestType returns 21413, readData reads a 4-bit reply type, and applyGroup
    * uses the market column sets.
    */
   public static int MODE_MARKET = 0;

   /**
    * Level-2 mode: getRequestType returns 22009, readData reads a 2-bit reply type, and applyGroup
    * builds columns from sortCodesAnalysis.
    */
   public static int MODE_LEVEL2 = 1;

   /**
    * Cap on rows. applyGroup allocates this many placeholder rows for ordinary groups, readData
    * clamps the decoded line count to it, and loadGoodsIds uses it as the window size for the self
    * list (group 12).
    */
   protected static int maxRows = 100;

   public static boolean isDebug = false;

   /**
    * Paired index by index with sortLabelsDefault, so code 42 shows as "涨幅". setSortColumns and
    * lookupLabel rely on this order, so codes and labels must be edited together. This is the
    * fallback column set for ordinary market groups.
    */
   public static short[] sortCodesDefault = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};

   public static String[] sortLabelsDefault = {"最新", "涨幅", "涨跌",
           "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

   /**
    * Column set used when StockUtils.extendedMarkets is on and the group type is 11 or 40.
    */
   public static short[] sortCodesAlt = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};

   public static String[] sortLabelsAlt = {"最新", "涨幅", "涨跌",
           "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

   /**
    * Column set used when StockUtils.extendedMarkets is on and the group type is 30.
    */
   public static short[] sortCodesThird = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};

   public static String[] sortLabelsThird = {"最新", "涨幅", "涨跌",
           "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

   /**
    * Column set used when StockUtils.extendedMarkets is on and the group type is 38; it has seven
    * codes paired with seven labels.
    */
   public static short[] sortCodesFourth = {2, 42, 41, 1, 3, 4, 0};

   public static String[] sortLabelsFourth = {"最新", "涨幅", "涨跌",
           "今开", "最高", "最低", "昨收"};

   /**
    * Column set used when StockUtils.extendedMarkets is on and the group type is 36.
    */
   public static short[] sortCodesFifth = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};

   public static String[] sortLabelsFifth = {"最新", "涨幅", "涨跌",
           "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

   /**
    * Assigned to sortIdsCurrent for block groups (14, 15, 16, 18) in market mode. A negative entry
    * is the same column with the opposite direction: decorateHeaders draws an up arrow for a
    * negative sortId and a down arrow for a positive one.
    */
   public static short[] sortCodesFund = {93, 93, -93, 92, 42, -42, 91};

   /**
    * Default sortIdsCurrent for ordinary market groups.
    */
   public static short[] sortCodesStock = {42, 42, -42, 5, 6, 40, 91, 46, 48, 93, -93, 92};

   /**
    * Assigned to sortIdsCurrent for group 17 in market mode.
    */
   public static short[] sortCodesL2 = {0, 2, -2, 42, -42};

   /**
    * Assigned to sortIdsCurrent for the futures-style types 19, 33, 34, 35, 37 and 39.
    */
   public static short[] sortCodesBlock = {0, 42, -42, 18, 19, 12, 13, 14, 17, 16, 5, 6};

   /**
    * Assigned to sortIdsCurrent for every group in level-2 mode.
    */
   public static short[] sortCodesMovable = {20, 20, 26, 22, 21, 24, 25, 42, 93, 92};

   protected static boolean staticInit = false;

   /**
    * Ensures buildSubScrollTitle runs only on the first setupGroup or openGroup call. Later group
    * changes reuse the tab bar that was already built.
    */
   public boolean firstLoad = true;

   /**
    * Current group id. 12 is the self list and 13 the recent list, both built from local lists. 18
    * carries a per-row blockType. A negative id such as -14 is identified by groupName, which
    * writeState sends only for negative ids.
    */
   protected short groupType = 0;

   /**
    * Index of the slot in sortCodesCurrent that holds this group's sort. applyGroup sets 0, 2, 3
    * or 4 by group type, and saveSortOrder writes the live sortId into that slot.
    */
   protected byte sortType = 0;

   /**
    * Either MODE_MARKET or MODE_LEVEL2. The sort record key, the column keys, the request type and
    * the reply layout all depend on it.
    */
   protected int mode = MODE_MARKET;

   protected String groupName = "";

   /**
    * Explicit ids written into the request. loadGoodsIds sets them only for groups 12 and 13; when
    * the field is null, writeState sends a count of 0.
    */
   protected int[] goodsIds = null;

   /**
    * Number of non-scrolling columns. Column indexes are shifted by fixedColumns - 1. With the
    * value 1, columnCodes[0] feeds the third line of the fixed cell, and scrolling column t shows
    * columnCodes[t].
    */
   protected int fixedColumns = 1;

   /**
    * Number of scrolling columns that fit on screen, recomputed by updateContentView. The column
    * width is listWidth / (fixedColumns + pageCount).
    */
   protected int pageCount = 3;

   /**
    * Number of valid entries in lines. readData, loadGoodsIds and loadFromCache set it, and
    * resetState clears it before each request.
    */
   public int lineCount = 0;
   /**
    * Position used by nextGoods and prevGoods to step through rows with wrap-around. readData
    * resets it to 0 whenever it falls outside 0..lineCount-1.
    */
   int lineCursor = 0;

   /**
    * Current rows. readData, applyGroup, loadGoodsIds and loadFromCache replace the whole array;
    * sortByColumn and the star sort reorder it.
    */
   public DataHeader[] lines = null;
   /**
    * Column code the list is sorted by. The sign gives the direction: a positive value shows a
    * down arrow, a negative one an up arrow. Clicking the same column again negates it.
    */
   protected short sortId = 0;
   /**
    * Extra sort-code list chosen per group in applyGroup; it is set here but not read by the code
    * shown.
    */
   protected short[] sortIdsCurrent = null;
   /**
    * Data time read as 18 bits from each reply. 0 means no data yet, and then writeState sends 0
    * in place of every row code.
    */
   protected int valueTime = 0;
   /**
    * Start of the column window, which is pageSize2 columns wide; applyGroup sets the end to start
    * + pageSize2 - 1, so 0..3.
    */
   private int sortColumnsStart = 0;
   private int sortColumnsEnd = 0;
   /**
    * Total rows reported by the server. It bounds paging in nextPage, the page count in
    * updatePullText and the "more" footer.
    */
   protected int totalCount = 0;
   /**
    * Index of the first requested row. writeState sends it as a short, and it is also part of the
    * cache key.
    */
   public int offset = 0;
   /**
    * When true, the next getUrlForType or refreshView calls updateContentView(true) for a full
    * rebuild and then clears the flag. applyGroup sets it.
    */
   protected boolean needsRefresh = true;

   /**
    * Column codes shown in the table, kept parallel to columnLabels. fillRows, decorateHeaders and
    * onSortColumnClick index into it.
    */
   private short[] columnCodes = null;
   private String[] columnLabels = null;

   /**
    * Level-2 sub-tab filter; -1 means unset. applyGroup swaps in fixed column sets for the values
    * 2 to 5. isRefreshable raises a negative value to 1 in non-market mode, and createPage copies
    * a positive value into every tab style.
    */
   public short subFilter = -1;

   /**
    * Page and scroll position of the sub-tab bar. setScrollPage refreshes it from the bar, and
    * copyFrom carries it to a new block.
    */
   ScrollBarState scrollBarState = ScrollBarState.create();

   protected boolean hasClickedSort = false;
   /**
    * Screens of pageSize rows per request. writeState sends pagesPerScreen * pageSize as one byte,
    * and nextPage and prevPage step by that amount.
    */
   protected int pagesPerScreen = 1;
   /**
    * Page number, rounded up, that loadGoodsIds computes from offset; it is only used as part of
    * getBlockName.
    */
   protected int pageIndexCache = 0;

   /** 排序字段，按 sortType 下标保存用户选择的排序 */
   private short[] sortCodesCurrent = {42, 93, 2, -2, 0};

   /**
    * Labels shown for group 22 together with sortCodesFundInfo; both arrays have eight entries.
    */
   private String[] sortLabelsCurrent = {"样本量", "样本均价", "成交",
           "平均股本", "总市值", "占比%", "静态市盈率", "代码"};

   private short[] sortCodesFundInfo = {990, 991, 2, 992, 993, 994, 995, -2};

   /**
    * Column set used for block groups 14, 15, 16 and 18 in market mode.
    */
   private short[] sortCodesFundRank = {42, 93, 92, 91};
   private String[] sortLabelsFundRank = {"涨幅", "5日涨", "5日换", "换手"};

   /**
    * Column set used for group 17 in market mode.
    */
   private short[] sortCodesFundNav = {2, 42, 41, -2};
   private String[] sortLabelsFundNav = {"净值", "涨幅", "涨跌", "代码"};

   /**
    * Column set for group 19. The arrays below serve types 33 (Holding), 34 (Spot), 35
    * (Commodity), 37 (Index) and 39 (Foreign); each code array matches its label array in length.
    */
   private short[] sortCodesFutures = {2, 42, 41, 12, 13, 14, 18, 19, 17, 16, 5, 6, -2};

   private String[] sortLabelsFutures = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量", "基差", "基差%", "前结算", "结算价",
           "总手", "总额", "代码"};

   private short[] sortCodesHolding = {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};

   private String[] sortLabelsHolding = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};

   private short[] sortCodesSpot = {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};

   private String[] sortLabelsSpot = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};

   private short[] sortCodesCommodity = {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};

   private String[] sortLabelsCommodity = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};

   private short[] sortCodesIndex = {2, 42, 41, 12, 13, 14};

   private String[] sortLabelsIndex = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量"};

   private short[] sortCodesForeign = {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};

   private String[] sortLabelsForeign = {"最新", "涨幅", "涨跌",
           "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};

   /**
    * Width of the sort column window set in applyGroup: with 4, the window spans start..start+3.
    */
   private int pageSize2 = 4;

   /**
    * Level-2 fallback columns and the label source that lookupLabel uses for the subFilter column
    * sets.
    */
   private short[] sortCodesAnalysis = {20, 26, 21, 22, 24, 25, 42, 93, 92};
   private String[] sortLabelsAnalysis = {"当日买", "大单比率", "5日买",
       "连续买", "10日增", "20日增", "涨幅", "5日涨", "5日换"};

   /**
    * Default tab names for the sub-tab bar. createPage pairs each index with an 18-entry sortIds
    * array, so tab 5, "上证Ａ股", opens group 1.
    */
   public String[] marketTabs = {"沪深Ａ股", "中小板", "创业板", "新股板块", "港股通",
      "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金",
      "上证债券", "深证债券", "股转系统", "权证", "上证退市", "深证退市", "外汇"};

   public String[] indexTabs = {"沪深指数", "全球指数"};
   public String[] selfTabs = {"自选行情"};
   public String[] futuresTabs = {"股指期货", "上海期货", "大连期货", "郑州期货", "外盘期货", "期货集合"};
   public String[] fundTabs = {"开放基金"};
   public String[] blockTabs = {"板块全景", "行业板块", "概念板块", "地区板块"};

   /**
    * Level-2 tab names. The matching sortIds in createPage also have 19 entries, one per tab.
    */
   public String[] levelTwoTabs = {"沪深Ａ股", "中小板", "创业板", "板块资金", "概念板块",
       "行业板块", "地区板块", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金",
       "深证基金", "上证债券", "深证债券", "权证", "上证退市", "深证退市", "外汇"};

   protected ScrollListView listView = null;
   protected LinearLayout headerLayout = null;
   protected LinearLayout headerLayoutAlt = null;
   protected GridAdapter listAdapter = null;
   /**
    * Row view holders shared between GridAdapter and ScrollListView; both receive this same list.
    */
   public ArrayList itemHolders = new ArrayList();
   /**
    * GridRow entries built by fillRows and handed to GridAdapter; the list is cleared and refilled
    * on each fill.
    */
   protected ArrayList rowData = null;
   protected TextView titleView1 = null;
   protected TextView moreView = null;
   protected TextView titleView2 = null;
   protected TextView titleView3 = null;
   protected TextView titleView4 = null;
   protected RelativeLayout sortBarLayout = null;
   protected GridView gridView = null;

   protected ArrayList pendingItems = new ArrayList();
   protected boolean busy = false;
   protected ViewGroup subScrollTitle = null;
   protected LinearLayout subScrollContainer = null;
   /**
    * Index of the level-2 sub-tab item that is selected. When it is 0, pageCount drops to 2 and
    * narrow screens get fewer scrolling columns.
    */
   int menuSelection = 0;
   /**
    * Market sub-tab item index that isRefreshable selects over the default choice; -1 keeps the
    * default.
    */
   int menuSelectionAlt = -1;
   protected TextView titleLeft = null;
   protected TextView titleRight = null;
   /**
    * initPopup configures the title area only while this is true.
    */
   protected boolean titleVisible = true;
   boolean paused = false;
   public boolean forceRefresh = false;
   /**
    * Row selection index, cleared to -1 by resetSelection and copied by copyFrom.
    */
   protected int lastSubIndex = -1;
   /**
    * Chooses which drawable titleRight shows: down_up when true, down_move when false.
    */
   protected boolean ascending = true;
   protected int lastScrollX = 0;
   protected int lastScrollY = 0;
   int columnsPerPage = 4;
   private boolean copying = false;
   /**
    * Replaced by the maxValue of a cached block in loadFromCache.
    */
   int refreshInterval = 100000;
   /**
    * Together with a tall screen, turns on the wide title mode; while that mode is on, titleRight
    * gets no drawable or listener.
    */
   private boolean allowWideTitle = true;
   /**
    * When set, the tab names and sort ids come from this spec instead of the built-in tables, and
    * isRefreshable hides the sub-title bar.
    */
   SortSpec customSource = null;
   protected int textColor = StockUtils.whiteColor;
   /**
    * Direction and column for the local sort of groups 11 and 22 in sortByColumn. A sortIndex of
    * -1 skips that sort and keeps the header unhighlighted for group 22.
    */
   public boolean sortFlag = false;
   public int sortIndex = -1;
   public DataHeader[] cachedLines = null;
   /**
    * Header text size; decorateHeaders shrinks the sorted header by one.
    */
   protected int headerTextSize = 13;

   /**
    * Popup with an outside-touch dismiss. The back key consults it, and copyFrom dismisses and
    * drops the source block's popup.
    */
   protected PopupWindow popup;

   /**
    * The popup is prepared before initBlock so that it exists from construction on.
    */
   public CBlockGrid(Context context) {
      super(context);
      if (popup == null) {
         popup = new PopupWindow(context);
         popup.setOutsideTouchable(true);
         popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popbackground));
      }
      initBlock();
   }

   /**
    * Same setup as the single-argument constructor, for inflation from layout XML.
    */
   public CBlockGrid(Context context, AttributeSet set) {
      super(context, set);
      if (popup == null) {
         popup = new PopupWindow(context);
         popup.setOutsideTouchable(true);
         popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popbackground));
      }
      initBlock();
   }

   /**
    * Builds one page of the sub-tab bar with one equally weighted cell per name. A null name
    * becomes an empty placeholder cell, so a padded last page keeps the same cell widths.
    */
   private CScrollItemPage createPage(String[] names, int currentScrollIndex) {
      CScrollItemPage page = new CScrollItemPage(getContext());
      page.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
      page.setGravity(Gravity.CENTER);

      Activity mainActivity = (Activity) getContext();
      // A null array gives an empty page.
      int cl = names == null ? 0 : names.length;
      for (int t = 0; t < cl; t++) {
         String name = null;
         if (names[t] != null) {
            name = names[t];
         } else {
            TextView txt = (TextView) mainActivity.getLayoutInflater().inflate(
                  R.layout.menutext, null);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.FILL_PARENT,
                  LinearLayout.LayoutParams.FILL_PARENT);
            l.weight = 1.0f;
            txt.setGravity(Gravity.CENTER);
            txt.setTag("");
            txt.setText("");
            txt.setLayoutParams(l);
            page.addView(txt);
            continue;
         }

         LinearLayout line = new LinearLayout(getContext());
         LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.FILL_PARENT,
               LinearLayout.LayoutParams.FILL_PARENT);
         l.weight = 1.0f;
         l.gravity = Gravity.CENTER;
         line.setLayoutParams(l);
         line.setGravity(Gravity.CENTER);

         // Global tab index across pages. With 4 tabs per page, the second page starts at index 4,
         // so its cell 1 is tab 5.
         int tabIndex = t + currentScrollIndex;

         TextView txt = new TextView(getContext(), null, R.attr.subtitle_style_four);
         // The text width is the measured label plus d10; on 320-pixel-wide screens the extra
         // margin is halved and the padding shrinks to d4.
         int d10 = getResources().getDimensionPixelSize(R.dimen.d10);

         Paint p = new Paint();
         p.setTextSize(getResources().getDimensionPixelSize(R.dimen.subScrollTitlebar_textsize));
         int textLength = (int) p.measureText(name);
         if (StockUtils.getScreenWidth() == 320) {
            d10 = d10 / 2;
         }
         int textWidth = textLength + d10;
         LinearLayout.LayoutParams textl = new LinearLayout.LayoutParams(
               textWidth,
               LinearLayout.LayoutParams.FILL_PARENT);

         txt.setGravity(Gravity.CENTER);
         txt.setText(name);
         // 这里设置固定字体大小和边距
         txt.setTextSize(13);

         if (StockUtils.getScreenWidth() == 320) {
            int left = getResources().getDimensionPixelSize(R.dimen.d4);
            txt.setPadding(left, left, left, left);
         } else {
            int left = getResources().getDimensionPixelSize(R.dimen.d5);
            int top = getResources().getDimensionPixelSize(R.dimen.d4);
            txt.setPadding(left, top, left, top);
         }
         txt.setLayoutParams(textl);

         GridItemClickListener itemClick = null;
         // Groups 17 and 13 get a null listener, so their tabs do nothing when tapped.
         if (groupType != 17 && groupType != 13) {
            String[] sortLabels = {"沪深Ａ股", "中小板", "创业板", "新股未分红", "港股通",
                  "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金",
                  "上证债券", "深证债券", "股转系统", "权证", "上证退市", "深证退市", "外汇"};
            // Parallel to sortLabels: tabIndex picks both the label and the group id that
            // GridItemClickListener opens. The -14 entries are opened by label rather than by a
            // numeric group.
            short[] sortIds = {0, 9, -14, -14, -14, 1, 3, 2, 4, 5, 6, 7, 8, -14, 10, 31, 32, 38};
            short[] sortStyles = null;
            int selectMode = MODE_MARKET;
            String nextPageTitle = "涨跌排名";
            // Index and analysis groups (11, 22), futures (19) and funds (17) replace the tab
            // table with their own ids and titles.
            if (mode == MODE_MARKET && (groupType == 11 || groupType == 22 || groupType == 19 || groupType == 17)) {
               switch (groupType) {
               case 11:
               case 22:
                  sortIds = new short[]{11, 30};
                  sortLabels = indexTabs;
                  sortStyles = new short[2];
                  nextPageTitle = "大盘分析";
                  selectMode = MODE_MARKET;
                  break;
               case 17:
                  sortIds = new short[]{17};
                  sortLabels = fundTabs;
                  nextPageTitle = "基金净值";
                  selectMode = MODE_MARKET;
                  break;
               case 19:
                  sortIds = new short[]{19, 33, 34, 35, 37, 39};
                  sortLabels = futuresTabs;
                  nextPageTitle = "期货";
                  selectMode = MODE_MARKET;
                  break;
               default:
                  break;
               }
            } else if (mode == MODE_MARKET && (groupType == 18 || groupType == 16 || groupType == 14 || groupType == 15)) {
               sortLabels = blockTabs;
               sortIds = new short[]{18, 15, 14, 16};
               selectMode = MODE_MARKET;
               nextPageTitle = "板块监测";
            } else if (mode == MODE_LEVEL2 && (groupType == 18 || (groupType >= 0 && groupType < 18 || groupType == -14) && groupType != 12 && subFilter >= 0)) {
               sortLabels = levelTwoTabs;
               sortIds = new short[]{0, 9, -14, 18, 14, 15, 16, 1, 3, 2, 4, 5, 6, 7, 8, 10, 31, 32, 38};

               if (subFilter > 0) {
                  sortStyles = new short[]{
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter, subFilter,
                        subFilter, subFilter};
               } else {
                  sortStyles = new short[]{
                        1, 1, 1,
                        1, 1, 1,
                        1, 1, 1,
                        1, 1, 1,
                        1, 1, 1,
                        1, 1, 1, 1, 1};
               }

               selectMode = MODE_LEVEL2;
               nextPageTitle = "主力资金";
            } else {
               switch (groupType) {
               case 12:
                  // The self list offers a single tab, and selectMode comes from groupKeys by tab
                  // position: tab 0 opens in market mode, tab 1 in level-2 mode.
                  sortIds = new short[]{12, 12};
                  sortLabels = selfTabs;
                  int[] groupKeys = new int[]{MODE_MARKET, MODE_LEVEL2};
                  sortStyles = new short[2];
                  sortStyles[1] = 1;
                  nextPageTitle = "我的自选";
                  selectMode = MODE_MARKET;
                  if (tabIndex >= 0 && tabIndex <= 1) {
                     selectMode = groupKeys[tabIndex];
                  }
                  break;
               default:
                  break;
               }
            }
            // A custom source replaces all the choices above. The next page title is the label at
            // tabIndex, or "涨跌排名" when tabIndex is past the end of the codes.
            if (customSource != null) {
               sortIds = customSource.getCodes();
               sortLabels = customSource.getLabels();
               nextPageTitle = tabIndex < sortIds.length ? sortLabels[tabIndex] : "涨跌排名";
               if (sortLabels != null) {
                  sortStyles = new short[sortLabels.length];
               }
               selectMode = MODE_MARKET;
            }
            itemClick = new GridItemClickListener(this, tabIndex, sortLabels, sortStyles, nextPageTitle, sortIds, selectMode);
         }
         txt.setOnClickListener(itemClick);
         line.addView(txt);
         page.addView(line);
      }

      return page;
   }

   /**
    * Reads length UTF-16 code units as 16-bit values. A length of 0 gives an empty string, and a
    * negative length throws IOException.
    */
   private static String readChars(BinaryReader r, int length) throws Exception {
      if (length < 0) {
         throw new IOException("invalid length: " + length);
      }
      StringBuilder sb = new StringBuilder();
      for (int x = 0; x < length; x++) {
         sb.append((char) r.readBits(16, true));
      }
      return sb.toString();
   }

   /**
    * Linear search for code in from, returning a new String equal to the label at the same index
    * of to, or "" when no code matches. Both arrays must share the same order.
    */
   private static String lookupLabel(short code, short[] from, String[] to) {
      for (int t = 0; t < from.length; t++) {
         if (code == from[t]) {
            return new String(to[t]);
         }
      }

      return "";
   }

   /**
    * Private entry point: records the parent and mode, seeds the default index list, applies the
    * group with an empty title, and builds the tab bar on first use.
    */
   private synchronized void setupGroup(CBlock prev, short type,
                                        String gn, short defSortId, int mode) {
      this.parentBlock = prev;
      this.mode = mode;
      ensureSortData(type);
      applyGroup("", type, gn, defSortId);
      if (firstLoad) {
         buildSubScrollTitle();
         firstLoad = false;
      }
   }

   /**
    * Configures everything that depends on group type and mode: placeholder rows, names, title,
    * column set, sort slot and sortId. It ends by calling resetState, which loads ids and requests
    * data.
    */
   public final synchronized void applyGroup(String title, short type,
                                        String gn, short defSortId) {
      needsRefresh = true;
      // Paging and data state is cleared only when the group changes or no rows exist, so
      // re-applying the same group keeps its offset.
      if ((groupType != type) || lines == null) {
         lineCount = 0;
         lineCursor = 0;
         goodsIds = null;
         valueTime = 0;
         totalCount = 0;
         pagesPerScreen = 1;
         offset = 0;
      }

      int rows = maxRows;
      // Groups 12 and 13 get one row per entry of their local list, with the code preset so the
      // request can name them. Any other group gets maxRows empty rows.
      if (type == 12) {
         int length = (StockUtils.indexNameList == null) ? 0 : StockUtils.indexNameList.size();
         lines = new DataHeader[length];
         for (int t = 0; t < length; t++) {
            lines[t] = new DataHeader();
            lines[t].code = ((MessageItem) StockUtils.indexNameList.elementAt(t)).id;
         }
      } else if (type == 13) {
         int length = (StockUtils.zjNameList == null) ? 0 : StockUtils.zjNameList.size();
         lines = new DataHeader[length];
         for (int t = 0; t < length; t++) {
            lines[t] = new DataHeader();
            lines[t].code = ((MessageItem) StockUtils.zjNameList.elementAt(t)).id;
         }
      } else {
         lines = new DataHeader[rows];
         for (int t = 0; t < rows; t++) {
            lines[t] = new DataHeader();
         }
      }

      // Default slots; loadSortOrder may overwrite them further down.
      sortCodesCurrent = new short[]{42, 93, 2, -2, 0};
      this.groupType = type;
      this.groupName = gn;
      // A non-negative group with no name takes StockUtils.marketNames[type]. A negative group
      // must be given its name by the caller.
      if (groupName.length() == 0 && this.groupType >= 0) {
         groupName = StockUtils.marketNames[this.groupType];
      }
      // Group 18 is renamed by mode: "板块全景" in market mode, "板块资金" in level-2 mode.
      if (groupType == 18) {
         if (mode == MODE_MARKET) {
            groupName = "板块全景";
         } else if (mode == MODE_LEVEL2) {
            groupName = "板块资金";
         }
      }
      if (CStock.currentInstance != null) {
         resetStockFlag();
      }
      this.title = titleText();

      // An explicit non-empty title wins over the one derived from the group.
      if (title != null && !title.equals("")) {
         this.title = title;
      }

      confirmText = "选项";
      cancelText = "返回";

      // Kept as the sort unless the saved slot at sortType replaces it below.
      this.sortId = defSortId;

      // Market mode: block groups use sortType 0, fund group 17 uses 2, futures-style types use 3,
      // group 22 uses 4 and everything else uses 0. For example, type 33 loads the "SHQHKCol"
      // columns with the Holding fallback and sortType 3.
      if (mode == MODE_MARKET) {
         sortCodesCurrent = new short[]{42, 93, 2, -2, 0};

         if (isBlockGroup(type)) {
            setSortColumns(columnKey(type), sortCodesFundRank, sortLabelsFundRank);
            sortType = 0;
            sortIdsCurrent = sortCodesFund;
         } else if (isFundGroup(type)) {
            setSortColumns(columnKey(type), sortCodesFundNav, sortLabelsFundNav);
            sortType = 2;
            sortIdsCurrent = sortCodesL2;
         } else if (type == 19 || type == 34 || type == 33 || type == 35 || type == 37 || type == 39) {
            if (type == 19) {
               setSortColumns(columnKey(this.groupType), sortCodesFutures, sortLabelsFutures);
            } else if (type == 34) {
               setSortColumns(columnKey(this.groupType), sortCodesSpot, sortLabelsSpot);
            } else if (type == 33) {
               setSortColumns(columnKey(this.groupType), sortCodesHolding, sortLabelsHolding);
            } else if (type == 35) {
               setSortColumns(columnKey(this.groupType), sortCodesCommodity, sortLabelsCommodity);
            } else if (type == 37) {
               setSortColumns(columnKey(this.groupType), sortCodesIndex, sortLabelsIndex);
            } else if (type == 39) {
               setSortColumns(columnKey(this.groupType), sortCodesForeign, sortLabelsForeign);
            }
            sortType = 3;
            sortIdsCurrent = sortCodesBlock;
         } else if (type == 22) {
            columnCodes = sortCodesFundInfo;
            columnLabels = sortLabelsCurrent;
            sortType = 4;
         } else {
            if (StockUtils.extendedMarkets && type == 30) {
               setSortColumns(columnKey(this.groupType), sortCodesThird, sortLabelsThird);
            } else if (StockUtils.extendedMarkets && type == 38) {
               setSortColumns(columnKey(this.groupType), sortCodesFourth, sortLabelsFourth);
            } else if (StockUtils.extendedMarkets && type == 36) {
               setSortColumns(columnKey(this.groupType), sortCodesFifth, sortLabelsFifth);
            } else if (StockUtils.extendedMarkets && (type == 11 || type == 40)) {
               setSortColumns(columnKey(this.groupType), sortCodesAlt, sortLabelsAlt);
            } else {
               setSortColumns(columnKey(this.groupType), sortCodesDefault, sortLabelsDefault);
            }
            sortType = 0;
            sortIdsCurrent = sortCodesStock;
         }

      } else if (mode == MODE_LEVEL2) {
         // Level-2 mode uses three sort slots instead of five.
         sortCodesCurrent = new short[]{20, 21, 0};

         // Arrays sized for the analysis set that loadStockCodes may fill.
         columnCodes = new short[sortCodesAnalysis.length];
         columnLabels = new String[sortLabelsAnalysis.length];

         sortIdsCurrent = sortCodesMovable;

         String filterKey;

         // The key is the same in both branches; only sortType differs: 2 for the fund group and 0
         // otherwise.
         if (!isBlockGroup(type) && isFundGroup(type)) {
            filterKey = columnKey(type);
            sortType = 2;
         } else {
            filterKey = columnKey(type);
            sortType = 0;
         }

         // If no saved column layout loads, the analysis defaults are used as they are. Otherwise
         // each saved code is labelled through lookupLabel, and a code not in the analysis set
         // gets "".
         if (filterKey != null && !loadStockCodes(filterKey, columnCodes)) {
            columnCodes = sortCodesAnalysis;
            columnLabels = sortLabelsAnalysis;
         } else {
            for (int t = 0; t < columnCodes.length; t++) {
               columnLabels[t] = lookupLabel(columnCodes[t],
                     sortCodesAnalysis, sortLabelsAnalysis);
            }
         }

         // Sub-filters 2 to 5 force their own columns over any saved layout. For example,
         // subFilter 2 gives codes {20, 42, 93, 92}, labelled 当日买, 涨幅, 5日涨, 5日换.
         if (subFilter == 2) {
            columnCodes = new short[]{20, 42, 93, 92};
            columnLabels = new String[columnCodes.length];

            for (int t = 0; t < columnCodes.length; t++) {
               columnLabels[t] = lookupLabel(columnCodes[t],
                     sortCodesAnalysis, sortLabelsAnalysis);
            }
         } else if (subFilter == 3) {
            columnCodes = new short[]{21, 42, 93, 92};
            columnLabels = new String[columnCodes.length];

            for (int t = 0; t < columnCodes.length; t++) {
               columnLabels[t] = lookupLabel(columnCodes[t],
                     sortCodesAnalysis, sortLabelsAnalysis);
            }
         } else if (subFilter == 4) {
            columnCodes = new short[]{22, 42, 93, 92};
            columnLabels = new String[columnCodes.length];

            for (int t = 0; t < columnCodes.length; t++) {
               columnLabels[t] = lookupLabel(columnCodes[t],
                     sortCodesAnalysis, sortLabelsAnalysis);
            }
         } else if (subFilter == 5) {
            columnCodes = new short[]{24, 25, 42, 93, 92};
            columnLabels = new String[columnCodes.length];

            for (int t = 0; t < columnCodes.length; t++) {
               columnLabels[t] = lookupLabel(columnCodes[t],
                     sortCodesAnalysis, sortLabelsAnalysis);
            }
         }
      }

      // Groups 12, 13 and 19 keep the caller's defSortId. Other groups restore the saved slots and
      // take the slot at sortType; for a stock group this is slot 0, which is 42 by default.
      if (sortType >= 0 && this.groupType != 12 && this.groupType != 13
            && this.groupType != 19) {
         loadSortOrder();
         if (sortType < sortCodesCurrent.length) {
            this.sortId = sortCodesCurrent[sortType];
         }
      }

      // With pageSize2 of 4 the column window is 0..3.
      sortColumnsStart = 0;
      sortColumnsEnd = sortColumnsStart + pageSize2 - 1;

      // Must come last: it requests data using the groups, ids and sort set above.
      resetState();
   }

   /**
    * loadStockCodes fills the new columnCodes array from storage under filterKey. On failure, cs
    * and cl themselves become the columns; on success each code is labelled from cs and cl, with
    * "" for unknown codes.
    */
   private void setSortColumns(String filterKey, short[] cs, String[] cl) {
      columnCodes = new short[cs.length];
      columnLabels = new String[cl.length];

      if (!loadStockCodes(filterKey, columnCodes)) {
         columnCodes = cs;
         columnLabels = cl;
      } else {
         for (int t = 0; t < columnCodes.length; t++) {
            columnLabels[t] = lookupLabel(columnCodes[t], cs, cl);
         }
      }
   }

   /**
    * Turns each row into a map for GridAdapter. Keys "column0_one/two/three" fill the fixed cell
    * (name, secondary value, first column), and "cgrid_columnN" with its "color" entry fills
    * scrolling column N. PriceText formats each value by its column code and colours it against
    * prevClose.
    */
   final void fillRows(DataHeader[] lines) {
      if (rowData == null) {
         rowData = new ArrayList();
      }
      rowData.clear();
      // One formatter is reused for every cell; goodsId, refPrice, format and value are reset
      // before each getText or getColor.
      PriceText p = new PriceText(paint);
      for (int i = 0; i < lineCount; i++) {
         if (i < lines.length && lines[i] == null) continue;
         if (lines != null && i >= lines.length) {
            break;
         }
         HashMap item = new HashMap();
         p.goodsId = lines[i].code;
         p.refPrice = lines[i].prevClose;

         // A row without a name shows its code, formatted with format -2.
         if (lines[i].name != null && lines[i].name.length() != 0) {
            item.put("column0_one", lines[i].name);
         } else {
            p.format = -2;
            p.value = lines[i].code;
            item.put("column0_one", p.getText());
         }
         item.put("column0_onecolor", textColor);

         p.format = -2;
         p.value = lines[i].getValue(p.format);
         // The second line is the sub-name when the row has one, otherwise the value for format
         // -2. Both use the colour of the format -2 value.
         if (lines[i].hasSubName()) {
            item.put("column0_two", lines[i].subName == null ? "" : lines[i].subName);
            item.put("column0_twocolor", p.getColor());
         } else {
            item.put("column0_two", p.getText());
            item.put("column0_twocolor", p.getColor());
         }
         // The third line shows columnCodes[0].
         p.format = columnCodes[0];
         // 31 是星级列，显示文字而非数值
         if (p.format == 31) {
            DataHeader.currentStarLevel = lines[i].starLevel;
         } else {
            p.value = lines[i].getValue(p.format);
         }

         item.put("column0_three", p.getText());
         item.put("column0_threecolor", p.getColor());

         item.put("column0_infoid", new Long(lines[i].infoId));

         if (lines != null && i < lines.length && lines[i] != null) {
            // The number of scrolling cells is the column count minus (fixedColumns - 1). For 11
            // codes and fixedColumns 1, keys cgrid_column0 to cgrid_column10 are written. Code 31
            // puts the raw star level text in white.
            int mod = columnCodes == null ? 0 : columnCodes.length;

            for (int t = 0; t < mod - (fixedColumns - 1); t++) {
               if (columnCodes[fixedColumns - 1 + t] == 31) {
                  item.put("cgrid_column" + t, lines[i].starLevel);
                  item.put("cgrid_column" + t + "color", Color.WHITE);
               } else {
                  p.format = columnCodes[fixedColumns - 1 + t];
                  p.value = lines[i].getValue(p.format);
                  item.put("cgrid_column" + t, p.getText());
                  item.put("cgrid_column" + t + "color", p.getColor());
               }
            }
            rowData.add(new GridRow(item, mod - (fixedColumns - 1)));
         }

         // Stored after the GridRow has been created around the same map object.
         item.put("goodsId", lines[i].code);
      }
   }

   /**
    * Moves the tab bar, the first child of subScrollTitle, to a page and copies its state back
    * into scrollBarState, so copyFrom and buildSubScrollTitle can restore it later.
    */
   final void setScrollPage(int index) {
      if (subScrollTitle != null && subScrollTitle.getChildCount() >= 0) {
         View child = subScrollTitle.getChildAt(0);
         if (child != null && child instanceof ymScrollPageBar) {
            ((ymScrollPageBar) child).setPage(index);
            scrollBarState = ((ymScrollPageBar) child).getState();
         }
      }
   }

   /**
    * Only group 17 counts as a fund group.
    */
   private static boolean isFundGroup(short type) {
      return type == 17;
   }

   /**
    * Block groups are 14, 15, 16 and 18. applyGroup uses this set to pick the block columns.
    */
   private static boolean isBlockGroup(short type) {
      return type == 14 || type == 15 || type == 16 || type == 18;
   }

   /**
    * Storage key for the saved column layout of a group in the current mode. In market mode,
    * groups 14, 15 and 16 use "BKCol"; group 18 falls through to "STOCKCol" unless it matches a
    * case above. Level-2 keys end in "L2", and an unknown mode gives "".
    */
   private String columnKey(short type) {
      if (mode == MODE_MARKET) {
         if (type != 14 && type != 15 && type != 16) {
            if (isFundGroup(type)) {
               return "FUNDCol";
            } else if (type == 30) {
               return "QQZSSTOCKCol";
            } else if (type == 38) {
               return "WHSTOCKCol";
            } else if (type == 36) {
               return "ZGGNSTOCKCol";
            } else if (type == 33) {
               return "SHQHKCol";
            } else if (type == 34) {
               return "DLSPCol";
            } else if (type == 35) {
               return "ZZSPCol";
            } else if (type == 37) {
               return "WPQHCol";
            } else if (type == 39) {
               return "SPQHHJCol";
            } else if (type == 40) {
               return "SWZSCol";
            }
            return "STOCKCol";
         }
         return "BKCol";
      } else if (mode == MODE_LEVEL2) {
         if (type != 14 && type != 15 && type != 16) {
            return isFundGroup(type) ? "FUNDColL2" : "STOCKColL2";
         }
         return "BKColL2";
      }
      return "";
   }

   public static DataHeader[] emptyLines() {
      return new DataHeader[0];
   }

   public static void noop() {
   }

   /**
    * Page title: the level-2 or market menu name for ordinary groups, and fixed titles for groups
    * 12 and 13.
    */
   private String titleText() {
      String text = "";
      short type = this.groupType;
      int mode = this.mode;
      if (type != 12 && type != 13) {
         if (mode == MODE_LEVEL2) {
            text = getResources().getString(R.string.menuBarZLtName);
         } else if (mode == MODE_MARKET) {
            text = getResources().getString(R.string.menuBarMarketName);
         }
      } else if (type == 12) {
         text = "我的自选";
      } else if (type == 13) {
         text = "最近浏览";
      }
      return text;
   }

   /**
    * Wide title mode needs both allowWideTitle and a tall screen. When it is on, initPopup leaves
    * titleRight inactive and postSubTitleToggle does nothing.
    */
   private boolean titleEnabled() {
      return allowWideTitle && getStock().isTallScreen();
   }

   /**
    * Futures-style types, group 36, and the -14 group named "新股未分红" get 3 scrolling columns
    * instead of 4.
    */
   private boolean isSpecialGroup() {
      return groupType == 36 || groupType == 38 || groupType == 37 || groupType == 39
            || groupType == 34 || groupType == 33 || groupType == 35 || groupType == 19
            || groupType == -14 && groupName.equals("新股未分红");
   }

   /**
    * Splits columnLabels into fixed and scrolling headers. With fixedColumns 1, the fixed header
    * is just the group name and every label scrolls. The group "新股未分红" is headed "新股板块".
    */
   private void updateHeaders() {
      if (lines != null) {
         int count = columnLabels == null ? 0 : columnLabels.length;
         if (count - (fixedColumns - 1) > 0) {
            String[] scrollLabels = new String[count - (fixedColumns - 1)];
            for (int t = fixedColumns - 1; t < count; t++) {
               scrollLabels[t - (fixedColumns - 1)] = columnLabels[t];
            }
            String[] fixedLabels = new String[fixedColumns];
            fixedLabels[0] = groupName.equals("新股未分红") ? "新股板块" : groupName;
            for (int t = 1; t < fixedColumns; t++) {
               fixedLabels[t] = columnLabels[t - 1];
            }
            listView.setHeaders(fixedLabels, scrollLabels);
         }
      }
   }

   /**
    * Both page numbers round up. With offset 40, pageSize 20 and totalCount 95, the labels read
    * "(2/5页)". The first page uses the plain "label1" strings, and the page suffix appears for
    * every group once offset is not 0.
    */
   private void updatePullText() {
      int page = offset / pageSize;
      if (offset % pageSize != 0) {
         page++;
      }
      int pages = totalCount / pageSize;
      if (totalCount % pageSize != 0) {
         pages++;
      }
      if (listView != null) {
         if (groupType != 19 && groupType != 17 && groupType != 11 && groupType != 22 && groupType != 21
               && groupType != 13 && groupType != 12 && offset != 0) {
            listView.getPullLayout().setLabels(
                  getContext().getString(R.string.pull_to_refresh_pull_headerlabel) + "(" + page + "/" + pages + "页)",
                  getContext().getString(R.string.pull_to_refresh_pull_footerlabel) + "(" + page + "/" + pages + "页)");
         } else if (offset == 0) {
            listView.getPullLayout().setLabels(
                  getContext().getString(R.string.pull_to_refresh_pull_headerlabel1),
                  getContext().getString(R.string.pull_to_refresh_pull_footerlabel1));
         } else {
            listView.getPullLayout().setLabels(
                  getContext().getString(R.string.pull_to_refresh_pull_headerlabel) + "(" + page + "/" + pages + "页)",
                  getContext().getString(R.string.pull_to_refresh_pull_footerlabel) + "(" + page + "/" + pages + "页)");
         }
      }
   }

   /**
    * Re-styles the headers after every rebuild. Arrows are stripped first so repeated calls do not
    * stack them, then the header whose column code equals sortId of either sign is highlighted and
    * gets the arrow for its direction.
    */
   final void decorateHeaders() {
      if (lines != null && listView != null) {
         LinearLayout scrollHeader = listView.getScrollHeader();
         if (scrollHeader != null) {
            int childCount = scrollHeader.getChildCount();
            for (int t = 0; t < childCount; t++) {
               TextView child = (TextView) scrollHeader.getChildAt(t);
               child.setTextSize(headerTextSize);
               child.setTextColor(StockUtils.whiteColor);
               String label = "";
               CharSequence text = child.getText();
               if (text != null) {
                  label = text.toString().replace("\u2193", "").replace("\u2191", "");
                  child.setText(label);
               }
               // Scrolling header t maps to columnCodes[fixedColumns - 1 + t], the same shift that
               // fillRows uses.
               int column = fixedColumns - 1 + t;
               // The "代码" column is neither highlighted nor clickable.
               boolean sortable = !label.equals("代码");
               if (columnCodes[column] == sortId || columnCodes[column] == -sortId) {
                  if (sortable) {
                     // Group 22 highlights only after a local sort has been chosen (sortIndex not
                     // -1).
                     if (groupType != 22 || sortIndex != -1) {
                        child.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdpm_field_select));
                        child.setTextColor(getResources().getColor(R.color.zmpm_field_clickColor));
                        if (sortId > 0) {
                           child.setText(child.getText() + "\u2193");
                        } else if (sortId < 0) {
                           child.setText(child.getText() + "\u2191");
                        }
                        child.setTextSize(headerTextSize - 1);
                     } else {
                        child.setBackgroundDrawable(null);
                     }
                  }
               } else {
                  child.setBackgroundDrawable(null);
               }
               if (sortable) {
                  child.setOnClickListener(new GridSortClickListener(this, column));
               }
            }
         }
         // The fixed header's second child reflects columnCodes[0]. Clicking it goes through
         // GridSortResetClickListener instead of the column sort.
         LinearLayout fixedHeader = listView.getFixedHeader();
         if (fixedHeader != null) {
            TextView first = (TextView) fixedHeader.getChildAt(0);
            first.setTextSize(headerTextSize);
            first.setTextColor(StockUtils.whiteColor);
            CharSequence text = first.getText();
            if (text != null) {
               first.setText(text.toString().replace("\u2193", "").replace("\u2191", ""));
            }
            TextView second = (TextView) fixedHeader.getChildAt(1);
            if (second != null) {
               second.setTextSize(headerTextSize);
               second.setTextColor(StockUtils.whiteColor);
               CharSequence text1 = second.getText();
               if (text1 != null) {
                  second.setText(text1.toString().replace("\u2193", "").replace("\u2191", ""));
               }
            }
            if (second != null) {
               if (columnCodes[0] != sortId && columnCodes[0] != -sortId) {
                  second.setBackgroundDrawable(null);
               } else {
                  second.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdpm_field_select));
                  second.setTextColor(getResources().getColor(R.color.zmpm_field_clickColor));
                  if (sortId > 0) {
                     second.setText(second.getText() + "\u2193");
                  } else if (sortId < 0) {
                     second.setText(second.getText() + "\u2191");
                  }
               }
               second.setOnClickListener(new GridSortResetClickListener(this));
            }
         }
      }
   }

   /**
    * Writes one record under "sortid" (market) or "sortidL2" (level-2). It holds the key string,
    * an int equal to the bytes written so far plus 4, the marker "x", then one short per slot,
    * with the live sortId replacing its own slot. It returns false when there are no slots or the
    * write throws; the database is closed in every case.
    */
   private boolean saveSortOrder() {
      LocalData data = LocalData.create(getStock(), "emstock.db", "estock");
      String key;
      if (mode == MODE_MARKET) {
         key = "sortid";
      } else {
         key = "sortidL2";
      }
      int length = sortCodesCurrent.length;
      boolean saved;
      if (length <= 0) {
         saved = false;
      } else {
         try {
            // The old record is deleted first so only one record per key exists.
            data.deleteRecord(key);
            ByteWriter writer = new ByteWriter();
            writer.writeString(key);
            writer.writeInt(writer.toBytes().length + 4);
            // "x" marks the format where every sort slot is stored
            writer.writeString("x");
            for (int t = 0; t < length; t++) {
               short code = sortCodesCurrent[t];
               if (t == this.sortType) {
                  code = sortId;
               }
               writer.writeShort(code);
            }
            writer.stream.close();
            data.saveRecord(key, writer.stream.toByteArray());
            writer.release();
            return true;
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            data.close();
         }
         saved = false;
      }
      return saved;
   }

   /**
    * Reads the record saveSortOrder writes, in the same field order, into sortCodesCurrent. It
    * returns true only after a complete read; a missing database or record, or an exception,
    * returns false, and an exception can leave some slots already overwritten.
    */
   private boolean loadSortOrder() {
      boolean loaded = false;
      if (LocalData.databaseExists(getStock(), "emstock.db")) {
         LocalData data = null;
         try {
            data = LocalData.create(getStock(), "emstock.db", "estock");
            String key;
            if (mode == MODE_MARKET) {
               key = "sortid";
            } else {
               key = "sortidL2";
            }
            byte[] bs = data.loadRecord(key);
            if (bs == null) {
               return loaded;
            }
            ByteReader reader = new ByteReader(key, bs);
            reader.readString();
            reader.readInt();
            String marker = reader.readString();
            if (marker.equals("x")) {
               for (int t = 0; t < sortCodesCurrent.length; t++) {
                  sortCodesCurrent[t] = reader.readShort();
               }
            } else {
               // older format: values were written from the last slot backwards
               int last = sortCodesCurrent.length - 1;
               // In this layout the marker string itself holds the last slot and must parse as a
               // short; a non-numeric marker throws, which the catch turns into a false result.
               sortCodesCurrent[last] = Short.parseShort(marker);
               for (int t = last - 1; t >= 0; t--) {
                  sortCodesCurrent[t] = reader.readShort();
               }
            }
            reader.close();
         } catch (Exception e) {
            e.printStackTrace();
            return loaded;
         } finally {
            data.close();
         }
         return true;
      }
      return loaded;
   }

   @Override
   public final String getBlockName() {
      // Cache key built by plain concatenation: base name, |mode|, the user text for group 12
      // only, |group| with a 0/1 sign digit, |sortId| with a 0/1 sign digit, then offset,
      // pagesPerScreen, pageIndexCache and groupName. For mode 0, group 9 and sortId -42 the
      // middle part is "0" "9" "0" "42" "1".
      String user = groupType == 12 && StockUtils.priceText != null ? StockUtils.priceText : "";
      return super.getBlockName() + Math.abs(mode) + user + Math.abs(groupType)
            + (groupType > 0 ? 0 : 1) + Math.abs(sortId) + (sortId <= 0 ? 1 : 0)
            + offset + pagesPerScreen + pageIndexCache + groupName;
   }

   @Override
   public final void onRefresh() {
      setTitleText(this.title);
   }

   /**
    * Rebuilds the second-level tab bar from scratch on every call and returns true when it is
    * shown. Market mode gets five tabs, other modes get the five level-2 tabs, and groups 12 and
    * 13 get three self-list tabs.
    */
   @Override
   protected final boolean isRefreshable() {
      boolean shown = false;
      if (this.subTitleBar != null) {
         subTitleBar.clearItems();
         subTitleBar.setVisibleCount(5);
         if (customSource != null) {
            subTitleBar.setVisibility(View.GONE);
         } else {
            subTitleBar.setVisibility(View.VISIBLE);
            TextView selectRight = null;
            if (groupType != 12 && groupType != 13) {
               if (mode == MODE_MARKET) {
                  subTitleBar.setVisibleCount(6);

                  TextView item = createSecondFieldText("大盘");
                  item.setOnClickListener(new GridMarketAnalysisClickListener(this));
                  if (groupType == 11 || groupType == 22) {
                     selectRight = item;
                  }
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("排名");
                  item.setOnClickListener(new RankTabClickListener(this));
                  // "排名" is the default selection unless "大盘" was already chosen for groups 11 and
                  // 22. The block, fund and futures tabs then override it for their groups.
                  if (selectRight == null) {
                     selectRight = item;
                  }
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("板块");
                  item.setOnClickListener(new BlockTabClickListener(this));
                  if (mode == MODE_MARKET && (groupType == 18 || groupType == 16 || groupType == 14 || groupType == 15)) {
                     selectRight = item;
                  }
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("基金");
                  item.setOnClickListener(new FundTabClickListener(this));
                  if (groupType == 17) {
                     selectRight = item;
                  }
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("期货");
                  item.setOnClickListener(new FuturesTabClickListener(this));
                  if (groupType == 19) {
                     selectRight = item;
                  }
                  subTitleBar.addItem(item);

                  subTitleBar.layoutItems();
                  subTitleBar.selectItem(selectRight);
                  // A remembered index overrides the computed selection.
                  if (menuSelectionAlt != -1) {
                     subTitleBar.selectItem(menuSelectionAlt);
                  }
               } else {
                  // This branch runs for any mode other than MODE_MARKET. It clears customSource
                  // and defaults subFilter to 1.
                  customSource = null;
                  subTitleBar.setVisibleCount(6);
                  if (subFilter < 0) {
                     subFilter = 1;
                  }
                  TextView item = createSecondFieldText("综览");
                  item.setOnClickListener(new OverviewTabClickListener(this));
                  // "综览" is preselected for group 18, or for group 0 with a non-negative filter.
                  // menuSelection then re-selects by index.
                  selectRight = (mode == MODE_LEVEL2 && (groupType == 18 || groupType == 0 && subFilter >= 0)) ? item : selectRight;
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("当日净买");
                  item.setOnClickListener(new TodayBuyTabClickListener(this));
                  subTitleBar.addItem(item);
                  item = createSecondFieldText("5日净买");
                  item.setOnClickListener(new GridMainFundTabClickListener(this));
                  subTitleBar.addItem(item);
                  item = createSecondFieldText("连买榜");
                  item.setOnClickListener(new GridMainFundTab2ClickListener(this));
                  subTitleBar.addItem(item);

                  item = createSecondFieldText("增仓榜");
                  item.setOnClickListener(new GridMainFundTab3ClickListener(this));
                  subTitleBar.addItem(item);
                  subTitleBar.layoutItems();
                  subTitleBar.selectItem(selectRight);
                  subTitleBar.selectItem(menuSelection);
                  // The overview tab (index 0) narrows the table to 2 scrolling columns.
                  if (menuSelection == 0) {
                     pageCount = 2;
                  }
               }
            } else {
               TextView item = createSecondFieldText("我的自选");
               item.setOnClickListener(new GridSelfStockClickListener(this));
               selectRight = groupType == 12 ? item : selectRight;
               subTitleBar.addItem(item);
               item = createSecondFieldText("最近浏览");
               item.setOnClickListener(new GridRecentBrowseClickListener(this));
               selectRight = groupType == 13 ? item : selectRight;
               subTitleBar.addItem(item);
               item = createSecondFieldText("自选管理");
               item.setOnClickListener(new GridActionClickListener(this));
               subTitleBar.addItem(item);
               subTitleBar.layoutItems();
               subTitleBar.selectItem(selectRight);
            }
            shown = true;
         }
      }
      return shown;
   }

   @Override
   public final void onShow() {
      super.onShow();
   }

   /**
    * Refreshes the table from current rows (a full rebuild when needsRefresh is set), updates the
    * pull labels, and asks a CBlockMenu on screen to rebuild its register URL. It then starts
    * GridDataLoadThread with the given flag.
    */
   public final synchronized void getUrlForType(int flag) {
      if (getContext() instanceof CStock) {
         if (this.needsRefresh) {
            updateContentView(true);
            needsRefresh = false;
         } else {
            updateContentView(false);
         }
      }
      notifyData(lines);
      updatePullText();
      CBlock block;
      if (MainController.instance == null) {
         block = null;
      } else {
         block = MainController.instance.currentBlock;
      }
      if (block != null && block instanceof CBlockMenu) {
         ((CBlockMenu) block).buildRegisterUrl();
      }
      new GridDataLoadThread(this, flag).start();
   }

   /**
    * Copies market context into a detail block before handing it a row. Index rows get a negative
    * market type (-blockType in group 18, otherwise -groupType) and their own name. Positive
    * groups pass their type or -blockType, and group -14 passes its type and name. Other cases
    * leave marketType and marketName unchanged.
    */
   protected final void fillGoods(DataHeader d, CBlockGoods sd) {
      if (d.isIndex()) {
         if (groupType == 18) {
            sd.marketType = (short) -d.blockType;
         } else {
            sd.marketType = (short) -groupType;
         }
         sd.marketName = d.name;
      } else if (groupType > 0) {
         if (groupType == 18) {
            sd.marketType = (short) -d.blockType;
         } else {
            sd.marketType = groupType;
         }
         sd.marketName = StockUtils.marketNames[groupType];
      } else if (groupType == -14) {
         if (groupType == 18) {
            sd.marketType = (short) -d.blockType;
         } else {
            sd.marketType = groupType;
         }
         sd.marketName = groupName;
      }

      // The detail block receives a new header with only the code, name and flash flag.
      DataHeader tmp = new DataHeader(d.code, d.name);
      tmp.flash = d.flash;

      sd.onDataLoaded(tmp);
   }

   public final void setCustomSource(SortSpec customSource) {
      this.customSource = customSource;
   }

   /**
    * Public entry point with a title. It seeds default indexes when the shared self list is empty,
    * applies the group, and builds the tab bar on first use.
    */
   public final void openGroup(CBlock prev, String title, short type, String gn, short defSortId, int mode) {
      this.parentBlock = prev;
      this.mode = mode;
      if ((type == 12 || type == 13) && StockUtils.indexNameList != null && StockUtils.indexNameList.size() == 0) {
         StockUtils.initDefaultIndexes(StockUtils.indexNameList);
      }
      applyGroup(title, type, gn, defSortId);
      if (titleEnabled()) {
         titleText();
      }
      if (firstLoad) {
         buildSubScrollTitle();
         firstLoad = false;
      }
   }

   /**
    * Uses mode 0, the value MODE_MARKET starts with.
    */
   public final synchronized void setupGroup(CBlock prev, short type, String gn, short defSortId) {
      setupGroup(prev, type, gn, defSortId, 0);
   }

   /**
    * Request body, byte for byte: int valueTime, byte group, the group name only when the group is
    * negative, byte sortType, byte sortId, byte row count, short offset, short id count plus one
    * int per id, byte lineCount, then one int per row. getDataLength must count the same bytes.
    */
   @Override
   public final void writeState(DataOutputStream stream) {
      try {
         finished = false;
         stream.writeInt(valueTime);
         String s1 = " m_nValueTime : " + valueTime;
         stream.writeByte((byte) groupType);
         String s2 = " m_sGroup : " + (int) groupType;
         if (groupType < 0) {
            StockUtils.writeString(stream, groupName);
         }
         String s3 = " m_strGroup : " + groupName;
         stream.writeByte(this.sortType);
         String s4 = " m_bType : " + (int) this.sortType;
         stream.writeByte((byte) sortId);
         String s5 = " m_sSortID : " + (int) sortId;
         // The requested row count is pagesPerScreen * pageSize as one byte; 1 * 20 sends 20.
         byte rows = (byte) (pagesPerScreen * pageSize);
         stream.writeByte(rows);
         String s6 = " m_nPages * m_nLinesPerPage : " + (int) rows;
         stream.writeShort((short) offset);
         String s7 = " m_nOffset : " + offset;
         short num;
         if (goodsIds != null) {
            num = (short) goodsIds.length;
         } else {
            num = 0;
         }
         stream.writeShort(num);
         String s9 = " sNum : " + (int) num;
         for (int t = 0; t < num; t++) {
            stream.writeInt(goodsIds[t]);
            String s10 = " m_pnGoodsID[" + t + "] : " + goodsIds[t];
         }
         stream.writeByte((byte) lineCount);
         String s10 = " m_nLine : " + lineCount;
         for (int t = 0; t < lineCount; t++) {
            // A row's code is sent only when it has a positive price and a data time is known;
            // every other row sends 0.
            if (lines[t] != null && lines[t].lastPrice > 0 && valueTime > 0) {
               stream.writeInt(lines[t].code);
               String s11 = " m_pLine[" + t + "].m_nGoodsID : " + lines[t].code;
            } else {
               stream.writeInt(0);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Same refresh as the first half of getUrlForType, without starting a network load.
    */
   protected void refreshView(boolean firstTime) {
      if (getContext() instanceof CStock) {
         if (this.needsRefresh) {
            updateContentView(true);
            needsRefresh = false;
         } else {
            updateContentView(false);
         }
      }

      notifyData(lines);
      updatePullText();
   }

   /**
    * For group 12 it saves the shared self list under "ZXGNAME" through CStock; the lines argument
    * is not read.
    */
   public void notifyData(DataHeader[] lines2) {
      try {
         if (groupType == 12 && CStock.currentInstance != null && getContext() instanceof Activity) {
            getClass().getSimpleName();
            String str = "onNotifyData ......" + getContext();
            CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Turns this block into a copy of another grid. Filters and tab state are copied first because
    * setupGroup and isRefreshable read them. setupGroup then rebuilds the configuration, after
    * which the source's rows, paging, columns and sort overwrite what applyGroup produced, so the
    * copy shows the same data at once.
    */
   @Override
   public final boolean copyFrom(CBlock from) {
      if (!(from instanceof CBlockGrid))
         return false;

      if (super.copyFrom(from) == false)
         return false;
      this.copying = true;
      scrollBarState = ((CBlockGrid) from).scrollBarState;
      menuSelection = ((CBlockGrid) from).menuSelection;
      menuSelectionAlt = ((CBlockGrid) from).menuSelectionAlt;
      subFilter = ((CBlockGrid) from).subFilter;
      customSource = ((CBlockGrid) from).customSource;
      setupGroup(from.parentBlock, ((CBlockGrid) from).groupType,
            ((CBlockGrid) from).groupName,
            ((CBlockGrid) from).sortId,
            ((CBlockGrid) from).mode);

      lines = ((CBlockGrid) from).lines;
      mode = ((CBlockGrid) from).mode;
      this.offset = ((CBlockGrid) from).offset;
      this.pagesPerScreen = ((CBlockGrid) from).pagesPerScreen;
      sortColumnsStart = ((CBlockGrid) from).sortColumnsStart;

      title = ((CBlockGrid) from).title;
      columnLabels = ((CBlockGrid) from).columnLabels;
      columnCodes = ((CBlockGrid) from).columnCodes;
      sortId = ((CBlockGrid) from).sortId;
      goodsIds = ((CBlockGrid) from).goodsIds;
      lastSubIndex = ((CBlockGrid) from).lastSubIndex;
      isRefreshable();

      if (((CBlockGrid) from).popup != null
            && ((CBlockGrid) from).popup.isShowing()) {
         ((CBlockGrid) from).popup.dismiss();
         ((CBlockGrid) from).popup = null;
      }

      this.copying = false;

      return true;
   }

   /**
    * Decodes one server reply. Status bit 2 stops the socket thread, calls onHook and switches the
    * flag to 190500; status bit 1 means a row block follows. It always returns true except in the
    * out-of-range offset case, and it then posts GridDelayedSelectRunnable with the flag.
    */
   @Override
   public synchronized boolean readData(DataInputStream his, SocketIOThread thread) {
      int flag = 100000;
      try {
         byte status = his.readByte();

         // 标志位 2：服务端要求重新连接
         if ((status & 2) != 0) {
            thread.stopped = true;
            onHook();
            flag = 190500;
            currentFlag = 190500;
         }

         if ((status & 1) != 0) {
            BinaryReader r = new BinaryReader(his);
            // Reply type: 2 bits in level-2 mode, 4 bits in market mode. It selects which per-row
            // fields follow.
            byte type = (byte) r.readBits(mode == MODE_LEVEL2 ? 2 : 4, true);

            valueTime = r.readBits(18, true);
            totalCount = r.readValue(BinaryReader.TYPE_COUNT, null, false);

            // An offset past the end is pulled back to the start of the last page and the request
            // is marked for retry, without decoding rows. For example, totalCount 45, pageSize 20
            // and offset 60 give offset 40.
            if (totalCount > 0 && offset >= totalCount) {
               offset = (totalCount - 1) / pageSize * pageSize;

               valueTime = 0;
               thread.retryPending = true;
               return false;
            }

            // Snapshot of the previous rows' code, prices and names, so a row sent without its
            // price block keeps its earlier values. When lineCount is 0, the whole old array
            // length is used.
            int oldLines = lineCount;
            if (oldLines == 0 && lines != null) {
               oldLines = lines.length;
            }
            DataHeader[] oldMarketInfo = new DataHeader[oldLines];
            // Copying stops at the first null row.
            for (int t = 0; t < oldLines && lines[t] != null; t++) {
               oldMarketInfo[t] = new DataHeader();
               oldMarketInfo[t].code = lines[t].code;
               oldMarketInfo[t].lastPrice = lines[t].lastPrice;
               oldMarketInfo[t].prevClose = lines[t].prevClose;
               oldMarketInfo[t].name = lines[t].name;
               oldMarketInfo[t].subName = lines[t].subName;
            }

            lineCount = r.readValue(BinaryReader.TYPE_COUNT, null, false);

            if (lineCount > maxRows) {
               lineCount = maxRows;
            }

            // Fresh DataHeader objects each time, so flags such as flash start false on every
            // reply.
            lines = new DataHeader[lineCount];
            for (int t = 0; t < lineCount; t++) {
               lines[t] = new DataHeader();
            }

            for (int t = 0; t < lineCount; t++) {
               lines[t].code = r.readBits(32, true);
               SeriesData sd = r.readValue(BinaryReader.TYPE_LONG, null);
               lines[t].infoId = sd.getValue();

               lines[t].valueTime = valueTime;

               // Only group 18 replies carry a 16-bit block type per row.
               if (this.groupType == 18) {
                  lines[t].blockType = (short) r.readBits(16, true);
               }

               // One bit selects the price scale, 1 or 10.
               if ((byte) r.readBits(1, true) == 0) {
                  lines[t].priceScale = 1;
               } else {
                  lines[t].priceScale = 10;
               }

               // A set bit means price, prevClose and name data follow; otherwise the values come
               // from the snapshot by matching code.
               if ((byte) r.readBits(1, true) != 0) {
                  lines[t].lastPrice = r.readValue(BinaryReader.TYPE_PRICE, null, false);

                  if (DataHeader.isIndex(lines[t].code)) {
                     lines[t].marketValue = lines[t].lastPrice;
                  }
                  if (DataHeader.usesBaseValue(lines[t].code)) {
                     // For ids that DataHeader.usesBaseValue accepts, the market value is the price
                     // divided by 100. This assignment runs after the index-code one, so it wins
                     // when both checks pass.
                     lines[t].marketValue = lines[t].lastPrice / 100;
                  }

                  // Price divided by scale is passed as the reference value for the prevClose
                  // reading, and the result is scaled back. For example, lastPrice 1234 with scale
                  // 10 gives a reference of 123.
                  int volume = lines[t].lastPrice / lines[t].priceScale;
                  if (type == 1 || type == 0) {
                     int num = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                     lines[t].prevClose = num * lines[t].priceScale;
                  }

                  int length1 = r.readValue(BinaryReader.TYPE_LENGTH, null, false);
                  lines[t].name = readChars(r, length1);
                  // getRequestType returns 21413 or 22009, so replies in both modes carry a
                  // sub-name.
                  if (getRequestType() >= 21413) {
                     int length2 = r.readValue(BinaryReader.TYPE_LENGTH, null, false);
                     lines[t].subName = readChars(r, length2);
                  }
                  // Empty names in the self list are filled from the reply.
                  if (this.groupType == 12) {
                     int index = StockUtils.indexOfItemById(StockUtils.indexNameList, lines[t].code);
                     if (index >= 0) {
                        MessageItem ml = (MessageItem) StockUtils.indexNameList.elementAt(index);
                        if (ml != null && (ml.text == null || ml.text.length() <= 0)
                              && (lines[t] != null || lines[t].name != null)) {
                           ml.text = lines[t].name;
                           ml.subText = lines[t].subName;
                        }
                     }
                  }
                  if (this.groupType == 13) {
                     int index = StockUtils.indexOfItemById(StockUtils.zjNameList, lines[t].code);
                     if (index >= 0) {
                        MessageItem ml = (MessageItem) StockUtils.zjNameList.elementAt(index);
                        if (ml.text == null || ml.text.length() <= 0) {
                           ml.text = lines[t].name;
                           ml.subText = lines[t].subName;
                        }
                     }
                  }
               } else {
                  // Linear search of the snapshot by code; the first match wins.
                  for (int i = 0; i < oldLines; i++) {
                     if (oldMarketInfo[i] != null && lines[t].code == oldMarketInfo[i].code) {
                        lines[t].lastPrice = oldMarketInfo[i].lastPrice;
                        lines[t].name = oldMarketInfo[i].name;
                        lines[t].subName = oldMarketInfo[i].subName;
                        lines[t].prevClose = oldMarketInfo[i].prevClose;
                        break;
                     }
                  }
               }

               // Recomputed because the price may have just come from the snapshot.
               int volume = lines[t].lastPrice / lines[t].priceScale;
               if (mode == MODE_MARKET) {
                  // Type 1 carries volume and two amounts. Type 3 carries volume pairs, values,
                  // order counts and market and float values. Type 4 carries 32-bit rise, fall and
                  // flat counts and amounts. Any other type carries volume, amount, turnover and
                  // ratio, plus extended fields.
                  if (type == 1) {
                     int num = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                     lines[t].volume = num * lines[t].priceScale;
                     lines[t].turnover = r.readValue(BinaryReader.TYPE_AMOUNT, null, false);
                     lines[t].totalTurnover = r.readValue(BinaryReader.TYPE_AMOUNT, null, false);
                  } else if (type == 3) {
                     int volumeA = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                     int volumeB = r.readValue(BinaryReader.TYPE_VOLUME_DIFF, new Integer(volumeA), false);
                     lines[t].volume = volumeB * lines[t].priceScale;
                     lines[t].currentVolume = volumeA * lines[t].priceScale;

                     lines[t].totalValue = r.readValue(BinaryReader.TYPE_VALUE, null);
                     lines[t].sharePrice = r.readValue(BinaryReader.TYPE_RATE, null);
                     lines[t].bigOrderCount = r.readValue(BinaryReader.TYPE_ORDER_COUNT, null, false);
                     lines[t].hugeOrderCount = r.readValue(BinaryReader.TYPE_ORDER_COUNT, null, false);
                     lines[t].midOrderCount = r.readValue(BinaryReader.TYPE_ORDER_COUNT, null, false);
                     lines[t].smallOrderCount = r.readValue(BinaryReader.TYPE_ORDER_COUNT, null, false);
                     lines[t].tinyOrderCount = r.readValue(BinaryReader.TYPE_ORDER_COUNT, null, false);
                     lines[t].marketValue = r.readValue(BinaryReader.TYPE_VALUE, null, false);
                     // Values for codes accepted by usesBaseValue are divided by 100, as for the
                     // price above.
                     if (DataHeader.usesBaseValue(lines[t].code)) {
                        lines[t].marketValue = lines[t].marketValue / 100L;
                     }
                     lines[t].floatValue = r.readValue(BinaryReader.TYPE_VALUE, null, false);
                     if (DataHeader.usesBaseValue(lines[t].code)) {
                        lines[t].floatValue = lines[t].floatValue / 100L;
                     }
                  } else if (type == 4) {
                     int num = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                     lines[t].volume = num * lines[t].priceScale;

                     lines[t].riseCount = r.readBits(32, true);
                     lines[t].fallCount = r.readBits(32, true);
                     lines[t].flatCount = r.readBits(32, true);
                     lines[t].riseAmount = r.readBits(32, true);
                     lines[t].fallAmount = r.readBits(32, true);
                     lines[t].flatAmount = r.readBits(32, true);
                  } else {
                     int volumeA = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                     int volumeB = r.readValue(BinaryReader.TYPE_VOLUME_DIFF, new Integer(volumeA), false);
                     lines[t].volume = volumeB * lines[t].priceScale;
                     lines[t].currentVolume = volumeA * lines[t].priceScale;

                     lines[t].totalValue = r.readValue(BinaryReader.TYPE_VALUE, null);
                     lines[t].sharePrice = r.readValue(BinaryReader.TYPE_RATE, null);

                     lines[t].amount = r.readValue(BinaryReader.TYPE_TOTAL, null, false);
                     lines[t].turnover = r.readValue(BinaryReader.TYPE_AMOUNT, null, false);
                     lines[t].volumeRatio = r.readValue(BinaryReader.TYPE_RATIO, null, false);

                     if (type == 0) {
                        lines[t].totalTurnover = r.readValue(BinaryReader.TYPE_AMOUNT, null, false);
                     }

                     // Always true in market mode, where the request type is 21413. Several
                     // readings use the previous reading as their reference, for example tenday
                     // for twentyday and sd4 for the five-day ratio.
                     if (getRequestType() >= 21411) {
                        int starResult = r.readBits(32, true);
                        lines[t].starValue = starResult;

                        int tenday = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                        lines[t].tenDayGrowth = tenday;
                        int twentyday = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(tenday), false);
                        lines[t].twentyDayGrowth = twentyday;

                        int fiveday = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                        lines[t].fiveDayGrowth = fiveday;

                        SeriesData sd1 = r.readValue(BinaryReader.TYPE_RATE, null);
                        lines[t].riseSpeed = sd1;

                        SeriesData sd2 = r.readValue(BinaryReader.TYPE_VALUE, null);
                        lines[t].activity = sd2;

                        SeriesData sd3 = r.readValue(BinaryReader.TYPE_VALUE, null);
                        lines[t].tradeCount = sd3;

                        int dealRate = r.readValue(BinaryReader.TYPE_VOLUME, null, false);
                        lines[t].dealRate = dealRate;

                        SeriesData sd4 = r.readValue(BinaryReader.TYPE_VALUE, null);
                        lines[t].commissionRatio = sd4;

                        int fivedayHand = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(dealRate), false);
                        lines[t].fiveDayHand = fivedayHand;

                        SeriesData fivedayHandRate = r.readValue(BinaryReader.TYPE_VALUE, sd4);
                        lines[t].fiveDayCommissionRatio = fivedayHandRate;

                        SeriesData logValue = r.readValue(BinaryReader.TYPE_LONG, fivedayHandRate);
                        lines[t].logValue = logValue;

                        int length4 = r.readValue(BinaryReader.TYPE_LENGTH, null, false);

                        String star = readChars(r, length4);
                        lines[t].starLevel = star;
                     }
                  }
               } else if (mode == MODE_LEVEL2) {
                  // Level-2 rows carry volumes, an amount, per-share flows divided by the price
                  // scale, and four net-buy figures.
                  int volumeA = r.readValue(BinaryReader.TYPE_VOLUME, new Integer(volume), false);
                  int volumeB = r.readValue(BinaryReader.TYPE_VOLUME_DIFF, new Integer(volumeA), false);
                  lines[t].volume = volumeB * lines[t].priceScale;
                  lines[t].currentVolume = volumeA * lines[t].priceScale;
                  lines[t].totalTurnover = r.readValue(BinaryReader.TYPE_AMOUNT, null, false);

                  lines[t].mainInflowPerShare = r.readValue(BinaryReader.TYPE_RATE, null).getValue() / lines[t].priceScale;
                  lines[t].mainOutflowPerShare = r.readValue(BinaryReader.TYPE_RATE, null).getValue() / lines[t].priceScale;

                  lines[t].todayMainNetBuy = (int) r.readValue(BinaryReader.TYPE_NET_BUY, null).getValue();
                  lines[t].fiveDayMainNetBuy = (int) r.readValue(BinaryReader.TYPE_NET_BUY, null).getValue();
                  lines[t].netBuyDays = (int) r.readValue(BinaryReader.TYPE_NET_BUY, null).getValue();
                  lines[t].tenDayMainNetBuy = (int) r.readValue(BinaryReader.TYPE_NET_BUY_LONG, null).getValue();
               }
               // Keeps the stock cursor inside the new row range.
               if (lineCursor < 0 || lineCursor >= lineCount) {
                  lineCursor = 0;
               }

               // 指数总是闪烁；按涨幅排序的首屏前若干行也闪烁
               short xx = this.groupType;
               // Non-index rows flash only when sorted by code 42 on the first page. In groups 0,
               // 1 and 3 the first 20 rows flash; in groups 9 and -14 the first 10 do. So row 5 of
               // group 9 flashes and row 12 does not.
               if (!lines[t].isIndex() && !DataHeader.isIndex(lines[t].code)) {
                  if (sortId == 42 && offset == 0) {
                     if (xx != 0 && xx != 1 && xx != 3 || t >= 20) {
                        if ((xx == 9 || xx == -14) && t < 10) {
                           lines[t].flash = true;
                        }
                     } else {
                        lines[t].flash = true;
                     }
                  }
               } else {
                  lines[t].flash = true;
               }
               String info = "行情数据：" + lines[t].name + " " + lines[t].subName + " "
                     + lines[t].getValue((short) 42) + "     " + lines[t].volume + "  " + lines[t].lastPrice;
            }
         }
      } catch (Exception e) {
         // After a decoding error the rows already decoded stay in place and the runnable is still
         // posted.
         e.printStackTrace();
      }

      handler.post(new GridDelayedSelectRunnable(this, flag));
      return true;
   }

   /**
    * Local sort used only for groups 11 and 22 when a column is chosen. Column c sorts by
    * columnCodes[c + 1]. Rows are reordered in place with a pairwise swap pass, largest first when
    * asc is false.
    */
   public final Object[] sortByColumn(boolean asc, int column) {
      if ((groupType == 11 || groupType == 22) && column != -1) {
         long[] values = new long[lines.length];
         DataHeader[] sorted = lines;
         ArrayList list = new ArrayList();
         PriceText p = new PriceText(paint);
         for (int i = 0; i < lines.length; i++) {
            HashMap map = new HashMap();
            p.format = columnCodes[0];
            p.value = lines[i].getValue(p.format);
            map.put("count1444", String.valueOf(p.value));
            map.put("obj1444", "" + lines[i]);
            int count = columnCodes == null ? 0 : columnCodes.length;
            // Values are stored as strings under "count" + t and parsed back with Long.valueOf, so
            // each must be a plain integer.
            for (int t = 0; t < count - 1; t++) {
               p.format = columnCodes[t + 1];
               p.value = lines[i].getValue(p.format);
               map.put("count" + t, String.valueOf(p.value));
               map.put("obj" + t, "" + lines[i]);
            }
            list.add(map);
         }
         for (int i = 0; i < lines.length; i++) {
            HashMap map = (HashMap) list.get(i);
            if (map != null) {
               String s = (String) map.get("count" + column);
               if (s != null) {
                  values[i] = Long.valueOf(s);
               }
            }
         }
         if (!asc) {
            for (int i = 0; i < values.length; i++) {
               for (int j = i + 1; j < values.length; j++) {
                  if (values[j] > values[i]) {
                     long tmp = values[j];
                     values[j] = values[i];
                     values[i] = tmp;
                     DataHeader d = sorted[j];
                     sorted[j] = sorted[i];
                     sorted[i] = d;
                  }
               }
            }
         } else {
            for (int i = 0; i < values.length; i++) {
               for (int j = i + 1; j < values.length; j++) {
                  if (values[j] < values[i]) {
                     long tmp = values[j];
                     values[j] = values[i];
                     values[i] = tmp;
                     DataHeader d = sorted[j];
                     sorted[j] = sorted[i];
                     sorted[i] = d;
                  }
               }
            }
         }
         lines = sorted;
         return lines;
      }
      return lines;
   }

   public void onShowRefresh() {
      updateContentView(true);
   }

   @Override
   public final int getDataLength() {
      // Twelve fixed bytes: 4 + 1 + 1 + 1 + 1 + 2 + 2 for the int, the four bytes and the two
      // shorts in writeState. Negative groups add their name bytes, and each id adds 4.
      int total = 12;
      if (groupType < 0) {
         total = StockUtils.stringByteSize(groupName) + 12;
      }

      if (goodsIds != null) {
         total += goodsIds.length * 4;
      }

      // Four bytes per row code plus the one-byte row count. Group 9 with no ids and 20 rows needs
      // 12 + 81 = 93 bytes.
      total += 4 * lineCount + 1;

      String str = "GetDataLength  ==== m_strGroup : " + groupName;
      return total;
   }

   @Override
   public final short getRequestType() {
      if (mode == MODE_LEVEL2) {
         return (short) 22009;
      } else {
         return (short) 21413;
      }
   }

   /**
    * Clears the data time and row count, loads ids, then requests data. loadGoodsIds must run
    * first so that writeState sends the current ids.
    */
   @Override
   protected final void resetState() {
      finished = false;

      valueTime = 0;
      lineCount = 0;
      loadGoodsIds();
      requestData();
   }

   public final void resetAndLoad() {
      resetState();
   }

   /**
    * Chooses the flipper page by comparing StockUtils.requestId with loginStep and lastError. The
    * lastError case shows page 1 with a history chart, whose level and mode follow isDataReady;
    * every other case shows page 0 with the current chart, auto refresh off, then calls
    * setupPager.
    */
   protected final void switchPicPage(CBlockPager flipper) {
      if (StockUtils.requestId == StockUtils.loginStep) {
         CBlockPicCur pc1 = (CBlockPicCur) flipper.findView(R.id.c_flipperpiccurmoney);
         if (pc1 != null) {
            pc1.setBlockAndType(null, true);
            pc1.autoRefresh = false;
         }
         flipper.showPage(0, false);
         setupPager(flipper);
      } else if (StockUtils.requestId == StockUtils.lastError) {
         CBlockPicHis pc1 = (CBlockPicHis) flipper.findView(R.id.c_blockpichis);
         if (isDataReady()) {
            pc1.setBlockAndType((CBlock) null, StockUtils.recvLevel);
            pc1.mode = 0;
         } else {
            pc1.setBlockAndType((CBlock) null, StockUtils.sendLevel);
            pc1.mode = 1;
         }
         flipper.showPage(1, false);
      } else {
         CBlockPicCur pc1 = (CBlockPicCur) flipper.findView(R.id.c_flipperpiccurmoney);
         pc1.setBlockAndType(null, true);
         pc1.autoRefresh = false;
         flipper.showPage(0, false);
         setupPager(flipper);
      }
   }

   /**
    * Seeds default indexes only when the shared list exists but is empty; a null list is left
    * alone.
    */
   protected void ensureSortData(short groupType) {
      if ((groupType == 12 || groupType == 13) && StockUtils.indexNameList != null
            && StockUtils.indexNameList.size() == 0) {
         StockUtils.initDefaultIndexes(StockUtils.indexNameList);
      }
   }

   /**
    * Rebuilds in order: views if requested, the table, the tab bar, then the title area.
    */
   public final void refresh(boolean reinit) {
      if (reinit) {
         initViews();
      }
      onShowRefresh();
      isRefreshable();
      initPopup();
   }

   /**
    * Clears the stopped flag of the block on screen and always returns false.
    */
   public final boolean onPauseSave() {
      if (MainController.instance != null && MainController.instance.currentBlock != null) {
         MainController.instance.currentBlock.stopped = false;
      }
      return false;
   }

   /**
    * A column index outside columnCodes sets sortId to 0. Clicking the column already sorted
    * negates sortId, so clicks on code 42 go 42, -42, 42. The page always returns to offset 0.
    */
   public final boolean onSortColumnClick(int col) {
      short old = sortId;
      if (col >= 0 && col < columnCodes.length) {
         sortId = columnCodes[col];
      } else {
         sortId = 0;
      }

      // 自选与最近浏览的星级列在本地排序
      if (isInTradingTime(currentFlag) && (sortId == 31 || sortId == -31) && (groupType == 12 || groupType == 13)) {
         // In trading time, the star column of groups 12 and 13 is sorted locally instead of by
         // the server.
         if (old != sortId) {
            offset = 0;
         } else {
            sortId = (short) -old;
            offset = 0;
         }

         DataHeader[] pr = lines;
         short sortKey = sortId;
         DataHeader[] finalResult;
         if (pr != null) {
            // Grades in order. A row whose grade is missing or unknown goes to "无", so every row
            // lands in exactly one bucket and finalResult is filled completely.
            String[] strs = {"A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "无"};
            Map linkMap = new HashMap();
            for (int i = 0; i < pr.length; i++) {
               DataHeader temp = pr[i];
               String star = temp.starLevel;
               if (star == null || !Arrays.asList(strs).contains(star)) {
                  star = "无";
               }
               if (linkMap.containsKey(star)) {
                  ((Vector) linkMap.get(star)).add(temp);
               } else {
                  Vector<DataHeader> v = new Vector<DataHeader>();
                  v.add(temp);
                  linkMap.put(star, v);
               }
            }

            // 31 lists A+ first and 无 last; -31 walks the grades backwards. For grades B, A+ and
            // none, 31 gives A+, B, none.
            finalResult = new DataHeader[pr.length];
            if (sortKey == 31) {
               int s = 0;
               for (int i = 0; i < strs.length; i++) {
                  if (linkMap.containsKey(strs[i])) {
                     Vector<DataHeader> v = (Vector<DataHeader>) linkMap.get(strs[i]);
                     for (int y = 0; y < v.size(); y++) {
                        finalResult[s] = v.get(y);
                        s++;
                     }
                  }
               }
            } else if (sortKey == -31) {
               int index = 0;
               for (int i = strs.length - 1; i >= 0; i--) {
                  if (linkMap.containsKey(strs[i])) {
                     Vector<DataHeader> v = (Vector<DataHeader>) linkMap.get(strs[i]);
                     for (int y = 0; y < v.size(); y++) {
                        finalResult[index] = v.get(y);
                        index++;
                     }
                  }
               }
            }
         } else {
            finalResult = null;
         }
         lines = finalResult;
         // Redraws with the reordered rows and starts a new load with the current flag.
         getUrlForType(this.currentFlag);
      } else if (sortType != 2) {
         if (old != sortId) {
            offset = 0;
            resetState();
         } else {
            sortId = (short) -old;
            offset = 0;
            resetState();
         }
      } else if (old != sortId) {
         offset = 0;
         resetState();
      } else {
         sortId = (short) -old;
         offset = 0;
         resetState();
      }
      return true;
   }

   @Override
   public final void buildMenuItems() {
      super.buildMenuItems();
      persistSort();
   }

   /**
    * Drops the sort bar and the rows so the next show rebuilds them.
    */
   @Override
   public final void releaseViews() {
      super.releaseViews();
      if (this.sortBarLayout != null) {
         this.sortBarLayout.removeAllViewsInLayout();
         removeView(sortBarLayout);
         this.sortBarLayout = null;
      }
      lines = null;
      lineCount = 0;
   }

   @Override
   public final void initViews() {
      super.initViews();
      this.isRefreshable();
      initPopup();
   }

   /**
    * Draws the current rows into the list, creating the list view once and rebuilding headers,
    * footer and adapter when firstTime is true. Nothing happens until rows exist or while the
    * block is detached. Groups 11 and 22 are sorted locally first, and every code-name pair is
    * recorded in StockUtils.symbolMap.
    */
   public final synchronized void updateContentView(boolean firstTime) {
      if (null == lines)
         return;

      if (groupType == 11 || groupType == 22) {
         lines = (DataHeader[]) sortByColumn(sortFlag, sortIndex);
      }
      for (int i = 0; i < lines.length; i++) {
         StockUtils.symbolMap.put(lines[i].code, lines[i].name);
      }
      if (this.getParent() != null) {
         String info = "upDateContentView : " + firstTime + this.toString();
         // 可滚动列数
         if (groupType != 22 && (mode != MODE_LEVEL2 || menuSelection != 0 || StockUtils.getScreenWidth() > 480)
               && groupType != 30 && !isSpecialGroup()) {
            // With fixedColumns 1: 4 scrolling columns by default, 2 for group 30, and 3 for
            // special groups, for group 22, or for the level-2 overview tab on screens 480 pixels
            // wide or less.
            pageCount = 4 - (fixedColumns - 1);
         } else if (groupType == 30) {
            pageCount = 2 - (fixedColumns - 1);
         } else if (isSpecialGroup()) {
            pageCount = 3 - (fixedColumns - 1);
         } else {
            pageCount = 3 - (fixedColumns - 1);
         }

         // Portrait (orientation 1) uses the full screen width. Otherwise the menu bar width minus
         // the right padding is taken off.
         int listWidth;
         if (getStock().getOrientation() == 1) {
            listWidth = getStock().getScreenWidth();
         } else {
            listWidth = getStock().getScreenWidth() - (getResources().getDimensionPixelSize(R.dimen.dip_menubar)
                  - getResources().getDimensionPixelSize(R.dimen.frame_content_rightpadding));
         }

         if (listView == null) {
            ScrollListView lv = new ScrollListView(getContext());
            lv.setLayoutParams(new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.FILL_PARENT,
                  LinearLayout.LayoutParams.FILL_PARENT));
            listView = lv;
            addView(listView);
         }
         // A column width of listWidth / (fixedColumns + pageCount) means 144 pixels on a
         // 720-pixel screen with 1 + 4 columns.
         if (firstTime) {
            listView.setColumnWidth(listWidth / (fixedColumns + pageCount));

            updateHeaders();
            ScrollListView scrollView = listView;

            if (headerLayoutAlt == null) {
               headerLayoutAlt = new LinearLayout(getContext());
               headerLayoutAlt.setGravity(Gravity.CENTER);
               headerLayoutAlt.setBackgroundColor(StockUtils.greenColor);
            }

            // Footer rebuilt empty. Every group except 12 gets the "点击下载更多" view, which reloads
            // through GridReloadClickListener.
            headerLayoutAlt.removeAllViews();
            LinearLayout headerView = headerLayoutAlt;

            // 我的自选没有“点击下载更多”
            if (groupType == 12) {
               headerView = headerLayoutAlt;
            } else {
               if (moreView == null) {
                  moreView = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.menutext, null);
                  moreView.setText("点击下载更多 ");
                  moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                  int dipTop = getResources().getDimensionPixelOffset(R.dimen.d9dip);
                  moreView.setPadding(dipTop, dipTop, dipTop, dipTop);

                  moreView.setTextSize(StockUtils.defaultTextSize);
               }
               moreView.setOnClickListener(new GridReloadClickListener(this));
               if (headerView != null) headerView.addView(moreView, 0);
            }

            scrollView.addFooter(headerView);

            // Pull-to-refresh paging is off for groups 12, 13, 11, 22 and 19.
            if (groupType != 12 && groupType != 13 && groupType != 11 && groupType != 22 && groupType != 19) {
               listView.setPullEnabled(true);
            } else {
               listView.setPullEnabled(false);
            }

            listView.getPullLayout().setOnRefreshListener(new GridDataStateListener(this));
            decorateHeaders();
         }
         DataHeader[] d = lines;
         fillRows(d);
         int rowWidth = listWidth / (fixedColumns + pageCount);
         int columnSize = columnCodes == null ? 0 : columnCodes.length;
         if (columnSize > 0) {
            columnSize -= fixedColumns - 1;
         }
         // The row layout matches the number of scrolling columns, 3 to 15. Any other count,
         // including fewer than 3, uses the 16-column layout; 11 codes with fixedColumns 1 pick
         // items11.
         int layoutId;
         if (columnSize == 3) {
            layoutId = R.layout.funds_list_movable_items3;
         } else if (columnSize == 4) {
            layoutId = R.layout.funds_list_movable_items4;
         } else if (columnSize == 5) {
            layoutId = R.layout.funds_list_movable_items5;
         } else if (columnSize == 6) {
            layoutId = R.layout.funds_list_movable_items6;
         } else if (columnSize == 7) {
            layoutId = R.layout.funds_list_movable_items7;
         } else if (columnSize == 8) {
            layoutId = R.layout.funds_list_movable_items8;
         } else if (columnSize == 9) {
            layoutId = R.layout.funds_list_movable_items9;
         } else if (columnSize == 10) {
            layoutId = R.layout.funds_list_movable_items10;
         } else if (columnSize == 11) {
            layoutId = R.layout.funds_list_movable_items11;
         } else if (columnSize == 12) {
            layoutId = R.layout.funds_list_movable_items12;
         } else if (columnSize == 13) {
            layoutId = R.layout.funds_list_movable_items13;
         } else if (columnSize == 14) {
            layoutId = R.layout.funds_list_movable_items14;
         } else if (columnSize == 15) {
            layoutId = R.layout.funds_list_movable_items15;
         } else {
            layoutId = R.layout.funds_list_movable_items16;
         }
         // A full rebuild drops the adapter so a new one is made with the new width and layout.
         if (firstTime) {
            listAdapter = null;
         }

         if (listAdapter == null) {
            listAdapter = new GridAdapter(getStock(), rowData, itemHolders, rowWidth, layoutId);
            listAdapter.setFixedColumns(fixedColumns);
            listView.setAdapter(listAdapter);
            listView.setItemHolders(itemHolders);
         } else {
            listAdapter.notifyDataSetChanged();
         }
         listView.setOnRowClickListener(new GridGroupItemClickListener(this, d));

         // The "more" footer stays only for pageable groups while the server holds more rows than
         // were loaded; otherwise it is removed.
         if (groupType != 12 && groupType != 13 && groupType != 11 && groupType != 22 && groupType != 19
               && totalCount > lineCount) {
            if (headerLayoutAlt.getParent() == null) {
               listView.addFooter(headerLayoutAlt);
            }
            return;
         }
         listView.removeFooter(headerLayoutAlt);
      }
   }

   /**
    * Sets up the title area, despite the method's name. It orients the text by screen orientation,
    * places a hidden group-name view, and inflates titleLeft and titleRight once into
    * title_content. It wires the sort-direction icon only when wide title mode is off.
    */
   protected final void initPopup() {
      if (this.titleVisible) {

         int gravity;
         int textSize;
         // Portrait centres a 17sp title; landscape left-aligns a 15sp title.
         if (getStock().getOrientation() == 1) {
            gravity = Gravity.CENTER;
            textSize = 17;
         } else {
            gravity = Gravity.LEFT;
            textSize = 15;
         }
         LinearLayout content = (LinearLayout) findView(R.id.title_textcontent);

         headerText = (TextView) content.findViewById(R.id.title_text);
         if (headerText != null) {
            headerText.setTextSize(textSize);
         }
         if (rightText == null) {
            rightText = new TextView(getContext());
            rightText.setTextSize(15f);
            rightText.setTextColor(StockUtils.selectionColor);
         }
         LinearLayout.LayoutParams l;
         if (rightText != null) {
            l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
            l.weight = 1.0f;
            rightText.setLayoutParams(l);
            rightText.setGravity(gravity);
         } else {
            l = null;
         }

         float weight;
         if (getStock().getOrientation() == 1) {
            weight = 1f;
            content.setOrientation(LinearLayout.VERTICAL);
         } else {
            weight = 1.2f;
            content.setOrientation(LinearLayout.HORIZONTAL);
         }

         // An Android view can have only one parent, so rightText is detached from any parent
         // before it is added again.
         content.removeView(rightText);
         if (rightText != null && rightText.getParent() != null) {
            ((ViewGroup) rightText.getParent()).removeView(rightText);
         }
         // The self and recent groups get no group-name view.
         if (!groupName.equals("自选股") && !groupName.equals("最近浏览")) {
            content.addView(rightText);
         }
         // The group title is set first and then replaced by the explicit title.
         headerText.setText(titleText());
         if (headerText != null) {
            headerText.setText(title);
         }
         if (rightText != null) {
            rightText.setText(groupName);
            rightText.setVisibility(View.GONE);
         }
         titleRight = (TextView) findView(R.id.title_right);
         headerText.setGravity(Gravity.CENTER);

         if (titleRight == null) {
            LinearLayout moreTxt = (LinearLayout) getStock().getLayoutInflater().inflate(
                  R.layout.title_right, null);

            titleRight = (TextView) moreTxt.findViewById(R.id.title_right);
            titleRight.setTextSize(15.0f);
            titleRight.setPadding(0, 0, 0, 0);
            titleRight.setGravity(Gravity.LEFT);
            if (moreTxt != null) {
               moreTxt.setLayoutParams(l);
               LinearLayout layout = (LinearLayout) findView(R.id.title_content);
               layout.addView(moreTxt);
            }
         } else {
            titleRight.getParent();
         }

         if (!titleEnabled() && titleRight != null) {
            if (ascending) {
               titleRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_up), null, null, null);
            } else {
               titleRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_move), null, null, null);
            }
            titleRight.setOnClickListener(new GridTitleRightClickListener(this));
         }

         titleLeft = (TextView) findView(R.id.title_left);
         if (titleLeft == null) {
            LinearLayout moreTxt = (LinearLayout) getStock().getLayoutInflater().inflate(
                  R.layout.title_left, null);
            titleLeft = (TextView) moreTxt.findViewById(R.id.title_left);
            titleLeft.setTextSize(textSize);
            titleLeft.setPadding(0, 0, 20, 0);
            if (moreTxt != null) {
               LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
               leftParams.weight = weight;
               moreTxt.setLayoutParams(leftParams);
               LinearLayout layout = (LinearLayout) findView(R.id.title_content);
               layout.addView(moreTxt, 0);
            }
         } else {
            titleLeft.getParent();
         }
         // The left title slot is kept for layout but never shown.
         titleLeft.setVisibility(View.INVISIBLE);
         // For groups 11, 13, 12, 19 and 17 the title and group name are set again, and the self
         // and recent groups take the group title.
         boolean exp = (groupType != 11 && groupType != 13 && groupType != 12 && groupType != 19 && groupType != 17);
         boolean exp2 = (groupType != 11 && groupType != 13 && groupType != 12 && groupType != 19 && groupType != 17);
         if (!exp || !exp2) {
            if (headerText != null) headerText.setText(title);
            if (groupName.equals("自选股") || groupName.equals("最近浏览")) {
               headerText.setText(titleText());
            }
            if (rightText != null) {
               rightText.setText(groupName);
            }
         }
         headerText.setOnClickListener(new GridUpdateClickListener(this));
      }
   }

   /**
    * Toggles the sub-title 50 ms later, and only when wide title mode is off.
    */
   protected final void postSubTitleToggle() {
      if (!titleEnabled()) {
         handler.postDelayed(new GridSubTitleToggleRunnable(this), 50L);
      }
   }

   /**
    * Restores the grid from the cache entry under getBlockName if its group and sortId match. Self
    * and recent lists are checked against the current local lists first. A mismatch or an empty
    * entry reapplies the group, reloads, deletes the entry and returns false; a valid entry
    * schedules a UI refresh and returns true.
    */
   protected final synchronized boolean loadFromCache() {
      CacheManager cache = getRequestHandler();
      if (cache != null) {
         long t1 = System.currentTimeMillis();
         Object o = cache.get(getBlockName(), ModelFactory.getInstance());
         String s1 = "read time is : " + (System.currentTimeMillis() - t1);
         CachedBlock b;
         if (o != null && o instanceof CachedBlock) {
            b = (CachedBlock) o;
         } else {
            b = null;
         }

         if (b != null) {
            short type = b.getGroup();
            short sort = b.getSortId();
            if (type == groupType && sort == sortId) {
               pagesPerScreen = b.getPages();
               goodsIds = b.getGoodsIds();
               lines = b.getLines();
               groupName = b.getGroupName();
               valueTime = b.getValueTime();
               sortType = b.getSortType();
               lineCount = b.getLineCount();
               totalCount = b.getTotal();
               offset = b.getOffset();
               refreshInterval = b.maxValue;

               // For group 12, the cached rows and ids must both match the current self list size.
               int oldLines = (lines == null) ? 0 : lines.length;
               int newLines = (goodsIds == null) ? 0 : goodsIds.length;
               int ln = (StockUtils.indexNameList == null) ? 0 : StockUtils.indexNameList.size();

               // 缓存与当前自选列表不一致时作废缓存
               if (groupType == 12 && (oldLines != ln || newLines != ln)) {
                  applyGroup(title, groupType, groupName, sortId);
                  resetAndLoad();
                  cache.remove(getBlockName());
                  return false;
               }
               if (oldLines == 0) {
                  applyGroup(title, groupType, groupName, sortId);
                  resetAndLoad();
                  cache.remove(getBlockName());
                  return false;
               }
               // Self-list rows must sit at the same position as in the current list; recent-list
               // rows only need to exist in it. Empty names in the lists are filled from the
               // cached rows.
               for (int t = 0; t < oldLines; t++) {
                  if (groupType == 12) {
                     int smg = StockUtils.indexOfItemById(StockUtils.indexNameList, lines[t].code);
                     if (smg < 0 || smg != t) {
                        applyGroup(title, groupType, groupName, sortId);
                        resetAndLoad();
                        cache.remove(getBlockName());
                        return false;
                     }
                     MessageItem ml = (MessageItem) StockUtils.indexNameList.elementAt(smg);
                     if (ml.text == null || ml.text.length() <= 0) {
                        ml.text = lines[t].name;
                     }
                  }
                  if (groupType == 13) {
                     int smg = StockUtils.indexOfItemById(StockUtils.zjNameList, lines[t].code);
                     if (smg < 0) {
                        applyGroup(title, groupType, groupName, sortId);
                        resetAndLoad();
                        cache.remove(getBlockName());
                        return false;
                     }
                     MessageItem ml = (MessageItem) StockUtils.zjNameList.elementAt(smg);
                     if (ml.text == null || ml.text.length() <= 0) {
                        ml.text = lines[t].name;
                     }
                  }
               }
               getStock().runOnUiThread(new GridRefreshRunnable(this));
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Picks the tab names for the group and mode, hides the bar when there is one name or none, and
    * otherwise splits the names into pages of columnsPerPage. It then shows the page that holds
    * the current group.
    */
   protected final void buildSubScrollTitle() {
      if (subScrollTitle != null)
         subScrollTitle.removeAllViews();
      String[] name = marketTabs;
      if (customSource != null) {
         name = customSource.getLabels();
      } else if (mode == MODE_MARKET && (groupType == 22 || groupType == 13 || groupType == 12 || groupType == 11 || groupType == 19 || groupType == 17)) {
         switch (groupType) {
         case 11:
            name = indexTabs;
            break;
         case 12:
            name = selfTabs;
            break;
         case 17:
            name = fundTabs;
            break;
         case 19:
            name = futuresTabs;
            break;
         case 22:
            name = indexTabs;
            break;
         default:
            name = new String[]{""};
            break;
         }
      } else if (mode == MODE_LEVEL2 && groupType == 12) {
         name = selfTabs;
      } else if (mode == MODE_MARKET && (groupType == 18 || groupType == 16 || groupType == 14 || groupType == 15)) {
         name = blockTabs;
      } else if (mode == MODE_LEVEL2 && (groupType == 18 || (groupType >= 0 && groupType < 18 || groupType == -14) && subFilter >= 0)) {
         name = levelTwoTabs;
      }

      subScrollTitle = (ViewGroup) findView(R.id.cstock_subScrollTitle);
      if (subScrollTitle != null && (name == null || name.length <= 1)) {
         subScrollTitle.setVisibility(View.GONE);
      } else if (subScrollTitle != null) {
         subScrollTitle.setVisibility(View.VISIBLE);
         // For the 18 market tabs with 4 per page, five pages are built with start indexes 0, 4,
         // 8, 12 and 16. The last page has two names and two null placeholders.
         ymScrollPageBar newMoveBar = (ymScrollPageBar) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.title_scrollbar, null);
         // 每页显示的标签数
         int pno = columnsPerPage;
         List list = new ArrayList();
         int len = name == null ? 0 : name.length;
         int i = 0;
         int startIndex = 0;
         while (i < len) {
            String[] pagename = new String[pno];
            for (int t = 0; t < pno; t++) {
               pagename[t] = name[i];
               if (++i >= len)
                  break;
            }

            CScrollItemPage page = createPage(pagename, startIndex);
            if (page != null)
               list.add(page);

            startIndex += pno;
         }

         newMoveBar.setPages(list);
         subScrollTitle.addView(newMoveBar);

         // The stored page is used unless a tab name equals groupName; "上证基金" at index 9 selects
         // page 2.
         int currentPage = scrollBarState.getPage();
         if (name != null && name.length > 1) {
            for (int t = 0; t < name.length; t++) {
               if (groupName.equals(name[t])) {
                  currentPage = t / columnsPerPage;
               }
            }
         }
         setScrollPage(currentPage);

         newMoveBar.scrollTo(scrollBarState.getPosition());
      }
   }

   /**
    * Only groups 12 and 13 take ids from local lists. The self list uses a window of maxRows and
    * the recent list a window of pageSize. The window is taken from the end of a longer list, rows
    * whose code or name is blank are filled, and a full id array is adopted.
    */
   protected synchronized void loadGoodsIds() {
      MessageItem noItem = null;
      if (groupType == 12 || groupType == 13) {
         int count;
         Vector newIndexNameList;

         // For the self list, hasClickedSort is set whenever StockUtils.flags is non-zero.
         if (groupType == 12) {
            if (StockUtils.flags != 0) {
               this.hasClickedSort = true;
            }
            newIndexNameList = getSelfStockList();
            count = maxRows;
         } else {
            newIndexNameList = StockUtils.zjNameList;
            lines = null;
            CacheManager cache = getRequestHandler();
            if (cache != null) {
               cache.remove(getBlockName());
            }
            count = pageSize;
         }
         // Page number rounded up: offset 45 with pageSize 20 gives 3.
         pageIndexCache = offset / pageSize;
         if (offset % pageSize != 0)
            pageIndexCache++;

         int newSize = newIndexNameList == null ? 0 : newIndexNameList.size();
         int newOffset;
         // A list longer than the window starts at size - count + offset. With 120 self entries,
         // maxRows 100 and offset 0, rows 20 to 119 are used and totalCount becomes 100.
         if (count != 0 && newSize > count) {
            newOffset = newSize - count + offset;
         } else {
            newOffset = offset;
         }

         int oldLength = lines == null ? 0 : lines.length;
         int newLength = newIndexNameList == null ? 0 : newIndexNameList.size();
         lineCount = newLength;
         totalCount = newSize - newOffset;
         int idCount;

         if (newOffset == 0) {
            MessageItem lastItem = StockUtils.indexNameList != null && StockUtils.indexNameList.size() > 0
                  ? (MessageItem) StockUtils.indexNameList.lastElement() : noItem;
            // 最后一条自选尚无名称时沿用原有行数
            if (sortId == 0 && lastItem != null
                  && (((MessageItem) StockUtils.indexNameList.lastElement()).text == null
                  || ((MessageItem) StockUtils.indexNameList.lastElement()).text.equals(""))
                  && oldLength != 0) {
               idCount = oldLength;
            } else {
               idCount = newLength;
            }
         } else {
            idCount = newLength;
         }
         // Only rows that are being filled get their id written; other entries stay 0.
         int[] goodsIds = new int[idCount];

         // 自选列表发生增删或代码变化，重新创建
         if (newLength != oldLength || newLength == oldLength
               && newIndexNameList != null && newIndexNameList.size() > 0
               && lines != null && lines.length > 0
               && ((MessageItem) newIndexNameList.elementAt(newOffset)).id != lines[0].code) {
            // Rows are recreated, at the larger of the two lengths, when the list size changed or
            // its first code moved.
            int len = newLength > oldLength ? newLength : oldLength;

            if (len > 0) {
               lines = new DataHeader[len];
               for (int t = 0; t < len; t++) {
                  lines[t] = new DataHeader();
               }
            }
         }

         for (int t = newOffset; t < newOffset + idCount; t++) {
            int r = t - newOffset;
            DataHeader line = lines[r];
            if (line != null && (line.code == 0 || line.name == null || line.name.equals(""))
                  && t < newIndexNameList.size()) {
               MessageItem curItem = (MessageItem) newIndexNameList.elementAt(t);
               line.code = goodsIds[r] = curItem.id;

               if (curItem.text != null && !curItem.text.equalsIgnoreCase("")) {
                  line.name = curItem.text;
               }
            }
         }

         // The ids are adopted only when the first one is non-zero. The cache entry is dropped
         // when the adopted first id differs from the list entry at the window start.
         if (goodsIds.length > 0 && goodsIds[0] != 0) {
            this.goodsIds = goodsIds;
            lineCount = this.goodsIds.length;

            if (newOffset >= newIndexNameList.size()
                  || ((MessageItem) newIndexNameList.elementAt(newOffset)).id == this.goodsIds[0]) {
               return;
            }
            CacheManager cache = getRequestHandler();
            if (cache != null) {
               cache.remove(getBlockName());
            }
         }
      }
   }

   /**
    * Self list for the request. On the add screen, or with no current block, it is a new Vector
    * holding the same items. When the shared list is empty, defaults go into a new Vector and the
    * shared list stays empty. Otherwise the shared list itself is returned.
    */
   protected Vector getSelfStockList() {
      Vector newIndexNameList = new Vector();
      if (MainController.instance == null || MainController.instance.currentBlock == null
            || MainController.instance.currentBlock instanceof CBlockAddZXG) {
         int count = StockUtils.indexNameList == null ? 0 : StockUtils.indexNameList.size();
         for (int t = 0; t < count; t++) {
            newIndexNameList.add((MessageItem) StockUtils.indexNameList.elementAt(t));
         }
         return newIndexNameList;
      }
      if (StockUtils.indexNameList != null && StockUtils.indexNameList.size() == 0) {
         StockUtils.initDefaultIndexes(newIndexNameList);
      } else {
         newIndexNameList = StockUtils.indexNameList;
      }
      return newIndexNameList;
   }

   /**
    * Opens CBlockReadZXG for the self list only when the menu block is on screen, the list has not
    * been read, apnId is 0, and flags lies strictly between 0 and 2.
    */
   protected final void checkReadZxg() {
      if (StockUtils.apnId == 0 && groupType == 12 && MainController.instance != null
            && MainController.instance.currentBlock instanceof CBlockMenu
            && !CBlockReadZXG.zxgLoaded && StockUtils.flags > 0 && StockUtils.flags < 2 && StockUtils.apnId == 0) {
         new CBlockReadZXG(getContext(), this).onShow();
      }
   }

   /**
    * Called from readData when status bit 2 arrives, just after the socket thread is stopped; it
    * does nothing here.
    */
   protected void onHook() {
   }

   /**
    * Steps to the next row and wraps: with 5 rows, cursor 4 goes to 0.
    */
   public final DataHeader nextGoods() {
      lineCursor++;
      if (lineCursor >= lineCount) {
         lineCursor = 0;
      }
      return lines[lineCursor];
   }

   /**
    * Steps to the previous row and wraps: with 5 rows, cursor 0 goes to 4.
    */
   public final DataHeader prevGoods() {
      lineCursor--;
      if (lineCursor < 0) {
         lineCursor = lineCount - 1;
      }
      return lines[lineCursor];
   }

   /** Drops the row selection (and the stock cursor) before another group is shown. */
   final void resetSelection() {
      lastSubIndex = -1;
      lineCursor = 0;
   }

   /** Remembers the live sort in its slot before another group or tab replaces it. */
   final void persistSort() {
      // Saves only when the live sortId differs from its stored slot. Groups 11, 12 and 13 never
      // save.
      if (this.sortType >= 0 && this.groupType != 12
            && this.groupType != 11 && this.groupType != 13 && sortId != sortCodesCurrent[this.sortType]) {
         saveSortOrder();
      }
   }

   protected final void prevPage() {
      if (offset != 0) {
         // An offset off a page boundary snaps down to it (45 becomes 40 with pageSize 20);
         // otherwise it moves back one screen (40 becomes 20). It never goes below 0.
         if (offset % pageSize != 0) {
            offset -= offset % pageSize;
         } else {
            offset -= pagesPerScreen * pageSize;
         }
      }
      if (offset < 0) {
         offset = 0;
      }

      updateContentView(true);
      resetState();
      startNetwork();
   }

   protected final void nextPage() {
      // Moves forward one screen, ending on the last full screen, and wraps to the start at the
      // end. With totalCount 95 and 20 rows per screen, offset 60 goes to 75, and 75 goes back to
      // 0.
      if ((offset + (pagesPerScreen * pageSize)) < totalCount) {
         offset += (pagesPerScreen * pageSize);
         if ((offset + (pagesPerScreen * pageSize)) > totalCount)
            offset = totalCount - (pagesPerScreen * pageSize);
      } else {
         offset = 0;
      }

      updateContentView(false);
      resetState();
      startNetwork();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean f = true;

      // A null event is reported as handled.
      if (event != null) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
               showMenuPopupAlt();
            } else {
               // 非一级页面时返回上一级，否则交给系统处理
               if (!(CStock.blockNavigator.currentBlock instanceof CBlockMenu)) {
                  CStock.blockNavigator.goBack();
               } else {
                  f = false;
               }
            }
         } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            // Keys other than back and menu go to the base class; the menu key is consumed here.
            f = super.onKeyDown(keyCode, event);
         }
      }

      return f;
   }
}
