/*
 * Base view for every screen of the app: each screen is a CBlock that MainController.showContent
 * puts on display, and this class gives it the shared menu bar, title bar, dialogs, input boxes
 * and socket lifecycle. A block asks for data through startNetwork or requestData, which lead to
 * startSocket. That method starts a SocketIOThread tied to the block whenever getRequestType is
 * non-zero or connectPending is set. The reply readers readAuxResponse and readSecondaryResponse
 * take that thread and post their results through the block's handler. The login record is written
 * by writeAuxRequest and its size given by getServerDataLength, so the two must change together;
 * writeClientInfo and getHeaderLength are a second such pair. Most openers inflate a layout, set
 * parentBlock, show it and then call stopMenuSocket, and much state is static and shared by all
 * blocks, above all the StockUtils login fields that readAuxResponse rewrites.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.MainController;
import cn.galvizo.NetworkConfig;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.MessageDialog;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.data.Base64Utils;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.LocalData;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.NewsArticle;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.data.PageParams;
import cn.galvizo.level2.CShareAty;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.state.CacheManagerImpl;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.ui.share.ImageHolder;
import cn.galvizo.widget.UpdateService;

import com.galvizo.service.MessageGetor;
import com.galvizo.service.SWAlertMessageGetor;
import com.galvizo.ui.SWRegisterPage;
import com.galvizo.ui.SWSpecialTip;
import com.galvizo.ui.SWWebViewPage;
import com.galvizo.ui.SwCBlockSystemGroup;
import com.galvizo.ui.UrlConfig;
import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlock extends LinearLayout
{
    /**
     * The message dialog that dismissBlockDialog closes; it is set to null only after a showing
     * dialog has been dismissed.
     */
    private static MessageDialog activeDialog;

    /**
     * Checked by readAuxResponse after an accepted login reply: any value other than 0 or 1 sets
     * loginFailed.
     */
    protected static short loginLevel;

    /**
     * User number taken from an accepted login reply in readAuxResponse and sent back as the last
     * int of writeLayoutConfig.
     */
    public static int userId;

    protected static int stateOne = 1;

    protected static int stateTwo = 2;

    protected static int stateThree = 3;

    protected static int stateZero = 0;

    /**
     * Height of one text line in pixels, shared by every block; updateMetrics recomputes it from
     * the resizing block's paint, so the block resized last sets it for all.
     */
    public static float lineHeight = 26F;

    public static int gridColumns = 2;

    /**
     * Written by writeLayoutConfig as a single byte, so only its low 8 bits reach the stream; 20
     * fits.
     */
    public static int pageSize = 20;

    /**
     * The flag from the packet before the latest; handleServerPacket shifts currentFlag into it
     * before reading a new one.
     */
    public static int previousFlag = 0;

    /**
     * Flag read from every status packet by handleServerPacket; on the first packet previousFlag
     * is still 0 and is set equal to it, so the first packet never shows a change.
     */
    public static int currentFlag = 0;

    public static int pendingIndex = -1;

    /**
     * Text of the last stock search; showSearchDialog prefills the dialog with it unless it
     * contains "true", and handleCommand and the back key clear it.
     */
    protected static String searchText = "";

    /**
     * Mode the search dialog's ymEditBox is created with; copyFrom carries it over from a block
     * whose search dialog was open.
     */
    public static int searchMode = 0;

    protected static int dataVersion = 0;

    protected static int lastDataVersion = 0;

    protected static int cacheFlag = 0;

    protected static int tradeMode = 0;

    /**
     * News titles that readBlockList fills; createInfoTitle hands them to an info-title block
     * opened with id 400, which then starts from them marked stopped.
     */
    public static Vector titleItems = new Vector();

    protected static int listStyle = StockUtils.defaultColor;

    /**
     * readBlockList resets this, scrollOffset and headerHeight to 0 each time it reads a new title
     * list.
     */
    protected static int pendingState = 0;

    public static int scrollOffset = 0;

    protected static int lastPosition = 0;

    /**
     * Starts equal to the initial lineHeight of 26 and is zeroed by readBlockList.
     */
    protected static float headerHeight = CBlock.lineHeight;

    public static CBlockRefreshThread pluginInstance = null;

    /**
     * Text for the scrolling title when there is no title list; after each nextTitle call it holds
     * the title that follows the one returned.
     */
    protected static String defaultTitle = "欢迎使用示例券商公司android手机版";

    /**
     * Index of the title nextTitle returned last; -1 makes the first call return item 0.
     */
    protected static int titleIndex = -1;

    /**
     * Set by readAuxResponse from loginLevel after each accepted login reply.
     */
    protected static boolean loginFailed = false;

    /**
     * Table in emstock.db where readAdImage stores the ad image record under the key "adimgdata".
     */
    public static String adImageTable = "eadimg";

    /**
     * Static, so destroying any block (onDestroyBlock) clears it for all.
     */
    protected static Bitmap cachedBitmap = null;

    /**
     * Ad image version the client reports in writeClientInfo; readAdImage stores a received image
     * only when the server's version differs from it.
     */
    protected static int adVersion = 20010305;

    protected static int lastSelected = -1;

    protected static int lastPage = -1;

    public static String selectedCode = null;

    /**
     * Set by the back key when the block being left is a CBlockInfoText.
     */
    public static boolean backFromInfoText = false;

    /**
     * Fetched on first use by isNetworkDown and kept afterwards.
     */
    private ConnectivityManager connectivityManager;

    /**
     * The thread serving this block; startSocket replaces it, and stopSocket disconnects it and
     * sets it to null, so the block refers to at most one thread.
     */
    protected SocketIOThread socketThread;

    /**
     * The alert showAlert built last; a new alert dismisses a showing one first.
     */
    private AlertDialog alertDialog;

    /**
     * Container for the box built by showInputPanel; it must be set before that method runs.
     */
    protected LinearLayout inputContainer;

    protected boolean panelOpen;

    /**
     * Title bar button that shares the screen, or refreshes when hasRefreshButton is true (see
     * initViews).
     */
    protected ImageButton shareButton;

    /**
     * Cache manager set by createRequestHandler or setRequestHandler; null until one of them runs.
     */
    protected CacheManager requestHandler;

    /**
     * Set by updateAdDate: true when the server's ad update time is later than adUpdateTime.
     */
    protected boolean adShown;

    private DialogInterface.OnKeyListener progressKeyListener;

    /**
     * Anti-aliased paint (flag 1) that wrapTextWidth measures with and updateMetrics sizes to
     * StockUtils.fontSize.
     */
    public Paint paint = new Paint(1);

    protected CMenuBar menuBar = null;

    public CTitleBar titleBar = null;

    protected CSubTitleBar subTitleBar = null;

    public ProgressDialog progressDialog = null;

    /**
     * Handler of the thread that built the block; reply readers and other callers post UI work
     * through it.
     */
    public Handler handler = new Handler();

    protected CScrollTextView scrollText = null;

    /**
     * Message for the spinner startNetwork shows; when null, startNetwork shows no spinner.
     */
    protected String loadingText = "正在请求数据...";

    /**
     * Dialog waiting for the user; copyFrom takes it over while it shows and onPause cancels it.
     */
    protected AlertDialog pendingDialog = null;

    /**
     * The search dialog; non-null while it exists, so showSearchDialog builds a new one only after
     * this is set back to null.
     */
    protected AlertDialog inputDialog = null;

    protected GridView popupGrid = null;

    /**
     * Popup menu window; initPopup builds it in the constructors for the custom edition,
     * showMenuPopup on first use otherwise.
     */
    public PopupWindow popupWindow = null;

    /**
     * Item maps for the popup menu, rebuilt by buildMenuItems on each opening.
     */
    protected ArrayList menuItems = new ArrayList();

    /**
     * Default size until onSizeChanged calls updateMetrics; wrapText wraps to viewWidth.
     */
    public int viewWidth = 320;

    public int viewHeight = 355;

    protected int maxValue = 100000;

    public TextView titleText = null;

    public TextView headerText = null;

    public TextView rightText = null;

    public ImageButton searchButton = null;

    public TextView logoText = null;

    /**
     * Block this one returns to; handleCommand walks this chain looking for a search page to
     * reuse.
     */
    public CBlock parentBlock = null;

    /**
     * The page frame found by id R.id.frame; input boxes are added to it and isReady needs it.
     */
    public ViewGroup contentFrame = null;

    public int pageId = -1;

    protected CBlock originBlock = null;

    protected boolean canGoBack = true;

    /**
     * Title last set through setTitleText, copied by copyFrom and shown again by onRefresh.
     */
    protected String title = "";

    /**
     * Label for the confirm button; buttonLabels sets it for push type 4 and copyFrom sets it for
     * a login block.
     */
    protected String confirmText = "确认";
    /** Whether the block may scroll its content while an operation runs. */
    protected boolean scrollEnabled = true;

    protected String cancelText = "取消";

    /**
     * Header of the stock this block shows; onDataLoaded adopts the caller's object, while
     * setDataType makes a new one.
     */
    public DataHeader dataState = new DataHeader();

    protected boolean refreshing = false;

    protected boolean finished = false;

    protected String lastCode = "";

    /**
     * When set, startNetwork shows no spinner and startSocket keeps a running thread; onShow,
     * onReload and a visible page switch clear it, while onPause, onConnectFailed and a hidden
     * page switch set it.
     */
    public boolean stopped = false;

    /**
     * Set by requestData so startSocket starts a thread even without a request type; startSocket
     * clears it when it starts one.
     */
    public boolean connectPending = false;

    public boolean closed = false;

    /**
     * True after writeAuxRequest has written the login record; the reply readers set it back to
     * false.
     */
    public boolean loggedIn = false;

    boolean dirty = false;

    protected CBlockTimeoutThread blockCallback = null;

    protected boolean busy = false;

    protected int requestCount = 0;

    /**
     * Menu bar tabs; initMenuBar builds home, market, watch, trade, news and more in that order as
     * the bar's children 0 to 5. addWatchTab, extraTab and financeTab are not built by it.
     */
    protected RelativeLayout homeTab = null;

    protected RelativeLayout addWatchTab = null;

    protected RelativeLayout extraTab = null;

    protected RelativeLayout watchTab = null;

    protected RelativeLayout marketTab = null;

    public RelativeLayout moreTab = null;

    public RelativeLayout newsTab = null;

    protected RelativeLayout tradeTab = null;

    protected RelativeLayout financeTab = null;

    /**
     * Index among the menu bar's children of the tab shown as selected; -1 before any selection.
     */
    public int selectedTab = -1;

    protected int menuIndex = -1;

    protected boolean initialized = false;

    protected boolean dataLoaded = false;

    protected boolean paused = false;

    protected boolean enabled = true;

    /**
     * Box shown in the page frame for an EditText; onKeyInput sends keys to it before the search
     * dialog's box.
     */
    public ymEditBox inputBox = null;

    /**
     * The ymEditBox of the search dialog, set by showSearchDialog.
     */
    protected ymEditBox dialogInputBox = null;

    protected byte inputType = -1;

    /**
     * Set by stopSocket, releaseViews and onResponseHandled; startSocket clears it before starting
     * a new thread.
     */
    public boolean socketStopped = false;

    /** A block that needs one reply only: its thread stops once the reply is read. */
    public boolean stopAfterResponse = false;

    protected int pendingCode = -1;

    protected boolean searchState = false;

    /**
     * When false, bindMsgButton hides the message button's children and makes it unclickable;
     * openMessageCenter turns it off on the message page.
     */
    protected boolean msgEnabled = true;

    /**
     * Cleared by startSocket and resetSocketStarted.
     */
    private boolean socketStarted = false;

    /**
     * Local ad update time that updateAdDate compares with the server's, parsed with the yyyyMMdd
     * pattern.
     */
    protected String adUpdateTime = "200103051220";

    public CBlock(Context ctx)
    {
        super(ctx);
        // A block draws its own content (onDraw, onDrawExtra), with a background or without.
        setWillNotDraw(false);
        // findView looks in the block first and then in the activity, so a block not yet attached
        // can still get the activity's frame.
        contentFrame = (ViewGroup) findView(R.id.frame);
        setId(R.id.c_block);
        // Builds the popup window only for the custom edition.
        initPopup();
    }

    public CBlock(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        setWillNotDraw(false);
        contentFrame = (ViewGroup) findView(R.id.frame);
        initPopup();
    }

    public CBlock(Context ctx, CBlock parent)
    {
        // this(ctx) has already found the frame, set the id and run initPopup; initPopup keeps an
        // existing popup, so repeating these steps leaves the same state.
        this(ctx);
        parentBlock = parent;
        contentFrame = (ViewGroup) findView(R.id.frame);
        setId(R.id.c_block);
        initPopup();
    }

    protected static void resetStatics()
    {
    }

    protected static View createView(int parentId, int childId)
    {
        MainController controller = MainController.instance;
        return MainController.inflateBlock(parentId, childId);
    }

    /**
     * Opens a web page block with url and title on top of parent and returns it; the title is
     * applied after showContent, and the home menu's thread is stopped as with the other openers.
     */
    public static CBlock openWebPage(CBlock parent, String url, String title)
    {
        SWWebViewPage page = (SWWebViewPage) inflateLayout(R.layout.sywg_webview_page);
        page.parentBlock = parent;
        page.setUrl(url);
        MainController.instance.showContent(page);
        page.onTitleChanged(title);
        stopMenuSocket();
        return page;
    }

    /**
     * Like openWebPage but also hands the page a POST body; openFinancialPage and openFundPage
     * pass their Base64 account parameters this way.
     */
    private static CBlock openWebPageWithTitle(CBlock parent, String url, String postData,
            String pageTitle)
    {
        SWWebViewPage page = (SWWebViewPage) inflateLayout(R.layout.sywg_webview_page);
        page.parentBlock = parent;
        page.setUrl(url);
        page.setPostData(postData);
        MainController.instance.showContent(page);
        page.onTitleChanged(pageTitle);
        stopMenuSocket();
        return page;
    }

    /**
     * Opens an info-title block for titles[0] and ids[0], with type plus "->" as a prefix when
     * type is non-empty; returns null and shows nothing when titles[0] is empty or ids[0] is 0.
     * Example: type "News", title "A" and id 400 give the caption "News->A".
     */
    protected static CBlock createInfoTitle(String type, String[] titles, short[] ids)
    {
        CBlockInfoTitle block = null;
        if (!titles[0].equals("") && ids[0] != 0 && titles != null && ids != null
                && titles.length >= 0 && ids.length >= 0)
        {
            String head = type.length() > 0 ? type + "->" : type;
            block = (CBlockInfoTitle) inflateLayout(R.layout.cstock_infotitle);
            block.initTitle(MainController.instance.currentBlock, head + titles[0], ids[0]);
            // Id 400 with titles already read by readBlockList: the block gets them now and is
            // marked stopped and not finished.
            if (ids[0] == 400 && titleItems.size() > 0)
            {
                block.setItems(titleItems);
                block.stopped = true;
                block.finished = false;
            }
            MainController.instance.showContent(block);
        }
        return block;
    }

    /**
     * Builds a page URL: server base plus the string resource for the type, then per-type query
     * parameters. Example: type 5 with branch 12 and account "A1" gives base + resource +
     * "?yyb=12&khh=A1"; type 3 gives only "?khh=A1"; type 9 adds fixed platform and version
     * parameters; types 1, 7, 8 and 10 get no query.
     */
    private String getUrlForType(int type)
    {
        int resid = -1;

        switch (type)
        {
            case 1:
                resid = R.string.urls_tg;
                break;
            case 3:
                resid = R.string.urls_wdkf;
                break;
            case 5:
                resid = R.string.urls_wddz;
                break;
            case 7:
                resid = R.string.urls_xgrl;
                break;
            case 8:
                resid = R.string.urls_lc;
                break;
            case 9:
                resid = R.string.urls_ad;
                break;
            case 10:
                resid = R.string.urls_zhuli;
                break;
            default:
                break;
        }
        String returnUrl = StockUtils.serverUrl + getResources().getString(resid);
        if (returnUrl != null)
        {
            new TradeEntry((Activity) getContext());
            String accountno = TradeEntry.getAccount();
            String guid = StockUtils.priceText;
            new TradeEntry((Activity) getContext());
            int branch = TradeEntry.getCurrentAccountId();
            // The account query is added only when a guid (StockUtils.priceText) is set, the
            // branch id is not negative and an account exists; otherwise the bare URL is returned.
            if (type == 5 && guid != null && branch >= 0 && accountno != null)
            {
                returnUrl = returnUrl + "?yyb=" + branch + "&khh=" + accountno;
            }

            if (type == 3 && guid != null && branch >= 0 && accountno != null)
            {
                returnUrl = returnUrl + "?khh=" + accountno;
            }

            if (type == 9)
            {
                returnUrl = returnUrl + "?platform=iphone&version=v1.0.0";
            }
        }
        return returnUrl;
    }

    /**
     * Appends each entry of source whose id no entry of target has, keeping source order, and
     * returns target itself, changed in place. Added entries are searched too, so a duplicate id
     * inside source is added once. Example: target ids [1,2] and source ids [2,3,3] give [1,2,3].
     * Each lookup scans target, so the cost grows with the product of the two sizes.
     */
    protected static Vector mergeUnique(Vector target, Vector source)
    {
        for (int i = 0; i < source.size(); ++i)
        {
            NewsEntry entry = (NewsEntry) source.get(i);

            boolean found = false;
            Iterator iterator = target.iterator();
            while (iterator.hasNext())
            {
                if (((NewsEntry) iterator.next()).getId().equals(entry.getId()))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
                target.add(entry);
        }
        return target;
    }

    public static void drawDashLine(Canvas canvas, float x1, float y1, float x2, float y2)
    {
        drawColoredDashLine(canvas, x1, y1, x2, y2, StockUtils.dashColor);
    }

    /**
     * Draws a 1-pixel dashed line from (x1,y1) to (x2,y2) with 5 px dashes, 5 px gaps and phase 1;
     * a new Paint and Path are made on each call.
     */
    public static void drawColoredDashLine(Canvas canvas, float x1, float y1, float x2, float y2,
            int color)
    {
        Paint linePaint = new Paint(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.0F);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        DashPathEffect effect = new DashPathEffect(new float[] { 5.0F, 5.0F, 5.0F, 5.0F }, 1.0F);
        path.computeBounds(new RectF(), false);
        linePaint.setPathEffect(effect);
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
        path.close();
    }

    /**
     * Sets the visibility of direct children only; deeper views keep theirs, and a view that is
     * not a ViewGroup is left alone.
     */
    private static void setChildrenVisibility(View currView, int state)
    {
        if (currView instanceof ViewGroup)
        {
            int count = ((ViewGroup) currView).getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = ((ViewGroup) currView).getChildAt(i);
                if (view != null && view.getVisibility() != state)
                {
                    view.setVisibility(state);
                }
            }
        }
    }

    public static void attachView(ViewGroup group)
    {
        MainController.instance.showContent(group);
    }

    /**
     * Turns a key-down into an edit on the box: digit keys insert '0' to '9', letter keys insert
     * upper-case 'A' to 'Z', CLEAR and DEL delete a character, ENTER and DPAD_CENTER confirm.
     * Key-up events and other keys do nothing, and a null box is ignored.
     */
    public static void handleKeyInput(ymEditBox editBox, int keyCode, KeyEvent event)
    {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return;

        // Map digit keys to '0'..'9' and letter keys to 'A'..'Z'
        int intInputKey = -1;
        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9 and 29 to 54 are KEYCODE_A to KEYCODE_Z.
        // Example: code 8 gives 48 + 1, which is '1', and code 30 gives 65 + 1, which is 'B'.
        if (keyCode >= 7 && keyCode <= 16)
        {
            intInputKey = 48 + (keyCode - 7);
        }
        else if (keyCode >= 29 && keyCode <= 54)
        {
            intInputKey = 65 + (keyCode - 29);
        }

        if (intInputKey >= 48 && intInputKey <= 57 || intInputKey >= 97 && intInputKey <= 122
                || intInputKey >= 65 && intInputKey <= 90)
        {
            char ch = (char) intInputKey;
            if (editBox != null)
                editBox.insertText(new String(new char[] { ch }));
        }
        else if (keyCode == KeyEvent.KEYCODE_CLEAR || keyCode == KeyEvent.KEYCODE_DEL)
        {
            if (null != editBox)
                editBox.deleteChar();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            if (null != editBox)
                editBox.clickOk();
        }
    }

    /**
     * Reads a status packet: a flag byte whose bit 0 says a notice follows, then a flag int and
     * the server date. A notice holds a mode int (a new mode sets StockUtils.isRefreshing), a
     * level int, title, content and a type int that, when 3, is followed by one string that is
     * skipped. The notice is posted to the current block's handler as StockDataLoadRunnable; an
     * exception is printed and ends reading where it happened.
     */
    public static void handleServerPacket(DataInputStream in)
    {
        try
        {
            if ((in.readByte() & 1) != 0)
            {
                int serverMode = in.readInt();
                if (MainController.mode != serverMode)
                {
                    MainController.mode = serverMode;
                    StockUtils.isRefreshing = true;
                }
                int level = in.readInt();

                String title = StockUtils.readString(in).trim();
                String content = StockUtils.readString(in).trim();

                if (in.readInt() == 3)
                    StockUtils.readString(in);

                if (MainController.instance != null
                        && MainController.instance.currentBlock != null)
                    MainController.instance.currentBlock.handler.post(new StockDataLoadRunnable(
                            title, content, level));
            }

            previousFlag = currentFlag;
            currentFlag = in.readInt();

            if (previousFlag == 0)
                previousFlag = currentFlag;

            // postRefreshTask is called on the current block, which then posts a
            // CBlockRefreshRunnable for itself on its own handler.
            if (MainController.instance != null
                    && MainController.instance.currentBlock != null)
                MainController.instance.currentBlock.postRefreshTask();

            DataHeader.setServerDate(in.readInt());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * True when the text is a JSON object whose "idx" is 0 or more; bad JSON or a missing or
     * non-numeric key throws JSONException and gives false. Example: {"idx":0} gives true,
     * {"idx":-1} gives false, and null or empty text gives false.
     */
    private static boolean hasValidIndex(String result)
    {
        boolean valid = false;
        if (result != null && result.length() > 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("idx") >= 0)
                {
                    valid = true;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * Fills codes from the record stored under key in the estock table of emstock.db and returns
     * true only when every slot was filled. The record starts with a string and an int that are
     * skipped, then a head string: "x" means the shorts follow in order; anything else is the last
     * code as a number, with the other codes stored from the second-last slot down. A missing
     * database or record, an empty record, too few shorts or an exception give false.
     */
    public static boolean loadStockCodes(String key, short[] codes)
    {
        boolean complete = true;
        boolean result = false;
        if (LocalData.databaseExists(CStock.currentInstance, "emstock.db"))
        {
            LocalData data = LocalData.create(CStock.currentInstance, "emstock.db", "estock");
            byte[] bytes = data.loadRecord(key);
            if (bytes != null)
            {
                try
                {
                    if (bytes.length > 0)
                    {
                        ByteReader reader = new ByteReader(key, bytes);
                        reader.readString();
                        reader.readInt();
                        String head = reader.readString();
                        if (head.equals("x"))
                        {
                            int i;
                            for (i = 0; reader.remaining() > 0 && i < codes.length; i++)
                            {
                                codes[i] = reader.readShort();
                            }
                            // With fewer shorts than slots the loop stops early and the result is
                            // false; shorts beyond the array are left unread.
                            if (i != codes.length)
                            {
                                complete = false;
                            }
                        }
                        else
                        {
                            // The head holds the last code, the rest are stored backwards
                            int last = codes.length - 1;
                            // Example: codes of length 3, head "5" and the shorts 7 then 9 give
                            // codes = [9, 7, 5] with i ending at -1, so the read is complete.
                            codes[last] = Short.parseShort(head);
                            int i;
                            for (i = last - 1; reader.remaining() > 0 && i >= 0; i--)
                            {
                                codes[i] = reader.readShort();
                            }
                            if (i != -1)
                            {
                                complete = false;
                            }
                        }
                        reader.close();
                    }
                    else
                    {
                        complete = false;
                    }
                }
                catch (Exception ex)
                {
                    // An exception while reading returns false after closing the database; codes
                    // may already be partly overwritten. An Error also closes it and is rethrown.
                    data.close();
                    return result;
                }
                catch (Error err)
                {
                    data.close();
                    throw err;
                }
            }
            else
            {
                complete = false;
            }
            data.close();
            result = complete;
        }
        return result;
    }

    /**
     * Pads names and ids to the next multiple of groupSize, new names being "" and new ids 0, and
     * returns {names, ids}. Returns null when the lengths differ or already form whole groups.
     * Example: 5 names with groupSize 3 get 3 - 5 % 3 = 1 extra slot, giving 6.
     */
    protected static Object[] padArrays(String[] names, short[] ids, int groupSize)
    {
        if (names.length == ids.length && names.length % groupSize != 0)
        {
            int extra = groupSize - names.length % groupSize;
            String[] paddedNames = new String[names.length + extra];
            short[] paddedIds = new short[extra + ids.length];
            System.arraycopy(names, 0, paddedNames, 0, names.length);
            System.arraycopy(ids, 0, paddedIds, 0, ids.length);
            for (int i = names.length; i < paddedNames.length; i++)
            {
                paddedNames[i] = "";
            }
            return new Object[] { paddedNames, paddedIds };
        }
        return null;
    }

    public static void initStatics()
    {
    }

    public static void releaseStatics()
    {
    }

    protected static void initCache()
    {
    }

    /**
     * Removes the entry AppContext keeps under CBlockGrid's simple class name; updateZxgList calls
     * this after each local watch-list change.
     */
    protected static void clearBlockCache()
    {
        AppContext.getInstance().remove(CBlockGrid.class.getSimpleName());
    }

    protected static void resetStockFlag()
    {
        CStock.currentInstance.fromWidget = false;
    }

    /**
     * True only when the current CStock was opened from the widget and shows one of the four stock
     * layouts tested here.
     */
    protected static boolean isInStockPage()
    {
        return CStock.currentInstance != null && CStock.currentInstance.fromWidget
                && (CStock.pageLayout == R.layout.cstock_goods_group
                        || CStock.pageLayout == R.layout.cstock_addzxg
                        || CStock.pageLayout == R.layout.cstock_info
                        || CStock.pageLayout == R.layout.cstock_infotext_net);
    }

    /**
     * Ads may show only when not disabled, registration is needed and StockUtils.flags is 0.
     */
    protected static boolean canShowAd()
    {
        return !StockUtils.adDisabled && StockUtils.needRegister && StockUtils.flags == 0;
    }

    protected static void dismissBlockDialog()
    {
        // Only a showing dialog is dismissed and forgotten; a hidden one stays referenced.
        if (activeDialog != null && activeDialog.isShowing())
        {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * Returns true whatever StockUtils.apnId holds.
     */
    protected static boolean checkFlag()
    {
        int result = StockUtils.apnId;
        return true;
    }

    /** Transport type of the login request a not-yet-primary thread sends (writeAuxRequest). */
    public static short getServerIoType()
    {
        return 1;
    }

    /** Transport type of the acknowledgement a thread without a request sends (writeAckHeader). */
    public static short getFixedIoType()
    {
        return 2;
    }

    public static short getServerType()
    {
        return StockUtils.defaultCodeS;
    }

    public static short getFixedCode()
    {
        return 3301;
    }

    /**
     * Returns the byte size of the record that writeAuxRequest writes, after adjusting
     * StockUtils.flags by the same rules. Any field added to or removed from writeAuxRequest
     * must be matched here, or the announced length will not match the bytes sent.
     */
    public static int getServerDataLength()
    {
        // These rules set StockUtils.flags exactly as writeAuxRequest does, and applying them
        // twice gives the same flags as once, so calling this first does not change what is
        // written. Example: guid and device id both set with flags 2 gives 0; a guid with an empty
        // device id gives 1.
        if (StockUtils.priceText.length() > 0)
        {
            if (StockUtils.userText.length() > 0
                    && (StockUtils.flags == 0 || StockUtils.flags == 2))
                StockUtils.flags = 0;
            else
                StockUtils.flags = 1;
        }

        // For the custom edition at minVersion or later, an empty guid makes the login type 2.
        if (StockUtils.customEdition && StockUtils.clientVersion >= StockUtils.minVersion)
        {
            if (StockUtils.priceText != null && StockUtils.priceText.length() == 0)
                StockUtils.flags = 2;
            else if (StockUtils.flags == 1)
                StockUtils.flags = 1;
        }

        // The 26 fixed bytes are the fields in writeAuxRequest that have no variable length:
        // loginType short (2) + sessionId int (4) + versionCode int (4) + four constant ints (16).
        // The extended form below adds 4 more for channelCode.
        int length = StockUtils.stringByteSize(StockUtils.userText) + 26 + StockUtils.getPriceByteSize()
                + StockUtils.stringByteSize(StockUtils.codeText)
                + StockUtils.stringByteSize(StockUtils.platform);
        // The extended condition must stay identical to the one in writeAuxRequest, so that the
        // strings counted here are exactly the strings written there.
        return StockUtils.customEdition || StockUtils.clientVersion >= StockUtils.minVersion
                ? length + StockUtils.stringByteSize(StockUtils.channel) + 4
                        + StockUtils.stringByteSize(StockUtils.systemName)
                        + StockUtils.stringByteSize(StockUtils.systemVersion)
                        + StockUtils.stringByteSize(StockUtils.handsetName)
                        + StockUtils.stringByteSize(StockUtils.operatorName)
                        + StockUtils.stringByteSize(StockUtils.networkName)
                : length;
    }

    /** Byte count writeAckHeader writes: two ints. */
    public static int getFixedDataLength()
    {
        return 8;
    }

    /**
     * Returns the next title of the controller's "title" list in rotation and leaves the one after
     * it in defaultTitle; with no list or an empty one it returns defaultTitle. Example with 3
     * titles: calls return items 0, 1, 2, 0, and after the third call defaultTitle holds item 0.
     */
    public static String nextTitle()
    {
        Vector items = (Vector) MainController.instance.rollInfoMap.get("title");

        if (items == null)
            return defaultTitle;

        int count = items.size();
        if (count == 0)
            return defaultTitle;

        // Wraps to 0 past the end, which also recovers when the list has shrunk below titleIndex.
        if (++titleIndex >= count || titleIndex < 0)
            titleIndex = 0;

        String next = ((NewsEntry) items.elementAt(titleIndex)).getTitle();
        int nextIndex = titleIndex + 1;

        defaultTitle = ((NewsEntry) items.elementAt(nextIndex >= count || nextIndex < 0 ? 0
                : nextIndex)).getTitle();
        return next;
    }

    public static int getTypeNine()
    {
        return 9;
    }

    public static int getTypeFour()
    {
        return 4;
    }

    /**
     * Byte size of the record writeClientInfo writes: 10 fixed bytes (a short, an int and two
     * shorts) plus the encrypted guid, or the device id when the guid is null or empty, chosen by
     * the same test.
     */
    public static int getHeaderLength()
    {
        if (StockUtils.priceText == null || StockUtils.priceText.length() == 0)
        {
            return StockUtils.stringByteSize(StockUtils.userText) + 10;
        }
        return StockUtils.getPriceByteSize() + 10;
    }

    /**
     * Shows the trade page. When it is already the current block, CTrade.instance is returned and
     * nothing changes; otherwise it is shown and null is returned. The trade block is built once
     * and kept in CTrade.instance, and later calls move CTrade.mainCtrl from its old parent into
     * it.
     */
    public static CBlock openTradePage()
    {
        CTrade trade;
        if (MainController.instance.currentBlock != null && CTrade.instance != null
                && MainController.instance.currentBlock instanceof CTrade)
        {
            trade = CTrade.instance;
        }
        else
        {
            // Without a guid the login page is shown, yet the trade page is still opened below.
            if (StockUtils.priceText == null || StockUtils.priceText.length() == 0)
                MainController.instance.showLoginPage();

            CTrade.mobile = StockUtils.priceText;
            if (CTrade.instance == null)
            {
                CTrade.instance = (CTrade) inflateLayout(R.layout.ctrade_main);
                CTrade.instance.startInit(true);
            }
            else
            {
                // A view can have only one parent, so mainCtrl's old parent is emptied before
                // mainCtrl is added to the trade block.
                if (CTrade.mainCtrl != null && CTrade.mainCtrl.getParent() != null)
                {
                    ViewParent parent = CTrade.mainCtrl.getParent();
                    if (parent != null)
                        ((ViewGroup) parent).removeAllViews();
                }
                if (CTrade.mainCtrl != null)
                    CTrade.instance.addView(CTrade.mainCtrl);
            }
            CTrade.instance.parentBlock = MainController.instance.currentBlock;
            MainController.instance.showContent(CTrade.instance);
            CTrade.instance.selectMenuItem((View) CTrade.instance.tradeTab);
            CTrade.instance.onTradeAction("start", (String) null);
            stopMenuSocket();
            trade = null;
        }
        return trade;
    }

    /**
     * Opens the info page on tab 0; openInfoList does the same.
     */
    public static void openInfoPage()
    {
        openInfo(0);
    }

    public static void openInfoList()
    {
        openInfo(0);
    }

    /**
     * Opens the ranking grid for group 0 and market 0 and selects the market tab.
     */
    public static void openGainRanking()
    {
        CBlockGrid gridView = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
        gridView.openGroup(null, "涨跌排名", (short) 0, "", (short) 0, 0);
        MainController.instance.showContent(gridView);
        gridView.selectMenuItem((View) gridView.marketTab);
        stopMenuSocket();
    }

    /**
     * Opens the watch-list grid (group 12); stopAfterResponse makes its thread stop after one
     * reply, and requestData after showing starts a thread even if the grid has no request type.
     */
    public static void openWatchList()
    {
        CBlockGrid gridView = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
        gridView.stopAfterResponse = true;
        gridView.openGroup(null, "我的自选", (short) 12, "", (short) 0, 0);
        MainController.instance.showContent(gridView);
        gridView.requestData();
        gridView.selectMenuItem((View) gridView.watchTab);
        stopMenuSocket();
    }

    /**
     * Shows a new list block and returns it for the caller to fill.
     */
    protected static CBlockList createBlockList()
    {
        CBlockList listView = (CBlockList) inflateLayout(R.layout.cstock_listview);
        MainController.instance.showContent(listView);
        return listView;
    }

    /**
     * Decodes the resource and tiles it in both directions, so a narrow image fills the whole bar
     * it backs.
     */
    private BitmapDrawable loadTiledDrawable(int resId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        BitmapDrawable bmp = new BitmapDrawable(bitmap);
        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bmp.setDither(true);

        return bmp;
    }

    /**
     * TYPE_NULL tells the input method that the field takes no text, so typing is left to the
     * app's own box; bindInputWithTouch relies on this.
     */
    public static void disableInput(EditText editText)
    {
        if (editText != null)
        {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Reads a news title list: a short passed to every entry, a flag byte and, when bit 0 is set,
     * a version int (a new version sets StockUtils.isRefreshing), a count and per entry an id
     * long, a time int and title, source and digest strings. titleItems is emptied first, so a
     * failure midway leaves only the entries read so far; a clear bit leaves the list unchanged.
     * Exceptions are dropped.
     */
    public static void readBlockList(DataInputStream in)
    {
        try
        {
            short length = in.readShort();
            if ((in.readByte() & 1) != 0)
            {
                titleItems.removeAllElements();
                int version = in.readInt();
                if (MainController.sequence != version)
                {
                    MainController.sequence = version;
                    StockUtils.isRefreshing = true;
                }
                short count = in.readShort();
                for (int i = 0; i < count; ++i)
                {
                    long id = in.readLong();
                    int time = in.readInt();
                    String title = StockUtils.readString(in);
                    String source = StockUtils.readString(in);
                    String digest = StockUtils.readString(in);
                    title = title.trim();
                    // The digest gets "..." appended; the source is set after construction.
                    NewsArticle entry = new NewsArticle(length, 0, id, time, title, digest + "...",
                            false);
                    entry.source = source;
                    titleItems.addElement(entry);
                }
                scrollOffset = 0;
                headerHeight = 0;
                pendingState = 0;
                return;
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Opens only URLs longer than 5 characters, so null or an empty string opens nothing.
     */
    private void openMarketingPage(String url)
    {
        if (url != null && url.length() > 5)
        {
            openWebPage(this, url, "营销活动");
        }
    }

    /**
     * Stops the home menu block's socket thread; each opener calls this after showing its page, so
     * the menu's thread stops when another page comes up.
     */
    protected static void stopMenuSocket()
    {
        if (MainController.instance != null && MainController.instance.menuBlock != null)
        {
            MainController.instance.menuBlock.stopSocket();
        }
    }

    public static void openAbout()
    {
        CBlockAbout about = (CBlockAbout) inflateLayout(R.layout.cstock_about_new);
        about.parentBlock = MainController.instance.currentBlock;
        MainController.instance.showContent(about);
    }

    protected static void openDiagnose()
    {
        CBlockDiagnose diagnose = (CBlockDiagnose) inflateLayout(R.layout.cstock_diagnose);
        diagnose.parentBlock = MainController.instance.currentBlock;
        MainController.instance.showContent(diagnose);
    }

    /**
     * Writes the ints 207 and 0, the 8 bytes getFixedDataLength announces; an exception is
     * dropped.
     */
    public static void writeAckHeader(DataOutputStream out)
    {
        try
        {
            out.writeInt(207);
            out.writeInt(0);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Reads the ad image part of a reply: a version int, two skipped shorts, a length int and then
     * the image bytes. When the version differs from adVersion and the length is positive, the old
     * record is deleted and a new one saved in adImageTable; otherwise the image bytes are not
     * read here. Returns false on any exception.
     */
    public static boolean readAdImage(DataInputStream in)
    {
        LocalData data = null;
        try
        {
            int version = in.readInt();
            in.readShort();
            in.readShort();
            int length = in.readInt();

            if (adVersion != version && length > 0)
            {
                data = LocalData.create(CStock.currentInstance, "emstock.db", adImageTable);
                data.deleteRecord("adimgdata");
                byte[] buf = readBlock(in, length);

                new ByteWriter();

                // Record layout: key string, version, length, the offset of the image bytes, then
                // the image itself.
                ByteWriter out = new ByteWriter();
                out.writeString("adimgdata");
                out.writeInt(version);
                out.writeInt(length);
                // When toBytes returns all bytes written so far, this value is the offset at which
                // buf starts: those bytes plus the 4 of this int.
                out.writeInt(out.toBytes().length + 4);
                out.writeBytes(buf);

                out.stream.close();
                data.saveRecord("adimgdata", out.stream.toByteArray());
                data.close();
                data = null;
                out.release();
            }
        }
        catch (Exception ex)
        {
            if (data != null)
                data.close();
            return false;
        }
        finally
        {
            // Set in finally, so startTime moves even when reading fails; finishStartup measures
            // its 2.5 s from it.
            StockUtils.startTime = new Date().getTime();
        }
        return true;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8 KB and throws EOFException when the stream
     * ends first. The first buffer size is capped at 8192, so a large announced length is not
     * allocated at once. Example: length 20000 with full reads takes 8192, 8192 and 3616 bytes; a
     * length of 0 or less returns an empty array.
     */
    private static byte[] readBlock(DataInputStream in, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0)
        {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
                throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Only the custom edition gets a popup here; the other editions build theirs in showMenuPopup.
     * Touches outside dismiss it.
     */
    private void initPopup()
    {
        if (StockUtils.customEdition && popupWindow == null)
        {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
        }
    }

    /**
     * Writes MainController.mode, the mode handleServerPacket last read, as one int; an exception
     * is dropped.
     */
    public static void writeSession(DataOutputStream out)
    {
        try
        {
            out.writeInt(MainController.mode);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Builds the alert registration URL: server base plus a resource path, then the guid,
     * URL-encoded device id, model, platform, Android release and app version, plus fixed flags.
     * The version name stays "" when the package is not found.
     */
    private String buildRegisterUrl()
    {
        PackageManager pm = getContext().getPackageManager();
        String versionName = "";
        try
        {
            versionName = pm.getPackageInfo("com.zygj.stock", 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
        }

        String registerUrl = StockUtils.serverUrl
                + getResources().getString(R.string.sywg_zxg_alert_registerlertUrl);
        StringBuilder urlBuilder = new StringBuilder(registerUrl);
        urlBuilder.append("?guid=").append(StockUtils.priceText).append("&deviceId=")
                .append(URLEncoder.encode(StockUtils.userText))
                .append("&token=&deviceName=").append(URLEncoder.encode(Build.MODEL))
                .append("&deviceModel=").append(URLEncoder.encode(StockUtils.platform))
                .append("&deviceVersion=").append(URLEncoder.encode(Build.VERSION.RELEASE))
                .append("&version=").append(URLEncoder.encode(versionName))
                .append("&development=0&status=7&platform=10&pushMode=3");

        return urlBuilder.toString();
    }

    /**
     * Opens the system settings group under parent and stops the menu's thread.
     */
    public static void openSystemGroup(CBlock parent)
    {
        SwCBlockSystemGroup group = (SwCBlockSystemGroup) inflateLayout(R.layout.sw_cstock_system_group);
        group.parentBlock = parent;
        MainController.instance.showContent(group);
        stopMenuSocket();
    }

    /**
     * Writes 9 bytes: MainController.sequence (kept by readBlockList), pageSize as a byte and
     * userId.
     */
    public static void writeLayoutConfig(DataOutputStream out)
    {
        try
        {
            out.writeInt(MainController.sequence);
            out.writeByte((byte) pageSize);
            out.writeInt(userId);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Writes 10 fixed bytes (a zero short, adVersion, screen width and height as shorts), then the
     * encrypted guid or, without a guid, the device id; getHeaderLength gives this size, so both
     * must change together.
     */
    public static void writeClientInfo(DataOutputStream out)
    {
        try
        {
            out.writeShort(0);
            out.writeInt(adVersion);

            out.writeShort((short) StockUtils.getScreenWidth());
            out.writeShort((short) StockUtils.getScreenHeight());

            if (StockUtils.priceText != null && StockUtils.priceText.length() != 0)
                StockUtils.writeEncryptedString(out, StockUtils.priceText);
            else
                StockUtils.writeString(out, StockUtils.userText);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Opens the info page on the given tab with no parent block, selects the news tab and stops
     * the menu's thread.
     */
    public static void openInfo(int value)
    {
        CBlockInfo info = (CBlockInfo) inflateLayout(R.layout.cstock_info);
        info.parentBlock = null;
        MainController.instance.showContent(info);
        info.showTab(value);
        info.selectMenuItem((View) info.newsTab);
        stopMenuSocket();
    }

    /**
     * With a guid, queues a request for buildRegisterUrl and gives onStringRequestSuccess and
     * onStringRequestError on the block as callbacks by method name, so those names must stay as
     * they are. Without a guid nothing is sent.
     */
    protected static void registerAlert(CBlock block)
    {
        if (StockUtils.priceText != null && StockUtils.priceText.length() > 0)
        {
            String url = block.buildRegisterUrl();
            NetRequest request = new NetRequest();
            request.setUrl(url);
            request.setSuccessCallback(block, "onStringRequestSuccess");
            request.setErrorCallback(block, "onStringRequestError");
            RequestQueue.getInstance().add(request);
        }
    }

    /**
     * Same as inflateLayout: both build through MainController.createFrameBlock.
     */
    public static View inflateView(int id)
    {
        MainController controller = MainController.instance;
        return MainController.createFrameBlock(id);
    }

    /**
     * Ends start-up: holds the splash, makes sure the trade block exists, then picks the first
     * screen. After a login (isPortrait) any block but the menu goes home; a menu block with login
     * result 0 (apnId) builds its popup; with a non-zero result and no login block involved, the
     * login page is shown.
     */
    static void finishStartup(CBlock block)
    {
        // Keep the splash visible for at least 2.5 s after the ad image was handled
        long wait = StockUtils.startTime + 2500L - new Date().getTime();
        // Sleeps only when 300 ms or more remain, blocking the calling thread. Example: startTime
        // 1000 ms ago gives wait 1500 and a sleep; 2300 ms ago gives 200 and no sleep.
        if (wait >= 300L)
        {
            try
            {
                Thread.sleep(wait);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        // The trade block is built once here with startInit(false), so later openTradePage calls
        // reuse it.
        if (CTrade.instance == null)
        {
            MainController controller = MainController.instance;
            CTrade.instance = (CTrade) MainController.createFrameBlock(R.layout.ctrade_main);
            CTrade.instance.startInit(false);
        }
        if (StockUtils.isPortrait && !(block instanceof CBlockMenu))
        {
            if (StockUtils.customEdition)
            {
                // returnHome only calls showHome, so both branches lead home.
                block.returnHome();
            }
            else
            {
                block.showHome();
            }
        }
        else if (StockUtils.apnId == 0 && block instanceof CBlockMenu)
        {
            ((CBlockMenu) block).initPopup();
        }
        else if (StockUtils.apnId != 0 && !(block instanceof CBlockMenu)
                && !(block instanceof CBlockLogin)
                && !(MainController.instance.currentBlock instanceof CBlockLogin))
        {
            dismissBlockDialog();
            MainController.instance.showLoginPage();
        }
    }

    /**
     * Builds a block from a layout id through MainController.createFrameBlock; callers cast the
     * result to that layout's block class.
     */
    public static View inflateLayout(int blockId)
    {
        MainController controller = MainController.instance;
        return MainController.createFrameBlock(blockId);
    }

    public static void callPhone(String tel)
    {
        String url = "tel:" + tel;
        try
        {
            // ACTION_CALL dials without asking and needs the CALL_PHONE permission. Nothing
            // happens while CStock.currentInstance is null.
            Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(url));
            if (CStock.currentInstance != null)
                CStock.currentInstance.startActivity(it);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * openMarketingPage opens nothing for an empty URL, so a failed ad request shows no page.
     */
    private void onADRequestError()
    {
        openMarketingPage("");
    }

    /**
     * Reads the ad JSON: an optional updateTime goes to updateAdDate, then
     * area[0].data[0].imageUrl is opened as a marketing page. Bodies of 4 characters or fewer are
     * ignored, and a missing "area" throws, which opens nothing.
     */
    private void onADRequestSuccess(NetRequest request)
    {
        if (request == null)
            return;

        String adData = (String) request.getResult();
        if (adData != null && adData.length() > 4)
        {
            try
            {
                JSONObject jsonData = new JSONObject(adData);
                String updateTime = null;
                if (jsonData.has("updateTime"))
                    updateTime = jsonData.getString("updateTime");

                if (updateTime != null)
                {
                    updateAdDate(updateTime);
                }

                String imageUrl = null;
                JSONArray jsonArea = jsonData.getJSONArray("area");
                if (jsonArea != null && jsonArea.length() > 0)
                {
                    JSONObject jsonAreaItem = (JSONObject) jsonArea.get(0);

                    JSONArray jsonDataSet = null;
                    if (jsonAreaItem != null && jsonAreaItem.has("data"))
                        jsonDataSet = (JSONArray) jsonAreaItem.get("data");

                    if (jsonDataSet != null && jsonDataSet.length() > 0)
                    {
                        JSONObject jsonDataItem = (JSONObject) jsonDataSet.get(0);
                        if (jsonDataItem.has("imageUrl"))
                            imageUrl = jsonDataItem.getString("imageUrl");
                    }
                }

                // A missing URL or one under 5 characters falls back to the last stored ad URL,
                // which openMarketingPage still checks for length.
                openMarketingPage(imageUrl == null || imageUrl.length() < 5 ? readLastAdUrl()
                        : imageUrl);
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Retries while the request allows it: sleeps 500 ms on the calling thread, counts the retry
     * and queues the same request again. Once canRetry is false the count is reset to 0 and
     * nothing more is sent.
     */
    private void onStringRequestError(NetRequest request)
    {
        if (request != null && request.canRetry())
        {
            try
            {
                Thread.sleep(500L);
            }
            catch (InterruptedException e1)
            {
            }

            request.setRetryCount(request.getRetryCount() + 1);
            RequestQueue.getInstance().add(request);
        }
        else if (request != null)
        {
            request.setRetryCount(0);
        }
    }

    public final CacheManager getRequestHandler()
    {
        return requestHandler;
    }

    /**
     * Simple class name; onStart registers it with AppContext as the current block.
     */
    public String getBlockName()
    {
        return getClass().getSimpleName();
    }

    /**
     * A click on the logo acts as back through CBlockBackClickListener.
     */
    protected final void bindLogo()
    {
        logoText = (TextView) findView(R.id.title_logo);
        if (logoText != null)
        {
            logoText.setOnClickListener(new CBlockBackClickListener(this));
        }
    }

    protected final void bindMenuBar()
    {
        menuBar = (CMenuBar) findView(R.id.c_menubar);
        if (menuBar != null)
        {
            menuBar.setBackgroundDrawable(loadTiledDrawable(R.drawable.mbar));
        }
    }

    /**
     * Returning true turns the share button into a refresh button (see initViews).
     */
    protected boolean hasRefreshButton()
    {
        return false;
    }

    /**
     * True in debug mode; otherwise only when the controller exists, the current block is not the
     * welcome block and no menu bar is bound yet, since && binds before ||.
     */
    protected boolean needsMenuBar()
    {
        return MainController.instance != null
                && !(MainController.instance.currentBlock instanceof CBlockWelcome)
                && menuBar == null || StockUtils.debugMode;
    }

    protected void initTitleBar()
    {
        if (titleBar != null)
        {
            titleBar.setLayout(R.layout.cstock_title);
            setTitleBackground(titleBar);
        }
    }

    /**
     * A CBlockAddZXG may hand the about dialog to processUpdate as a task; when that returns
     * false, and for every other block, the about dialog shows now.
     */
    protected void handleBack()
    {
        if (!(this instanceof CBlockAddZXG) || !processUpdate(new ShowAboutRunnable(this)))
        {
            showAboutDialog();
        }
    }

    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and shows the stock search dialog once; while inputDialog is set, calls do nothing.
     * Its box goes to dialogInputBox for key routing, the last search text is prefilled with the
     * caret at its end, and the window sits at the bottom of the screen.
     */
    protected final void showSearchDialog()
    {
        if (inputDialog == null)
        {
            ymEditBox editBox = ymEditBox.create(getContext(), searchMode, true);
            dialogInputBox = editBox;
            EditText edit = editBox.getEditText();

            if (searchText != null && searchText.length() > 0)
            {
                // A text containing "true" is not prefilled.
                if (searchText.contains("true"))
                    edit.setText("");
                else
                    edit.setText(searchText);
            }

            inputDialog = new AlertDialog.Builder(CStock.currentInstance).setTitle("个股查询").setView(editBox)
                    .setCancelable(true).create();

            edit.setOnKeyListener(new SearchKeyListener(this));
            edit.requestFocus();
            edit.setSelection(edit.getText().length());
            edit.addTextChangedListener(new CBlockInputWatcher(this, editBox));
            editBox.setConfirmListener(new CBlockSearchConfirmClickListener(this, edit));

            inputDialog.setOnDismissListener(new BlockDismissListener2(this));
            inputDialog.show();

            WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
            // Width is 99% of a screen wider than 480 px, else the full width; height is 1.4 ×
            // width. Example: a 720 px screen gives 712 × 996.
            if (StockUtils.getScreenWidth() > 480)
            {
                lp.width = (int) (StockUtils.getScreenWidth() * 0.99);
            }
            else
            {
                lp.width = StockUtils.getScreenWidth();
            }
            lp.height = (int) (lp.width * 1.4);
            lp.gravity = Gravity.BOTTOM;
            inputDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the about dialog with build info and, unless deviceModelId is 553, a linkified URL;
     * the help listener is set after show, once the alert exists to be passed to it.
     */
    public final void showAboutDialog()
    {
        View aboutView = LayoutInflater.from(CStock.currentInstance).inflate(R.layout.cstock_about, null);

        ((TextView) aboutView.findViewById(R.id.e_aboutbuild)).setText(StockUtils.buildInfo);

        TextView eAbouturl = (TextView) aboutView.findViewById(R.id.e_aboutrul);
        TextView eAboutTel = (TextView) aboutView.findViewById(R.id.e_abouttel);

        if (eAbouturl != null && StockUtils.deviceModelId != 553)
        {
            String strUrl = getResources().getString(R.string.about_url);

            eAbouturl.setLinksClickable(true);
            eAbouturl.setAutoLinkMask(Linkify.ALL);
            eAbouturl.setText(strUrl);

            if (StockUtils.platform.equals("A300"))
            {
                eAbouturl.setLinkTextColor(Color.BLACK);
                eAboutTel.setLinkTextColor(Color.BLACK);
            }
        }

        AlertDialog alert = new AlertDialog.Builder(CStock.currentInstance).setTitle("关于本软件")
                .setView(aboutView).setPositiveButton("确定", new CBlockOkClickListener(this)).create();
        alert.show();

        ((TextView) aboutView.findViewById(R.id.e_btnhelp))
                .setOnClickListener(new AboutHelpClickListener(this, alert));
    }

    /**
     * Version name of this package, or "" when the package manager or package info is missing.
     */
    protected final String getAppVersion()
    {
        String version = "";
        PackageManager pm = getContext().getPackageManager();

        if (pm != null)
        {
            try
            {
                PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                if (pi != null)
                    version = "" + pi.versionName;
            }
            catch (PackageManager.NameNotFoundException ex)
            {
                ex.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Reads the raw license resource in one read sized by available(), decodes it as GB2312 and
     * removes carriage returns; an unsupported charset gives "".
     */
    protected final String readLicenseText()
    {
        InputStream is = getResources().openRawResource(R.raw.rjsm);
        byte[] buffer = null;
        try
        {
            buffer = new byte[is.available()];
            is.read(buffer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        String licenseText;
        try
        {
            licenseText = new String(buffer, "gb2312");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            licenseText = "";
        }

        return licenseText.replace("\r", "");
    }

    public final int getMenuIndex()
    {
        return menuIndex;
    }

    public final int getPageId()
    {
        return pageId;
    }

    public void loadContent()
    {
    }

    protected final void scheduleRetry()
    {
        // Runs BlockDismissRunnable once, 15 s after the call. Each call schedules its own run.
        new Handler().postDelayed(new BlockDismissRunnable(this), 15000L);
    }

    /**
     * Records this block as current in AppContext before starting its network work.
     */
    public void onStart()
    {
        AppContext.getInstance().setCurrentBlock(getBlockName());
        startNetwork();
    }

    /**
     * dismissProgressAndClear sets progressDialog to null first, so each call builds a new spinner
     * that back and outside touches cannot cancel; keys go to ProgressKeyListener.
     */
    protected void initProgress()
    {
        dismissProgressAndClear();
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressKeyListener = new ProgressKeyListener(this);
            progressDialog.setOnKeyListener(progressKeyListener);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
    }

    /**
     * A list that fills the width on the app background; a cache color hint of 0 keeps that
     * background while scrolling, and the fading edge is off.
     */
    protected final ListView createListView()
    {
        ListView listView = new ListView(getContext());
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.setBackgroundColor(StockUtils.backgroundColor);
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);

        return listView;
    }

    /**
     * Same settings as createListView, for a pull-to-refresh list.
     */
    protected final PullToRefreshListView createPullListView()
    {
        PullToRefreshListView listView = new PullToRefreshListView(getContext());
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.setBackgroundColor(StockUtils.backgroundColor);
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);

        return listView;
    }

    /**
     * Sends this block's request now: a fresh SocketIOThread is started for it even when the block
     * has no request type of its own (connectPending). True when a thread was started.
     */
    public boolean requestData()
    {
        connectPending = true;
        startSocket();
        return socketThread != null && !connectPending;
    }

    /** True when the block sends a request of its own; a block without one only acknowledges. */
    public boolean hasRequest()
    {
        return getRequestType() != 0;
    }

    /** Called by a thread of a stopAfterResponse block once the reply has been read. */
    public void onResponseHandled()
    {
        socketStopped = true;
        if (handler != null)
            handler.post(new BlockDismissRunnable(this));
    }

    /** The block title, shown again whenever the block comes back on screen. */
    public void onRefresh()
    {
        setTitleText(title);
    }

    /** True while the block sits in its page frame and can be shown as it is. */
    public boolean isReady()
    {
        return contentFrame != null && getParent() != null;
    }

    /** Requests the block's data again. */
    public void onReload()
    {
        stopped = false;
        startNetwork();
    }

    /** Rebuilds the title after the activity comes back. */
    public void onResumeState()
    {
        initTitleBar();
        bindMsgButton(titleBar);
        onRefresh();
    }

    /** Binds the block's views to its data and listeners; the base lays the block out again. */
    protected void bindViews()
    {
        requestLayout();
        invalidate();
    }

    /** Builds the subtitle bar under the title; true when it shows (the base builds none). */
    protected boolean isRefreshable()
    {
        return subTitleBar != null && subTitleBar.getVisibility() == View.VISIBLE;
    }

    /** Forgets the data the block shows, so the next reply fills it afresh. */
    protected void clearData()
    {
        dataLoaded = false;
        invalidate();
    }

    /** Clears the request state so the next request starts afresh. */
    protected void resetState()
    {
        finished = false;
        dataLoaded = false;
    }

    /** The block was switched to another stock: the old data goes; true when it will request anew. */
    public boolean onSwitchEnd()
    {
        clearData();
        resetState();
        return !stopped;
    }

    /** Closes the popup menu if it shows. */
    public void hidePopups()
    {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /** The frame's menu bar, also before initMenuBar binds it. */
    public CMenuBar getMenuBar()
    {
        return menuBar != null ? menuBar : (CMenuBar) findView(R.id.c_menubar);
    }

    /** A page of a pager is switched on screen (true) or off it (false). */
    public void onPageSwitched(boolean visible)
    {
        if (visible)
        {
            onShow();
            startNetwork();
        }
        else
        {
            // A hidden page stays stopped, so a later startNetwork shows no spinner for it.
            stopped = true;
            stopSocket();
        }
    }

    /**
     * Builds the menu tabs and returns true in every case. With no bar even after binding, no tabs
     * are built; with a bar already bound, its items are cleared and the tab fields nulled so all
     * six are made again. Tabs are added in the order selectTab indexes (home 0, market 1, watch
     * 2, trade 3, news 4, more 5), and the numbers given to MenuTabClickListener match those
     * positions.
     */
    protected boolean initMenuBar()
    {
        if (menuBar == null)
        {
            bindMenuBar();
            if (menuBar == null)
                return true;
        }
        else
        {
            homeTab = null;
            addWatchTab = null;
            extraTab = null;
            watchTab = null;
            marketTab = null;
            moreTab = null;
            newsTab = null;
            tradeTab = null;
            financeTab = null;
            menuBar.clearItems();
        }

        if (homeTab == null)
        {
            // Portrait and landscape use different icon sets.
            homeTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_home : R.drawable.menubar_home17, "首页");
            homeTab.setOnClickListener(new MenuTabClickListener(this, 0));
        }
        if (marketTab == null)
        {
            marketTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_shichang : R.drawable.menubar_shichang17, "市场");
            // The market tab uses BlockResetClickListener rather than a numbered tab listener.
            marketTab.setOnClickListener(new BlockResetClickListener(this));
        }
        if (watchTab == null)
        {
            watchTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_zixuan : R.drawable.menubar_zixuan17, "自选");
            watchTab.setOnClickListener(new MenuTabClickListener(this, 2));
        }
        if (tradeTab == null)
        {
            tradeTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_jiaoyi : R.drawable.menubar_jiaoyi17, "交易");
            tradeTab.setOnClickListener(new MenuTabClickListener(this, 3));
        }
        if (newsTab == null)
        {
            newsTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_zixun : R.drawable.menubar_zixun17, "资讯");
            newsTab.setOnClickListener(new MenuTabClickListener(this, 4));
        }
        if (moreTab == null)
        {
            moreTab = addMenuItem(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.menubar_more : R.drawable.menubar_more17, "更多");
            moreTab.setOnClickListener(new MenuTabClickListener(this, 5));
        }
        return true;
    }

    public final void openFinancial()
    {
        openFinancialPage();
    }

    /**
     * Opens the finance web page with no parent, posting "fundno" and "certno" as Base64 of the
     * trade account and ID card number, null values becoming ""; getBytes uses the platform
     * charset.
     */
    public final void openFinancialPage()
    {
        new TradeEntry(getStock());
        String account = TradeEntry.getAccount();
        String cardno = TradeEntry.getIdentityCard();

        byte[] accountData = (account == null ? "" : account).getBytes();
        byte[] cardnoData = (cardno == null ? "" : cardno).getBytes();

        String params = "fundno=" + Base64Utils.encode(accountData) + "&certno="
                + Base64Utils.encode(cardnoData);

        String accountInfo = "financial : " + params;

        CBlock launchNowPage = openWebPageWithTitle((CBlock) null, UrlConfig.financeUrl, params,
                UrlConfig.financeTitle);

        // The page gets its toolbar and web settings after it has been shown.
        if (launchNowPage instanceof SWWebViewPage)
        {
            ((CBlockBaseWebPage) launchNowPage).initToolbar();
            ((CBlockBaseWebPage) launchNowPage).configureWebSettings();
        }
        launchNowPage.selectMenuItem((View) launchNowPage.financeTab);
    }

    /**
     * Shows a one-button dialog whose listener is told not to finish the block.
     */
    public AlertDialog showDialog(String title, String message, String button)
    {
        return showDialogOptional(title, message, button, false);
    }

    /**
     * Not cancelable; the positive button runs CBlockRegisterClickListener and the negative one
     * cancels.
     */
    public final AlertDialog showConfirmDialog(String title, String message,
            String positiveText, String negativeText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(positiveText, new CBlockRegisterClickListener(this))
                .setNegativeButton(negativeText, new CBlockCancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * A one-button, non-cancelable dialog; finish is handed to the button's listener.
     */
    public AlertDialog showDialogOptional(String title, String message, String button,
            boolean finish)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(button, new CBlockConfirmClickListener(this, finish));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Adds one tab to the menu bar and returns its layout, or null without a bar. Text-only tabs
     * (useIconMenu false) get a 19 sp caption with vertical padding 3, 5 or 8 by screen class;
     * icon tabs get the drawable above a 13 sp caption. Every tab has weight 1, so tabs share the
     * bar equally.
     */
    protected final RelativeLayout addMenuItem(int id, String caption)
    {
        RelativeLayout itemLayout;
        if (!getStock().useIconMenu())
        {
            if (this.menuBar == null)
            {
                itemLayout = null;
            }
            else
            {
                LinearLayout.LayoutParams lp;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
                }
                else
                {
                    lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
                }
                lp.weight = 1.0F;
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.d2);
                lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.d2);
                lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.d2);

                itemLayout = new RelativeLayout(getContext(), null, R.attr.menubar_style);
                itemLayout.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);

                Activity activity;
                if (getContext() instanceof Activity)
                {
                    activity = (Activity) getContext();
                }
                else
                {
                    activity = null;
                }

                TextView textView;
                if (activity != null)
                {
                    textView = (TextView) activity.getLayoutInflater().inflate(R.layout.menutext, null);
                }
                else
                {
                    textView = new TextView(getContext());
                }

                if (getStock().isSmallScreen())
                {
                    textView.setPadding(0, 3, 0, 3);
                }
                else if (getStock().isStandardScreen())
                {
                    textView.setPadding(0, 5, 0, 5);
                }
                else
                {
                    textView.setPadding(0, 8, 0, 8);
                }
                textView.setText(caption);
                textView.setTextSize(19.0F);
                textView.setLayoutParams(lp2);
                itemLayout.addView(textView);
                this.menuBar.addItem(itemLayout);
            }
        }
        else if (this.menuBar == null)
        {
            itemLayout = null;
        }
        else
        {
            CMenuBar bar = this.menuBar;
            Context context = getContext();
            itemLayout = new RelativeLayout(context, null, R.attr.menubar_style);

            LinearLayout.LayoutParams lp;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
            }
            else
            {
                lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
            }
            lp.weight = 1.0F;
            lp.gravity = Gravity.CENTER;
            lp.leftMargin = 1;
            lp.topMargin = 3;
            lp.rightMargin = 1;
            lp.bottomMargin = 3;
            itemLayout.setLayoutParams(lp);

            ImageView imageView = new ImageView(context);
            itemLayout.addView(imageView);
            // The drawable id doubles as the icon's view id so the caption can be placed BELOW it.
            imageView.setId(id);
            imageView.setImageResource(id);
            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.topMargin = 6;
            iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(iconLayoutParams);

            Activity activity;
            if (context instanceof Activity)
            {
                activity = (Activity) context;
            }
            else
            {
                activity = null;
            }

            TextView textView;
            if (activity != null)
            {
                textView = (TextView) activity.getLayoutInflater().inflate(R.layout.menutext, null);
            }
            else
            {
                textView = new TextView(getContext());
            }

            itemLayout.addView(textView);
            textView.setText(caption);
            textView.setTextSize(13.0F);
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
            textView.setLayoutParams(textLayoutParams);
            bar.addItem(itemLayout);
        }
        return itemLayout;
    }

    /**
     * A subtitle cell with 2 px side padding and the given vertical padding and style.
     */
    protected final TextView createSubTitleText(String text, int topPadding, int bottomPadding,
            int style)
    {
        int color = StockUtils.defaultColor;
        return createTextView(text, 2, topPadding, 2, bottomPadding, style);
    }

    protected final TextView createTextView(String text, int left, int top, int right,
            int bottom, int style)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = 0;
        params.leftMargin = 1;
        params.rightMargin = 1;
        params.bottomMargin = 0;
        TextView view;
        if (style > 0 && !"自选管理".equals(text))
        {
            view = new TextView(getContext(), null, style);
        }
        else
        {
            view = new TextView(getContext());
        }
        if ("自选管理".equals(text))
        {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.zxgl), null);
            params.weight = 0.6F;
        }
        else
        {
            view.setText(text);
            params.weight = 1.0F;
        }
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15.0F);
        view.setMaxLines(1);
        view.setPadding(left, top, right, bottom);
        return view;
    }

    public void startNetwork()
    {
        // Nothing starts until SocketIOThread.ready is set, which readAuxResponse does. The
        // spinner appears only for a block that is not stopped and has a loading text.
        if (SocketIOThread.ready)
        {
            // onShowBlock runs even for a stopped block; startSocket then decides whether a thread
            // starts.
            onShowBlock();

            if (!stopped)
            {
                if (progressDialog == null)
                    initProgress();
                if (loadingText != null && progressDialog != null)
                {
                    progressDialog.setMessage(loadingText);
                    progressDialog.show();
                    ProgressDialog dialog = progressDialog;
                    scheduleRetry();
                }
            }
        }
    }

    /**
     * Back closes the search dialog if it shows; any other key opens the dialog when none exists
     * and feeds the key to the page's input box, or else to the dialog's box.
     */
    public final void onKeyInput(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (inputDialog != null && inputDialog.isShowing())
            {
                inputDialog.dismiss();
                inputDialog = null;
            }
        }
        else
        {
            if (inputDialog == null)
                showSearchDialog();

            if (inputBox != null)
                handleKeyInput(inputBox, keyCode, event);
            else
                handleKeyInput(dialogInputBox, keyCode, event);
        }
    }

    private Handler delayHandler;
    private Runnable delayedDismiss;

    /**
     * Posts BlockDismissRunnable after delay ms on a new Handler; only the last task is
     * remembered, so removePostedTask can cancel only that one.
     */
    protected final void postDelayedProgress(long delay)
    {
        delayHandler = new Handler();
        delayHandler.postDelayed(delayedDismiss = new BlockDismissRunnable(this), delay);
    }

    /** Drops the dismiss that postDelayedProgress posted last, if it has not run yet. */
    protected final void removePostedTask()
    {
        if (delayHandler != null)
            delayHandler.removeCallbacks(delayedDismiss);
    }

    protected void onDrawExtra(Canvas canvas)
    {
    }

    /**
     * Converts textSize as sp with the context's display metrics (system metrics without a
     * context) and sets it only when it differs. Example: 13 at a scaled density of 2 gives 26 px.
     */
    public final void setTextSizeDp(Paint textPaint, float textSize)
    {
        Context mContext = getContext();
        float xsp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                (mContext == null ? Resources.getSystem() : mContext.getResources())
                        .getDisplayMetrics());
        if (xsp != textPaint.getTextSize())
            textPaint.setTextSize(xsp);
    }

    /**
     * Marks the child equal to item selected and the others not, recording its index in
     * selectedTab; an item not in the bar clears every selection and leaves selectedTab as it was.
     */
    public final void selectMenuItem(View item)
    {
        if (menuBar != null && item != null)
        {
            for (int i = 0; i < menuBar.getChildCount(); ++i)
            {
                View view = menuBar.getChildAt(i);
                if (view.equals(item))
                {
                    view.setSelected(true);
                    selectedTab = i;
                }
                else
                {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * Shows an input box of type 0 for the field, with input type 6.
     */
    public final void bindInput(EditText edit)
    {
        showInputBox(edit, 0, 6);
    }

    /**
     * The system input is turned off for the field, and a touch shows the app's box through
     * CBlockTouchFocusListener.
     */
    protected final void bindInputWithTouch(EditText edit, int editBoxType)
    {
        disableInput(edit);
        edit.setOnTouchListener(new CBlockTouchFocusListener(this, edit, editBoxType));
    }

    /**
     * Replaces any input box with a new one bound to editText and adds it to the page frame: above
     * the menu bar in portrait, left of it at the bottom in landscape. removeInputBox clears
     * inputBox first, so a new box is built on each call.
     */
    public void showInputBox(EditText editText, int editBoxType, int boxInputType)
    {
        removeInputBox();

        if (inputBox == null)
        {
            inputBox = ymEditBox.create(getContext(), editBoxType, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                lp.addRule(RelativeLayout.ABOVE, R.id.c_menubar);
            }
            else
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
                lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
            }
            inputBox.setLayoutParams(lp);
            inputBox.setOnKeyListener(new CBlockKeyEventDispatcher(this));
            inputBox.setConfirmListener(new InputBoxConfirmListener(this));
        }

        if (inputBox != null)
            inputBox.bindEditText(editText, boxInputType);

        contentFrame.addView(inputBox);
    }

    public final void setRequestHandler(CacheManager handler)
    {
        this.requestHandler = handler;
    }

    protected final void setTitleBackground(CTitleBar bar)
    {
        if (bar != null)
        {
            bar.setBackgroundDrawable(loadTiledDrawable(R.drawable.titlebar));
        }
    }

    public void onDataState(DataHeader state)
    {
    }

    /**
     * Opens the picture group's tab 2 only when the data is ready, pictureMode is 2 and the third
     * tab name is that caption; otherwise tab 0.
     */
    public final void setupPager(CBlockPager pager)
    {
        CBlockPiccurGroup pictureCurGroup = (CBlockPiccurGroup) pager
                .findViewById(R.id.c_blockpiccurgroup);

        if (pictureCurGroup != null)
        {
            pictureCurGroup.showTab(!isDataReady() || StockUtils.pictureMode != 2
                    || pictureCurGroup.tabNames == null
                    || !pictureCurGroup.tabNames[2].equals("资金") ? 0 : 2);
        }
    }

    public void writeState(DataOutputStream out)
    {
    }

    /**
     * Shows a server alert with the title and text, carriage returns removed, in the alert colors.
     * A showing alert is dismissed and forgotten first, so a new dialog is built each time; a type
     * above 0 labels the button to open the stock, and the listener receives the type.
     */
    public final void showAlert(String title, String msgText, int type)
    {
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        ViewGroup parent = (ViewGroup) LayoutInflater.from(CStock.currentInstance).inflate(
                R.layout.cstock_alert, null);

        TextView msg = (TextView) parent.findViewById(R.id.e_bengbeng);
        if (msg != null)
        {
            msg.setTextColor(StockUtils.alertTextColor);
            msg.setText(msgText.replace("\r", ""));
        }

        TextView titleView = (TextView) parent.findViewById(R.id.e_bbtitle);
        if (titleView != null)
        {
            titleView.setTextColor(StockUtils.alertTitleColor);
            titleView.setText(title.replace("\r", ""));
            titleView.setTextSize(19.0F);
        }

        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        else
        {
            alertDialog = new AlertDialog.Builder(CStock.currentInstance).setView(parent)
                    .setPositiveButton(type > 0 ? "查看个股" : "关闭",
                            new CBlockLevelClickListener(this, type)).create();
            alertDialog.show();
        }
    }

    public final void wrapText(String text, Vector list)
    {
        wrapTextWidth(text, list, viewWidth);
    }

    /**
     * Splits text into lines no wider than width - 2 px and appends them to list. CR and LF end a
     * line and empty lines are dropped; once a line has blockLength + 1 characters it is measured
     * on each new character and broken just before the one that makes it too wide.
     */
    public final void wrapTextWidth(String text, Vector list, float width)
    {
        if (text == null || text.length() == 0)
            return;

        float blockWidth = width - 2.0F;
        // Estimated number of characters per line from the width of one wide character
        int blockLength = (int) (blockWidth / (paint.measureText("示例券商公司") / 3.0F));

        char[] chars = text.toCharArray();
        int strLen = chars.length;
        int startPos = -1;

        for (int i = 0; i < strLen; ++i)
        {
            if (chars[i] != '\r' && chars[i] != '\n')
            {
                if (startPos < 0)
                    startPos = i;

                // Example: if each wide glyph is 13 px, the sample measures 78, so width 320 gives
                // blockLength = 318 / 26 = 12; lines are measured from 13 characters on and break
                // after 24, since 25 glyphs take 325 px.
                if (i - startPos >= blockLength || i == strLen - 1)
                {
                    String tempText = new String(chars, startPos, i - startPos + 1);
                    if (paint.measureText(tempText) > blockWidth)
                    {
                        list.addElement(new String(chars, startPos, i - startPos));
                        startPos = i;
                    }

                    // The last character flushes whatever remains, including a piece just started
                    // by a break.
                    if (i == strLen - 1)
                    {
                        list.addElement(new String(chars, startPos, i - startPos + 1));
                    }
                }
            }
            else if (startPos >= 0 && i > startPos)
            {
                list.addElement(new String(chars, startPos, i - startPos));
                startPos = -1;
            }
        }
    }

    /**
     * Hook for ACTION_DOWN: a subclass returns true when it used the touch.
     */
    protected boolean isTouchHandled(float x, float y)
    {
        return false;
    }

    /**
     * Shows the dialog for a server message and returns true, except when the message has no
     * button labels. Before CStock is initialized nothing shows. Type 2 is a login notice and 102
     * the update prompt; other types take labels and listeners from count, read as a push type.
     */
    public boolean handleServerMessage(int msgType, String message, short count, String pushUrl)
    {
        if (!CStock.initialized)
            return true;

        if (msgType == 2)
        {
            LoginOkListener listener = new LoginOkListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(message).setTitle("用户登录").setCancelable(true)
                    .setPositiveButton("确定", listener);
            builder.create().show();
        }
        else if (msgType == 102)
        {
            if (StockUtils.hasUpdate)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                // A normal update offers upgrade or later; a forced one offers only upgrade and
                // cannot be cancelled.
                if (!StockUtils.forceUpdate)
                {
                    builder.setTitle("更新提示").setMessage(message)
                            .setPositiveButton("升级", new UpgradeListener(this))
                            .setNegativeButton("以后再说", new CBlockDismissClickListener(this));
                }
                else
                {
                    builder.setTitle("更新提示").setMessage(message)
                            .setNegativeButton("升级", new UpgradeListener(this));
                    builder.setCancelable(false);
                }
                builder.create().show();
            }
            else
            {
                showDialogOptional("提示", "您的版本已经是最新版本。", "确定", false);
            }
        }
        else
        {
            String[] buttons = buttonLabels(count);
            DialogInterface.OnClickListener[] listener = buttonListeners(count, pushUrl);

            // For message types 1 and 3, a two-button notice gets CBlockRegisterClickListener on its first
            // button in place of the one chosen by push type.
            if ((msgType == 1 || msgType == 3) && listener.length > 1)
            {
                listener[0] = new CBlockRegisterClickListener(this);
            }

            // 208 replaces the labels and, with two listeners, the second opens the password
            // query; 207 keeps the push-type ones. Example: 208 with push type 7 has one listener,
            // so only the first label shows.
            if (msgType == 208 || msgType == 207)
            {
                if (msgType == 208)
                {
                    buttons = new String[] { "查询密码", "跳过" };
                }

                if (listener.length > 1 && msgType == 208)
                {
                    listener[1] = new QueryPasswordListener(this);
                }
            }

            // Push types without labels (outside -1 to 5) end here with false, unless the type is
            // 208.
            if (buttons == null || listener == null)
                return false;

            // The register prompt of push types 1 and -1 shows four times by this counter: counts
            // 0 to 3 show it and raise the count, and from 4 on true is returned without showing.
            if (buttons[0].equals("马上注册"))
            {
                if (StockUtils.registerPromptCount > 3)
                    return true;
                StockUtils.registerPromptCount++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            ViewGroup parent = (ViewGroup) ((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.format_textview, null);
            // The purchase prompt of push type 3 fills the screen with 10 px padding.
            if (buttons[0].equals("马上购买"))
            {
                parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                parent.setMinimumHeight(StockUtils.getScreenHeight());
                parent.setMinimumWidth(StockUtils.getScreenWidth());
                parent.setPadding(10, 10, 10, 10);
            }
            FormatTextView formattextview = (FormatTextView) parent
                    .findViewById(R.id.format_textview);
            formattextview.setFormattedText("　　" + message);
            formattextview.setTextSize(StockUtils.fontSize);
            builder.setView(parent).setTitle("温馨提示").setCancelable(true)
                    .setPositiveButton(buttons[0], listener[0]);

            if (buttons.length == 2 && listener.length == 2)
                builder.setNegativeButton(buttons[1], listener[1]);

            AlertDialog alert = builder.create();
            alert.setOnDismissListener(new BlockDismissListener(this));
            // Model 631 builds the dialog but does not show it.
            if (StockUtils.deviceModelId != 631)
                alert.show();
        }
        return true;
    }

    /**
     * With a guid and non-zero flags, hands item and action to a CBlockAddZXG operation that
     * submits it; otherwise nothing happens. Returns true in both cases.
     */
    protected final boolean addZxgItem(MessageItem item, short action)
    {
        if (StockUtils.priceText != null && StockUtils.flags != 0)
        {
            CBlockAddZXG addBlock = new CBlockAddZXG(getContext());
            addBlock.startOperation(this, action, item, true);
            addBlock.submit();
        }
        return true;
    }

    /**
     * Changes the watch list kept on the device when there is no guid: action 1 adds a code not
     * yet listed, action 2 removes a listed one. Returns false only for code 0. The home grid is
     * updated and the block cache cleared; with showDialog the change is confirmed, saved as
     * "ZXGNAME" and the widget refreshed. With a guid nothing changes and true is returned.
     */
    protected final boolean updateZxgList(MessageItem item, short action, boolean showDialog)
    {
        boolean result = true;
        int code = item.id;
        String name = item.text;
        String type = item.subText;

        if (code == 0)
        {
            result = false;
        }
        else if (StockUtils.priceText == null || StockUtils.priceText.length() == 0)
        {
            Integer codeInt = new Integer(code);
            int indexInWatchList = StockUtils.indexOfItemById(StockUtils.indexNameList,
                    codeInt.intValue());

            // Example: adding a code already listed, or removing one not listed, changes nothing
            // but still clears the cache.
            if (indexInWatchList < 0 && action == 1)
            {
                MessageItem resultItem = new MessageItem(codeInt.intValue(), name, type);
                StockUtils.indexNameList.addElement(resultItem);
                if (MainController.instance.menuBlock != null
                        && MainController.instance.menuBlock.blockGrid != null)
                {
                    MainController.instance.menuBlock.blockGrid.updateViews();
                    MainController.instance.menuBlock.blockGrid.refreshData();
                }

                if ((StockUtils.priceText == null || StockUtils.priceText.length() == 0) && showDialog)
                    showMessageDialog("添加自选成功", "确定");

                if (showDialog)
                {
                    CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
                    refreshWidget();
                }
            }
            else if (indexInWatchList >= 0 && action == 2)
            {
                StockUtils.indexNameList.removeElementAt(indexInWatchList);

                if (MainController.instance.menuBlock != null
                        && MainController.instance.menuBlock.blockGrid != null)
                {
                    MainController.instance.menuBlock.blockGrid.updateViews();
                    MainController.instance.menuBlock.blockGrid.refreshData();
                }

                if ((StockUtils.priceText == null || StockUtils.priceText.length() == 0) && showDialog)
                    showMessageDialog("删除自选成功", "确定");

                if (showDialog)
                {
                    CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
                    refreshWidget();
                }
            }

            clearBlockCache();
        }
        return result;
    }

    /**
     * Takes over the state of the block this one replaces: a showing pending dialog, the selected
     * tab, title, parent and data header, and moves an open search dialog across with its mode.
     * Returns false only for null.
     */
    public boolean copyFrom(CBlock block)
    {
        if (block == null)
            return false;

        if (block.pendingDialog != null && block.pendingDialog.isShowing())
        {
            pendingDialog = block.pendingDialog;
        }
        selectTab(block.selectedTab);
        title = block.title;
        parentBlock = block.parentBlock;
        // Both blocks then hold the same DataHeader, and the reset in onDataLoaded acts on it for
        // both.
        onDataLoaded(block.dataState);
        if (block.inputDialog != null)
        {
            if (block.dialogInputBox != null)
            {
                searchMode = block.dialogInputBox.getMode();
            }
            block.inputDialog.dismiss();
            block.inputDialog = null;
            showSearchDialog();
        }
        if (this instanceof CBlockLogin)
        {
            confirmText = "登录";
        }
        return true;
    }

    public boolean readData(DataInputStream in, SocketIOThread thread)
    {
        return true;
    }

    /**
     * Returns false, so handleBack and the back key act at once; a subclass returns true when it
     * takes the task.
     */
    protected boolean processUpdate(Runnable runTask)
    {
        return false;
    }

    /**
     * Listeners by push type, paired by index with buttonLabels: 0 one no-op; 1 and -1 register
     * and dismiss; 2 recommend and dismiss; 3 to 5 open the service at pushUrl and dismiss; any
     * other type one dismiss listener.
     */
    public final DialogInterface.OnClickListener[] buttonListeners(short pushType,
            String pushUrl)
    {
        DialogInterface.OnClickListener[] button;

        if (pushType == 0)
        {
            button = new DialogInterface.OnClickListener[] { new CBlockNoopClickListener(this) };
        }
        else if (pushType == 1 || pushType == -1)
        {
            button = new DialogInterface.OnClickListener[] {
                    new RegisterNowListener(this, pushUrl), new CBlockDismissClickListener(this) };
        }
        else if (pushType == 2)
        {
            button = new DialogInterface.OnClickListener[] { new CBlockRecommendClickListener(this),
                    new CBlockDismissClickListener(this) };
        }
        else if (pushType == 3 || pushType == 4 || pushType == 5)
        {
            button = new DialogInterface.OnClickListener[2];
            button[1] = new CBlockDismissClickListener(this);
            button[0] = new ServiceOpenListener(this, pushUrl);
        }
        else
        {
            button = new DialogInterface.OnClickListener[] { new CBlockDismissDialogListener(this) };
        }
        return button;
    }

    /**
     * Labels by push type, matching buttonListeners; null for types outside -1 to 5. Push type 4
     * also sets confirmText and cancelText to its two labels.
     */
    public final String[] buttonLabels(short pushType)
    {
        String[] buttons = null;
        if (pushType == 0)
        {
            buttons = new String[] { "关闭" };
        }
        else if (pushType == 1 || pushType == -1)
        {
            buttons = new String[] { "马上注册", "跳过" };
        }
        else if (pushType == 2)
        {
            buttons = new String[] { "推荐", "跳过" };
        }
        else if (pushType == 3)
        {
            buttons = new String[] { "马上购买", "跳过" };
        }
        else if (pushType == 4)
        {
            buttons = new String[] { "马上续费", "跳过" };
            confirmText = "马上续费";
            cancelText = "跳过";
        }
        else if (pushType == 5)
        {
            buttons = new String[] { "马上开通", "跳过" };
        }
        return buttons;
    }

    /**
     * Marks the block stopped and posts the network error to its handler, so it can be called from
     * a socket thread.
     */
    public void onConnectFailed()
    {
        stopped = true;
        if (handler != null)
            handler.post(new NetworkErrorRunnable(this));
    }

    public void postProxyDialog()
    {
        handler.post(new ProxySettingsRunnable(this));
    }

    /**
     * Flushes AppContext, then saves the watch list as "ZXG" and "ZXGNAME" only when
     * StockUtils.flags is 0.
     */
    protected final void saveWatchList()
    {
        AppContext.getInstance().flush();
        if (StockUtils.flags == 0)
        {
            getStock().saveList("ZXG", StockUtils.indexNameList);
            getStock().saveGoodsList("ZXGNAME", StockUtils.indexNameList);
        }
    }

    /**
     * A CBlockReadZXG for this block starts its socket through onShowBlock to read the list.
     */
    protected void loadWatchList()
    {
        new CBlockReadZXG(getContext(), this).onShowBlock();
    }

    public final void returnHome()
    {
        showHome();
    }

    /**
     * Shown only after a login (isPortrait): one toast for an empty guid, the other when it is
     * set; a null guid takes the second.
     */
    protected final void showLoginToast()
    {
        if (StockUtils.isPortrait)
        {
            if (StockUtils.priceText != null && StockUtils.priceText.length() == 0)
                Toast.makeText(getContext(), "您已匿名登录成功", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getContext(), "您已实名登录成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a refresh of this block on the current block's handler; nothing happens without a
     * current block or handler.
     */
    public final void postRefreshTask()
    {
        if (MainController.instance.currentBlock != null
                && MainController.instance.currentBlock != null
                && MainController.instance.currentBlock.handler != null)
        {
            MainController.instance.currentBlock.handler.post(new CBlockRefreshRunnable(this));
        }
    }

    public void refreshData()
    {
    }

    protected final void openPromoPage()
    {
        openWebPage(this, UrlConfig.calendarUrl, UrlConfig.newStockCalendarTitle);
    }

    /**
     * Stops this block's thread, releases the old home menu and shows a new one whose layout
     * follows StockUtils.maxRetries: 1 the main layout, 0 the grid layout, 2 the third home
     * layout. The new menu becomes both menuBlock and currentBlock.
     */
    public final void showHome()
    {
        stopSocket();
        if (MainController.instance.menuBlock != null)
        {
            MainController.instance.menuBlock.releaseViews();
            MainController.instance.menuBlock = null;
        }
        CBlockMenu menu = MainController.instance.menuBlock;
        if (menu == null)
        {
            if (StockUtils.maxRetries == 1)
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_main);
            }
            else if (StockUtils.maxRetries == 0)
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_gridmain);
            }
            else if (StockUtils.maxRetries == 2)
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_home3);
            }
            MainController.instance.menuBlock = menu;
            MainController.instance.currentBlock = menu;
            MainController.instance.showContent(menu);
        }
        else
        {
            if (StockUtils.maxRetries == 0 && !(menu instanceof CBlockMenu)
                    && !(menu instanceof CBlockMenu3))
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_gridmain);
            }
            if (StockUtils.maxRetries == 1 && menu instanceof CBlockMenu2
                    && !(menu instanceof CBlockMenu3))
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_main);
            }
            if (StockUtils.maxRetries == 2 && menu instanceof CBlockMenu
                    && !(menu instanceof CBlockMenu2))
            {
                menu = (CBlockMenu) inflateLayout(R.layout.cstock_home3);
            }
            MainController.instance.menuBlock = menu;
            MainController.instance.currentBlock = menu;
            CStock.currentInstance.setContentView(menu.contentFrame);
            MainController.instance.showContent(menu);
            menu.selectMenuItem((View) menu.homeTab);
        }
    }

    public void onStop()
    {
    }

    /**
     * Takes the new size, sizes paint to StockUtils.fontSize and sets the shared lineHeight to the
     * font's top-to-bottom height.
     */
    public void updateMetrics()
    {
        viewHeight = getHeight();
        viewWidth = getWidth();
        setTextSizeDp(paint, StockUtils.fontSize);
        lineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
    }

    public void onShow()
    {
        stopped = false;
    }

    public final DataHeader getDataState()
    {
        return dataState;
    }

    /**
     * Requires the block's context to be the CStock activity.
     */
    public CStock getStock()
    {
        return (CStock) getContext();
    }

    /**
     * Byte count of the block's own request; 0 here.
     */
    public int getDataLength()
    {
        return 0;
    }

    /**
     * Request type of the block; 0 means none, so startSocket starts a thread only when
     * requestData has set connectPending.
     */
    public short getRequestType()
    {
        return 0;
    }

    public short getSubRequestType()
    {
        return 0;
    }

    protected final void refreshWidget()
    {
        // The widget is refreshed only with a non-empty watch list and the stored "isStarted"
        // flag. That flag is also copied into StockUtils.isCompact by this test.
        if ((StockUtils.indexNameList == null ? 0 : StockUtils.indexNameList.size()) != 0
                && (StockUtils.isCompact = getContext().getSharedPreferences("EStockWidget", 32768)
                        .getBoolean("isStarted", StockUtils.isCompact)))
        {
            new Intent(getStock().getApplicationContext(), UpdateService.class)
                    .setAction("com.zygj.stock.widget.refresh");
            getClass().getSimpleName();
            String logString = " ======================= CStock is : " + CStock.currentInstance;
            // The refresh goes through UpdateService only while a CStock instance exists.
            if (CStock.currentInstance != null)
            {
                UpdateService.requestRefresh(CStock.currentInstance.getApplicationContext());
            }
        }
    }

    protected void updateViews()
    {
    }

    public void refresh()
    {
        updateViews();
    }

    protected int getDefaultLayout()
    {
        return -1;
    }

    /**
     * True when not logged in (isPortrait false) while a device id or guid is stored.
     */
    public boolean isConfigured()
    {
        return !StockUtils.isPortrait
                && (StockUtils.userText != null && StockUtils.userText.length() != 0
                        || StockUtils.priceText != null && StockUtils.priceText.length() != 0);
    }

    public void onShowBlock()
    {
        startSocket();
    }

    /**
     * After stopping any old thread, starts a new SocketIOThread for this block when the block is
     * not stopped or has no thread, and it has a request type or connectPending. The thread gets
     * the capability flags, login state and CStock.initialized as they are now. Example: a stopped
     * block with a live thread keeps it; a block with request type 0 and nothing pending only
     * loses its old thread.
     */
    public void startSocket()
    {
        socketStarted = false;
        // With no network the error is posted and the block marked stopped; a block without a
        // thread still reaches the start below.
        if (isNetworkDown())
        {
            onConnectFailed();
            stopped = true;
        }

        if (!stopped || socketThread == null)
        {
            stopSocket();
            socketStopped = false;

            if (connectPending || getRequestType() != 0)
            {
                connectPending = false;

                String logSession = "gc-------------------StartSocket       CGlobal.m_nSessionID"
                        + StockUtils.capabilityFlags + "  CGlobal.m_bLogined:" + StockUtils.isPortrait
                        + "   CStock.m_bStarted:" + CStock.initialized;

                socketThread = new SocketIOThread(StockUtils.capabilityFlags, StockUtils.isPortrait,
                        CStock.initialized);
                socketThread.block = this;
                socketThread.start();
            }
        }
    }

    /**
     * Down when StockUtils turns networking off, when there is no active network, or when the
     * active one is not available.
     */
    protected final boolean isNetworkDown()
    {
        boolean down;
        if (StockUtils.networkDisabled)
        {
            down = true;
        }
        else
        {
            if (connectivityManager == null)
            {
                connectivityManager = (ConnectivityManager) getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            down = connectivityManager.getActiveNetworkInfo() != null
                    ? !connectivityManager.getActiveNetworkInfo().isAvailable()
                    : connectivityManager.getActiveNetworkInfo() == null;
        }
        return down;
    }

    /**
     * Marks the thread stopped before disconnecting it and drops the reference, so a later
     * startSocket makes a fresh one.
     */
    public void stopSocket()
    {
        getClass().getSimpleName();
        String logString = "[CBlock] StopSocket ..." + socketThread;

        socketStopped = true;

        if (socketThread != null)
        {
            socketThread.stopped = true;
            socketThread.disconnect();
            socketThread = null;
        }
    }

    /**
     * Not cancelable; its dismiss goes to BlockDismissListener.
     */
    public AlertDialog showMessageDialog(String message, String okButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(okButton, new CBlockOkClickListener(this));
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(new BlockDismissListener(this));
        alert.show();
        return alert;
    }

    public final AlertDialog showNegativeDialog(String title, String message, String okButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setNegativeButton(okButton, new CBlockDismissDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * The positive button runs CBlockStockFlushClickListener and the negative one cancels.
     */
    public final AlertDialog showCancelConfirmDialog(String title, String message, String okButton,
            String cancelButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setNegativeButton(cancelButton, new CBlockCancelClickListener(this))
                .setPositiveButton(okButton, new CBlockStockFlushClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    protected final TextView createStyledText(String text, int left, int top, int right,
            int bottom, int style)
    {
        int size = StockUtils.fontSize;
        return createTextView(text, left, top, right, bottom, style);
    }

    /**
     * Like showInputBox, but the box (type 1) goes into inputContainer, which is emptied first;
     * the field takes focus and editBoxType becomes the box's input type.
     */
    protected final void showInputPanel(EditText edit, int editBoxType)
    {
        edit.requestFocus();

        if (inputContainer.getChildCount() > 0)
        {
            inputContainer.removeAllViewsInLayout();
            inputBox = null;
        }
        removeInputBox();

        if (inputBox == null)
        {
            inputBox = ymEditBox.create(getContext(), 1, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            inputBox.setLayoutParams(lp);
            inputBox.setOnKeyListener(new CBlockKeyEventListener(this));
            inputBox.setConfirmListener(new CBlockClearViewClickListener(this));
        }

        if (inputBox != null)
        {
            inputBox.bindEditText(edit, editBoxType);
        }

        if (inputBox != null)
        {
            inputContainer.addView(inputBox);
        }
    }

    /**
     * Wires the title bar's message button to the message center, or, when msgEnabled is false,
     * hides its children while keeping their space and makes it unclickable.
     */
    protected final void bindMsgButton(CTitleBar bar)
    {
        if (bar != null)
        {
            View msgLayout = bar.findViewById(R.id.title_msg);
            if (msgLayout != null)
            {
                if (!msgEnabled)
                {
                    msgLayout.setClickable(false);
                    setChildrenVisibility(msgLayout, INVISIBLE);
                }
                else
                {
                    msgLayout.setClickable(true);
                    setChildrenVisibility(msgLayout, VISIBLE);
                    msgLayout.setOnClickListener(new MessageCenterClickListener(this));
                }
            }
        }
    }

    /**
     * Adopts state as this block's header, resets it when not null and refreshes the views.
     */
    public void onDataLoaded(DataHeader state)
    {
        dataState = state;
        if (dataState != null)
        {
            dataState.reset();
        }
        updateViews();
    }

    /**
     * With a guid, opens the message center web page: the placeholders valuemobile and valueyyb in
     * the URL become the guid and the current branch id, and lastMessageId is reset to "-1". The
     * page turns off its own message button.
     */
    public final void openMessageCenter(CBlock parent)
    {
        if (StockUtils.priceText != null)
        {
            StockUtils.lastMessageId = "-1";

            String messageUrl = StockUtils.serverUrl
                    + getResources().getString(R.string.sywg_msg_toMsgCenter);

            new TradeEntry(getStock());
            StockUtils.branchId = TradeEntry.getCurrentAccountId();

            String url = messageUrl.replaceAll("valuemobile", StockUtils.priceText).replaceAll(
                    "valueyyb", "" + StockUtils.branchId);

            SWWebViewPage page = (SWWebViewPage) inflateLayout(R.layout.sywg_webview_page);
            page.setUrl(url);
            page.msgEnabled = false;
            page.parentBlock = parent;
            MainController.instance.showContent(page);
            page.onTitleChanged("消息中心");
        }
    }

    public final void writeAuxRequest(DataOutputStream out)
    {
        try
        {
            // loginType is adjusted with the same rules as in getServerDataLength before it is written.
            // Both methods must be changed together.
            if (StockUtils.priceText.length() > 0)
            {
                if (StockUtils.userText.length() > 0
                        && (StockUtils.flags == 0 || StockUtils.flags == 2))
                {
                    StockUtils.flags = 0;
                }
                else
                {
                    StockUtils.flags = 1;
                }
            }

            if (StockUtils.customEdition && StockUtils.clientVersion >= StockUtils.minVersion)
            {
                if (StockUtils.priceText != null && StockUtils.priceText.length() == 0)
                    StockUtils.flags = 2;
                else if (StockUtils.flags == 1)
                    StockUtils.flags = 1;
            }

            // Record order: login type, capability flags, device id, encrypted guid, code text,
            // model id, platform, four constant ints and, in the extended form, channel, channel
            // code and five system strings; getServerDataLength counts the same fields.
            out.writeShort(StockUtils.flags);
            out.writeInt(StockUtils.capabilityFlags);

            StockUtils.writeString(out, StockUtils.userText);
            StockUtils.writeEncryptedString(out, StockUtils.priceText);
            StockUtils.writeString(out, StockUtils.codeText);
            out.writeInt(StockUtils.deviceModelId);
            StockUtils.writeString(out, StockUtils.platform);

            out.writeInt(10);
            out.writeInt(1);
            out.writeInt(1);
            out.writeInt(2);

            if (StockUtils.customEdition || StockUtils.clientVersion >= StockUtils.minVersion)
            {
                StockUtils.writeString(out, StockUtils.channel);
                out.writeInt(StockUtils.channelCode);
                StockUtils.writeString(out, StockUtils.systemName);
                StockUtils.writeString(out, StockUtils.systemVersion);
                StockUtils.writeString(out, StockUtils.handsetName);
                StockUtils.writeString(out, StockUtils.operatorName);
                StockUtils.writeString(out, StockUtils.networkName);
            }
            // Set only when every write succeeded; an exception skips it.
            loggedIn = true;

            String logString = "{CBlock} write login type : " + (int) StockUtils.flags;
        }
        catch (Exception localException)
        {
        }
    }

    /** Lays the block out again; only a block on screen builds its views afresh, since building
     *  them writes the title bar the page shown shares. */
    public void rebuildLayout()
    {
        if (isShown())
            initViews();
        requestLayout();
    }

    public boolean canStart()
    {
        return true;
    }

    protected boolean onTouchEventHandled(float x, float y)
    {
        return false;
    }

    /**
     * Reads a secondary login reply: a type int and, for 207 and 208, two strings from which the
     * register message is built with level 1. Unless a string read failed, the thread is stopped
     * and loggedIn cleared. The result is always posted as DismissAndShowRunnable, with type 207
     * and no title when even the type could not be read, and true is returned.
     */
    public final boolean readSecondaryResponse(DataInputStream in, SocketIOThread thread)
    {
        int level = 0;
        int type = 207;
        String title = null;
        String message = null;

        try
        {
            type = in.readInt();

            boolean readDone = true;
            if (type == 207)
            {
                try
                {
                    title = StockUtils.readString(in);
                    String secondNumber = StockUtils.readString(in);
                    // For 207 both strings must be non-empty, or the message is "".
                    message = title.length() != 0 && secondNumber.length() != 0
                            ? "欢迎使用示例券商公司，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
                                    + title + "或" + secondNumber
                                    + "（不收取服务费,只收取基本通信费，由移动或联通收取）， 获取密码后，您可用手机号和密码进行登录。"
                            : "";
                    level = 1;
                }
                catch (Exception ex)
                {
                    title = null;
                    readDone = false;
                }
            }
            else if (type == 208)
            {
                try
                {
                    title = StockUtils.readString(in);
                    String portName = StockUtils.readString(in);
                    String text = "欢迎使用示例券商公司，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
                            + title;
                    // For 208 the second number is added only when it differs from the first.
                    if (!title.equals(portName))
                        text = text + "或" + portName;
                    message = text
                            + "（不收取服务费,只收取基本通信费，由移动或联通收取）， 获取密码后，您可用手机号和密码进行登录。";
                    level = 1;
                }
                catch (Exception ex)
                {
                    title = null;
                    readDone = false;
                }
            }

            if (readDone)
            {
                loggedIn = false;
                thread.stopped = true;
            }
        }
        catch (Exception ex)
        {
        }

        handler.post(new DismissAndShowRunnable(this, type, message, (short) level, title));
        return true;
    }

    protected final void openIpoCalendarPlaceholder()
    {
    }

    /**
     * Opens the page for type 5, which carries branch and account when they are known.
     */
    public final void openCustomPage()
    {
        String customStr = getUrlForType(5);
        if (customStr != null)
        {
            openWebPage(this, customStr, "我的定制");
        }
    }

    /**
     * Opens the page for type 7 from getUrlForType.
     */
    protected final void openIpoCalendar()
    {
        String ipoStr = getUrlForType(7);
        if (ipoStr != null)
        {
            openWebPage(this, ipoStr, "新股日历");
        }
    }

    public final void openMobileSite()
    {
        String siteStr = getResources().getString(R.string.urls_sjwz);
        if (siteStr != null)
        {
            openWebPage(this, siteStr, "手机网站");
        }
    }

    /**
     * Opens the page for type 8 from getUrlForType.
     */
    public final void openFinanceNews()
    {
        String financeStr = getUrlForType(8);
        if (financeStr != null)
        {
            openWebPage(this, financeStr, "示例理财");
        }
    }

    /**
     * Opens the page for type 10 with no parent block.
     */
    public final void openMainForce()
    {
        String modelStr = getUrlForType(10);
        if (modelStr != null)
        {
            openWebPage((CBlock) null, modelStr, "主力");
        }
    }

    public final void openSettings()
    {
        openSystemGroup(this);
    }

    public final void openFundHall()
    {
        openFundPage(this);
    }

    public final void showMenuPopup()
    {
        // This is a toggle: a second call while the popup shows dismisses it. Only the extended
        // menu (the pager's) has the popup.
        if (StockUtils.extendedMenu)
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
            else
            {
                if (popupWindow == null)
                {
                    popupWindow = new PopupWindow(getContext());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.titlebar_background));
                }

                int width = getMeasuredWidth();

                if (popupGrid == null)
                {
                    popupGrid = new GridView(getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = 1;
                    // The column count is kept in StockUtils.menuColumns: 5 in portrait, 6 in
                    // landscape, fixed when the grid is first built.
                    if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                    {
                        StockUtils.menuColumns = 5;
                    }
                    else
                    {
                        StockUtils.menuColumns = 6;
                    }
                    popupGrid.setLayoutParams(params);
                    popupGrid.setPadding(1, 6, 1, 6);
                    popupGrid.setNumColumns(StockUtils.menuColumns);
                    popupGrid.setVerticalSpacing(0);
                }

                if (popupGrid != null)
                {
                    // Items are rebuilt on each opening, so the adapter gets the current list.
                    buildMenuItems();
                    popupGrid.setAdapter(new CBlockPopupMenuAdapter(this, getContext(), menuItems));
                }

                popupWindow.setContentView(popupGrid);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popmenu));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(width);
                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(new CBlockPopupDismissListener(this));

                if (menuBar == null)
                    bindMenuBar();
                int menubarHeight = menuBar.getHeight();
                if (!popupWindow.isShowing())
                {
                    getLocationInWindow(new int[2]);

                    // Portrait shows the popup above the menu bar, offset by the bar's height;
                    // landscape shows it at the bottom of the block.
                    if (CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                    {
                        if (menuBar != null)
                        {
                            popupWindow.showAtLocation(menuBar, Gravity.BOTTOM | Gravity.LEFT,
                                    getLeft(), menubarHeight);
                        }
                    }
                    else
                    {
                        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, getLeft(), 0);
                    }
                }
                else if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Gives the block a CacheManagerImpl bound to the AppContext singleton.
     */
    public final void createRequestHandler()
    {
        CacheManagerImpl manager = new CacheManagerImpl();
        manager.setContext(AppContext.getInstance());
        requestHandler = manager;
    }

    public final void resetSocketStarted()
    {
        socketStarted = false;
    }

    public boolean isDataCache()
    {
        return false;
    }

    /**
     * True when any network, active or not, is in the CONNECTED state.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager conMan = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (conMan != null)
        {
            NetworkInfo[] netInfos = conMan.getAllNetworkInfo();
            if (netInfos != null)
            {
                for (int i = 0; i < netInfos.length; i++)
                {
                    if (netInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Stops the thread, dismisses and drops the spinner and removes the input box.
     */
    public void dismissProgressAndClearBlock()
    {
        stopSocket();

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        removeInputBox();
    }

    protected void removeInputBox()
    {
        if (inputBox != null)
        {
            contentFrame.removeView(inputBox);
            inputBox = null;
        }
    }

    public void onTouchUp()
    {
    }

    /**
     * Destroys the block (which stops its thread and drops its spinner and input box), releases
     * the menu bar and drops any spinner reference left.
     */
    public void releaseViews()
    {
        onDestroyBlock();
        socketStopped = true;

        if (menuBar != null)
        {
            menuBar.release();
            menuBar = null;
        }

        if (progressDialog != null)
        {
            progressDialog = null;
        }

        stopSocket();
    }

    /**
     * Stops the block, dismisses the spinner and cancels any pending dialog.
     */
    public void onPause()
    {
        stopped = true;

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (pendingDialog != null)
        {
            pendingDialog.cancel();
            pendingDialog = null;
        }

        if (handler != null)
        {
            handler.post(null);
            handler.handleMessage(null);
        }
    }

    /**
     * Finds the page frame again after the layout changed and restores the block id.
     */
    public void onLayoutReset()
    {
        contentFrame = (ViewGroup) findView(R.id.frame);
        setId(R.id.c_block);
    }

    /**
     * Only with NetworkConfig.enabled: true after a login with a guid, otherwise the login notice
     * shows and false is returned. With it off, false is returned and nothing shows.
     */
    protected final boolean checkLogin()
    {
        boolean loginOk = false;
        if (NetworkConfig.enabled)
        {
            if (StockUtils.isPortrait && StockUtils.priceText != null && StockUtils.priceText.length() > 0)
                loginOk = true;
            else
            {
                BlockUtils.showLogin(this, R.string.login_notice_title_welcome,
                        new int[] { -1, R.string.login_notice_online_trade },
                        R.layout.cstock_login_frame_b, 2);
            }
        }
        return loginOk;
    }

    /**
     * Needs a login unless in debug mode, where the online memo is forced. The memo block is used
     * only when neither memoOnline nor the custom edition is set; otherwise a trade order of type
     * 0 is sent for the current data header.
     */
    public final void openMemo()
    {
        if (!StockUtils.debugMode)
        {
            if (!checkLogin())
                return;
        }
        else
        {
            StockUtils.memoOnline = true;
        }
        if (!StockUtils.memoOnline && !StockUtils.customEdition)
        {
            CBlockMemo block = new CBlockMemoWithSend(this, getContext());
            block.setup(this, -1, 201, "");
            block.startNetwork();
        }
        else
        {
            CStock.currentInstance.sendTradeOrder((byte) 0, dataState);
        }
    }

    /**
     * flags 0 shows the login notice; a logged-in user gets the recommend page; anyone else gets a
     * please-log-in dialog.
     */
    protected final void openRecommend()
    {
        if (StockUtils.flags == 0)
        {
            BlockUtils.showLogin(this, R.string.login_notice_title_welcome,
                    new int[] { -1, R.string.login_notice_recommand_to_friend },
                    R.layout.cstock_login_frame_b, 1);
        }
        else if (StockUtils.isPortrait)
        {
            CBlockRecommend block = (CBlockRecommend) inflateLayout(R.layout.cstock_recommend);
            block.initWithParent(MainController.instance.currentBlock);
            block.refreshData();
            MainController.instance.showContent(block);
        }
        else
        {
            showDialog("温馨提示", "您还没有登录，请登录后再试", "确定");
        }
    }

    /**
     * Captures the root view's drawing cache into ImageHolder.shareBitmap, writes it as JPEG at
     * quality 80 to a fixed file in the app's files folder, then starts CShareAty with request
     * code 10 even when no bitmap was captured. Write errors are only printed.
     */
    protected final void shareScreen()
    {
        ImageHolder.shareBitmap = null;
        View view = getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        ImageHolder.shareBitmap = bitmap;
        if (bitmap != null)
        {
            try
            {
                File dir = new File("/data/data/com.zygj.stock/files/share.png".substring(0,
                        "/data/data/com.zygj.stock/files/share.png".lastIndexOf("/")));

                if (!dir.exists())
                    dir.mkdir();

                FileOutputStream fos = new FileOutputStream(
                        "/data/data/com.zygj.stock/files/share.png");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        getStock().startActivityForResult(new Intent(getContext(), CShareAty.class), 10);
    }

    public final void dismissProgressAndClear()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The add page starts stopped, so startNetwork shows no spinner for it.
     */
    protected final void openAddWatch()
    {
        CBlockAddZXG block = (CBlockAddZXG) inflateLayout(R.layout.cstock_addzxg);
        block.parentBlock = this;
        block.stopped = true;
        MainController.instance.showContent(block);
        block.selectMenuItem((View) block.addWatchTab);
    }

    /**
     * Always false for the custom edition; otherwise rights are refreshed and the header must be
     * ready, loaded, or of a code that supportsExtra.
     */
    public boolean isDataReady()
    {
        boolean ready = false;
        if (!StockUtils.customEdition)
        {
            StockUtils.updateRights();
            if (dataState != null && (dataState.ready || dataState.isLoaded()
                    || DataHeader.supportsExtra(dataState.code)))
                ready = true;
        }
        return ready;
    }

    /**
     * Gives the same result as isDataReady, which also refreshes the rights.
     */
    public final boolean checkDataReadyAlt()
    {
        boolean ready = false;
        if (!StockUtils.customEdition)
        {
            StockUtils.updateRights();
            if (isDataReady())
                ready = true;
        }
        return ready;
    }

    protected final boolean isNotDataReady()
    {
        return !isDataReady();
    }

    /**
     * With flags 0 asks the user to log in first and returns false; otherwise returns true.
     */
    protected final boolean checkLoginForPay()
    {
        boolean flag = false;
        if (StockUtils.flags == 0)
        {
            CBlockLoginNoticeClickListener listener = new CBlockLoginNoticeClickListener(this);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setMessage("请先登录账号再进行在线支付操作...")
                    .setTitle("温馨提示").setCancelable(false)
                    .setPositiveButton("前往登录", listener);
            dialog.create().show();
        }
        else
        {
            flag = true;
        }
        return flag;
    }

    public void onResumeHook()
    {
    }

    public void showMenuPopupAlt()
    {
        showMenuPopup();
    }

    protected void buildMenuItems()
    {
        // Each item is a map with "item_name", "item_id" and "item_listener", which the popup
        // adapter receives. Without the extended menu the list stays unchanged.
        if (StockUtils.extendedMenu)
        {
            menuItems.clear();
            HashMap hashMap = new HashMap();
            hashMap.put("item_name", "优秀投顾");
            hashMap.put("item_id", R.drawable.sywg_more_tgjy);
            hashMap.put("item_listener", new CBlockPopupPremiumClickListener(this));
            menuItems.add(hashMap);
            hashMap = new HashMap();
            hashMap.put("item_name", "营销活动");
            hashMap.put("item_id", R.drawable.sywg_more_yxhd);
            hashMap.put("item_listener", new CBlockPopupMarketingClickListener(this));
            menuItems.add(hashMap);
            hashMap = new HashMap();
            hashMap.put("item_name", "主力");
            hashMap.put("item_id", R.drawable.sywg_more_zhuli);
            hashMap.put("item_listener", new CBlockPopupMainClickListener(this));
            menuItems.add(hashMap);

            hashMap = new HashMap();
            hashMap.put("item_name", "刷新");
            hashMap.put("item_id", R.drawable.menu_refresh);
            hashMap.put("item_listener", new CBlockPopupStartClickListener(this));
            menuItems.add(hashMap);

            hashMap = new HashMap();
            hashMap.put("item_name", "系统");
            hashMap.put("item_id", R.drawable.sywg_more_shezhi);
            hashMap.put("item_listener", new CBlockPopupSettingsClickListener(this));
            menuItems.add(hashMap);
        }
    }

    /**
     * The tip page gets its URL through PageParams and loads after it is shown.
     */
    protected final void openSpecialTip()
    {
        SWSpecialTip tip = (SWSpecialTip) inflateLayout(R.layout.cstock_specialtip);
        String tbtsUrl = getResources().getString(R.string.urls_tbts);
        tip.setPager(new PageParams(StockUtils.serverUrl + tbtsUrl));
        tip.parentBlock = this;
        tip.title = "特别提示";
        MainController.instance.showContent(tip);
        tip.loadContent();
    }

    public final void openMarketingAlt()
    {
        String marketStr = getUrlForType(9);
        if (marketStr != null)
        {
            openWebPage(this, marketStr, "营销活动");
        }
    }

    /**
     * Last ad URL stored under "lastADUrl" in zy_settings, or null when none was stored.
     */
    protected final String readLastAdUrl()
    {
        return getContext().getSharedPreferences("zy_settings", 0).getString("lastADUrl", null);
    }

    public final void openPremiumPage()
    {
        String premiumStr = getUrlForType(1);
        if (premiumStr != null)
        {
            openWebPage(this, premiumStr, "优秀投顾");
        }
    }

    protected final void openCustomerService()
    {
        String customStr = getUrlForType(3);
        if (customStr != null)
        {
            openWebPage(this, customStr, "我的客服");
        }
    }

    /**
     * Builds the stock pager, sets its parent when its frame exists, builds its views and picks a
     * page from StockUtils.requestId: loginStep gives the intraday view on page 0, lastError the
     * history view on page 1 (sendLevel when the data is ready, recvLevel otherwise), anything
     * else page 0. The pager is not shown here.
     */
    public final CBlockPager createGoodsPager(CBlock parent)
    {
        CBlockPager pager = (CBlockPager) inflateLayout(R.layout.cstock_goods_group);
        if (pager.contentFrame != null)
            pager.setParentBlock(parent);
        if (pager != null)
        {
            pager.initViews();
            if (StockUtils.requestId == StockUtils.loginStep)
            {
                CBlockPicCur curView = (CBlockPicCur) pager.findView(R.id.c_flipperpiccurmoney);
                if (curView != null)
                {
                    curView.setBlockAndType((CBlock) null, true);
                    curView.showDetail = false;
                    pager.selectPage(0);
                    setupPager(pager);
                }
            }
            else if (StockUtils.requestId == StockUtils.lastError)
            {
                CBlockPicHis flipperPicHis = (CBlockPicHis) pager.findView(R.id.c_blockpichis);
                if (isDataReady())
                {
                    flipperPicHis.setBlockAndType((CBlock) null, StockUtils.sendLevel);
                    flipperPicHis.mode = 1;
                }
                else
                {
                    flipperPicHis.setBlockAndType((CBlock) null, StockUtils.recvLevel);
                    flipperPicHis.mode = 1;
                }
                pager.selectPage(1);
            }
            else
            {
                CBlockPicCur curView = (CBlockPicCur) pager.findView(R.id.c_flipperpiccurmoney);
                curView.setBlockAndType((CBlock) null, true);
                curView.showDetail = false;
                pager.selectPage(0);
                setupPager(pager);
            }
        }
        return pager;
    }

    /** Per-block set-up once the block exists; a subclass adds its own start to it. */
    public void initBlock()
    {
        if (handler == null)
            handler = new Handler();
    }

    /**
     * Binds the shared views in order: menu bar when needed, title bar with message button and
     * logo, subtitle, a new spinner, frame, title text, search and share or refresh buttons, then
     * the scrolling title. It also sets StockUtils.smallFontHeight from a 13 sp paint, which
     * leaves paint at that size until updateMetrics runs.
     */
    public void initViews()
    {
        if (handler == null)
            handler = new Handler();

        if (needsMenuBar())
        {
            menuBar = (CMenuBar) findView(R.id.c_menubar);
            bindMenuBar();
            initMenuBar();
        }

        titleBar = (CTitleBar) findView(R.id.cstock_title);
        initTitleBar();
        bindMsgButton(titleBar);
        bindLogo();

        if (subTitleBar == null)
            subTitleBar = (CSubTitleBar) findView(R.id.cstock_subtitle);

        initProgress();

        if (contentFrame == null)
            contentFrame = (ViewGroup) findView(R.id.frame);

        titleText = (TextView) findView(R.id.title_text);

        searchButton = (ImageButton) findView(R.id.title_cxgp);
        if (searchButton != null)
        {
            searchButton.setOnClickListener(new SearchButtonClickListener(this));
        }

        shareButton = (ImageButton) findView(R.id.title_share);
        if (shareButton != null)
        {
            shareButton.setOnClickListener(new BlockClickListener(this));
        }

        // A refresh-capable block reuses the share button as refresh; otherwise the button is
        // hidden, though a share listener was set above.
        if (hasRefreshButton())
        {
            shareButton.setImageResource(R.drawable.title_fresh);
            shareButton.setOnClickListener(new RefreshClickListener(this));
        }
        else if (shareButton != null)
        {
            shareButton.setVisibility(View.GONE);
        }

        setTextSizeDp(paint, 13.0F);
        StockUtils.smallFontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

        scrollText = (CScrollTextView) findView(R.id.c_scroll);

        if (scrollText != null)
        {
            // A rolling text starts at the next title of the rotation; a still one shows
            // defaultTitle.
            if (scrollText.rolling)
                scrollText.setText(nextTitle());
            else
                scrollText.setText(defaultTitle);

            scrollText.setTextSize(17.0F);
            scrollText.setBackgroundColor(StockUtils.scrollBackgroundColor);
            scrollText.setWindowManager(((Activity) getContext()).getWindowManager());
            scrollText.startScroll();
            scrollText.setFocusable(false);
            scrollText.setOnClickListener(new CBlockInfoTextClickListener(this));
        }
    }

    /**
     * Handles the login reply and marks the socket layer ready for startNetwork. A result short,
     * stored in apnId, and a message come first: below 0 the login is cleared and the thread
     * stopped; above 0 with registration needed the same, plus the login page when flags are not
     * 0; 0 reads the full account data; any other positive result reads nothing more. The outcome
     * is posted as PageLoadRunnable when the result is 0 or a message came; exceptions are
     * dropped.
     */
    public void readAuxResponse(DataInputStream in, SocketIOThread thread)
    {
        String noticeText = null;
        try
        {
            int messageType = 1;
            SocketIOThread.ready = true;
            loggedIn = false;
            short result = in.readShort();
            String message = StockUtils.readString(in);
            StockUtils.apnId = result;
            short level;
            if (result < 0)
            {
                thread.stopped = true;
                stopSocket();
                messageType = 2;
                StockUtils.isPortrait = false;
                StockUtils.priceText = "";
                StockUtils.codeText = "";
                level = 0;
            }
            else if (result > 0 && StockUtils.needRegister)
            {
                thread.stopped = true;
                stopSocket();
                StockUtils.isPortrait = false;
                StockUtils.priceText = "";
                StockUtils.codeText = "";
                if (StockUtils.flags != 0)
                {
                    MainController.instance.showLoginPage();
                    level = 0;
                }
                else
                {
                    level = 0;
                }
            }
            else if (result == 0)
            {
                // Level 1 or -1 means registration is needed; -1 becomes 0 below when a guid
                // exists, and any level other than -1 marks the user logged in.
                level = in.readShort();
                if (level == 1 || level == -1)
                {
                    StockUtils.needRegister = true;
                }
                noticeText = StockUtils.readString(in);
                StockUtils.capabilityFlags = in.readInt();
                String firstUrl = StockUtils.readString(in);
                if (StockUtils.customEdition)
                {
                    if (StockUtils.debugMode)
                        firstUrl = "192.168.8.115:8890";
                    else
                        firstUrl = firstUrl.replace("http://", "");
                }
                StockUtils.proxyList.clear();
                String firstLog = "$$$$$$$$$$$$  1   m_strURL:" + firstUrl;
                StockUtils.proxyList.add(firstUrl);
                String secondUrl = StockUtils.readString(in);
                if (StockUtils.customEdition)
                {
                    if (StockUtils.debugMode)
                        secondUrl = "192.168.8.115:8890";
                    else
                        secondUrl = secondUrl.replace("http://", "");
                }
                String secondLog = "$$$$$$$$$$$$  2   m_strURL:" + secondUrl;
                StockUtils.proxyList.add(secondUrl);
                userId = in.readInt();
                int major = in.readInt();
                int minor = in.readInt();
                int patch = in.readInt();
                // A non-empty device id from the server replaces the stored one.
                String newDeviceId = StockUtils.readString(in);
                if (newDeviceId.length() > 0)
                {
                    StockUtils.userText = newDeviceId;
                }
                if (level == -1 && StockUtils.priceText != null && StockUtils.priceText.length() > 0)
                {
                    level = 0;
                }
                if (level != -1)
                {
                    StockUtils.isPortrait = true;
                }
                // Clients at minVersion or later read a date int, which is discarded, and the user
                // rights.
                if (StockUtils.clientVersion >= StockUtils.minVersion)
                {
                    String dateLog = "date : " + in.readInt();
                    StockUtils.userRight = in.readInt();
                    String rightLog = "CGlobal.g_iUserRight : " + StockUtils.userRight;
                }
                if (loginLevel != 0 && loginLevel != 1)
                {
                    loginFailed = true;
                }
                else
                {
                    loginFailed = false;
                }
                // A device id with flags 0 raises the login type to 1 for later logins.
                if (StockUtils.userText.length() > 0 && StockUtils.flags == 0)
                {
                    StockUtils.flags = 1;
                }
                try
                {
                    new TradeEntry(getStock());
                    TradeEntry.savePhoneNumber(StockUtils.priceText);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                // The password text is kept only with savePassword.
                if (!StockUtils.savePassword)
                {
                    StockUtils.codeText = "";
                }
                StockUtils.loginDone = true;
                CStock.currentInstance.onLogin();
                messageType = 101;
                // Version a.b.c is compared as a × 10000 + b × 100 + c against 10102, which is
                // 1.1.2 in this form. Example: 1.2.3 gives 10203 and offers the update, 1.1.2 does
                // not; the update text then replaces the server message.
                if (major * 10000 + minor * 100 + patch > 10102)
                {
                    StockUtils.hasUpdate = true;
                    message = "\n目前服务器已有更新版本v" + major + "." + minor + "." + patch
                            + "，下载新版?";
                }
            }
            else
            {
                messageType = 0;
                level = 0;
            }
            StockUtils.loginNotice = null;
            // The thread is stopped whenever something is posted.
            if (result == 0 || message != null && message.length() > 0)
            {
                thread.stopped = true;
                handler.post(new PageLoadRunnable(this, messageType, message, level, noticeText));
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Needs both the title view and a title; otherwise the stored title stays as it was.
     */
    public void setTitleText(String title)
    {
        if (titleText != null && title != null)
        {
            this.title = title;
            titleText.setText(title);
        }
    }

    /**
     * On the register page with simAvailable, confirms first and hands the text to the system SMS
     * screen. Otherwise, with a SIM ready or in unknown state, sends the text directly to destNo
     * (a fixed fallback number when null), records it in the sent box and shows a toast unless
     * deviceModelId is 486. Any exception shows a failure toast.
     */
    protected final void sendSms(String msg, String destNo)
    {
        try
        {
            if (this instanceof SWRegisterPage && ((SWRegisterPage) this).simAvailable)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("  将跳转到系统发送短信界面,请自行选择其中一个SIM卡发送信息进行注册!")
                        .setCancelable(false)
                        .setPositiveButton("确定", new CBlockSmsIntentClickListener(this, destNo, msg))
                        .setNegativeButton("取消", new CBlockCancelClickListener(this));
                builder.create().show();
            }
            else
            {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
                if (tm != null && (tm.getSimState() == TelephonyManager.SIM_STATE_READY
                        || tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN))
                {
                    String target;
                    if (destNo == null)
                        target = "00000";
                    else
                        target = destNo;
                    SmsManager.getDefault().sendTextMessage(target, null, msg,
                            PendingIntent.getBroadcast(getContext(), 0, new Intent("content://sms/sent"), 0),
                            PendingIntent.getBroadcast(getContext(), 0, new Intent("content://sms/inbox"), 0));
                    ContentValues values = new ContentValues();
                    values.put("address", target);
                    values.put("body", msg);
                    getContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                    if (StockUtils.deviceModelId != 486)
                        Toast.makeText(getContext(), "已发送短信：" + msg + "至" + target,
                                Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getContext(), "没有可用的sim/uim卡，请插入sim/uim卡",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), "短信发送失败", Toast.LENGTH_LONG).show();
        }
    }

    protected final TextView createRankFieldText(String text)
    {
        int color = StockUtils.defaultColor;
        return createStyledText(text, 1, 7, 1, 7, R.attr.subtitle_style_oneZDPM_field);
    }

    public final void setMenuIndex(int index)
    {
        this.menuIndex = index;
    }

    /**
     * Shows view's spinner with this block's loading text and schedules view's delayed dismiss.
     */
    protected final void showProgressFor(CBlock view)
    {
        if (view.progressDialog == null)
            view.initProgress();
        view.progressDialog.setMessage(loadingText);
        view.progressDialog.show();
        ProgressDialog dialog = progressDialog;
        view.scheduleRetry();
    }

    protected final TextView createSecondFieldText(String text)
    {
        int color = StockUtils.defaultColor;
        return createStyledText(text, 1, 7, 1, 7, R.attr.subtitle_style_two);
    }

    public final void setPageId(int id)
    {
        this.pageId = id;
    }

    /**
     * Looks in the block first, then in the activity's window when not found and a CStock exists.
     */
    public View findView(int id)
    {
        View resultView = findViewById(id);
        return resultView == null && CStock.currentInstance != null ? CStock.currentInstance.findViewById(id)
                : resultView;
    }

    protected final TextView createFieldText(String text)
    {
        int color = StockUtils.defaultColor;
        return createStyledText(text, 2, 0, 2, 0, R.attr.subtitle_style_one);
    }

    /**
     * Posts the same account parameters as openFinancialPage to the shop URL under parentPage,
     * then stops the menu's thread.
     */
    public final void openFundPage(CBlock parentPage)
    {
        new TradeEntry(getStock());
        String account = TradeEntry.getAccount();
        String cardno = TradeEntry.getIdentityCard();

        byte[] accountData = (account == null ? "" : account).getBytes();
        byte[] cardnoData = (cardno == null ? "" : cardno).getBytes();

        String params = "fundno=" + Base64Utils.encode(accountData) + "&certno="
                + Base64Utils.encode(cardnoData);

        String accountInfo = "zt hall : " + params;

        openWebPageWithTitle(parentPage, UrlConfig.shopUrl, params, UrlConfig.shopTitle);
        stopMenuSocket();
    }

    /**
     * Ignores an index with no child; otherwise selects only that child and records it.
     */
    public final void selectTab(int tabIndex)
    {
        if (menuBar != null && menuBar.getChildAt(tabIndex) != null)
        {
            selectedTab = tabIndex;

            for (int i = 0; i < menuBar.getChildCount(); i++)
            {
                if (i == tabIndex)
                {
                    menuBar.getChildAt(i).setSelected(true);
                }
                else
                {
                    menuBar.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Runs CBlockPopupCloseRunnable for block 15 s later.
     */
    protected final void postDelayedBlock(CBlock block)
    {
        new Handler().postDelayed(new CBlockPopupCloseRunnable(this, block), 15000L);
    }

    protected void onTitleChanged(String title)
    {
    }

    /**
     * Acts on a command typed in the search box: "000000" asks for a refresh and reset, "345678"
     * shows a diagnostics text, some numeric codes open fixed pages, and anything else becomes a
     * stock search, with an "HK" or "H" prefix before digits setting the market.
     */
    protected void handleCommand(String command)
    {
        int market = -1;

        if (command.equals("000000"))
        {
            StockUtils.isRefreshing = true;
            StockUtils.resetRequested = true;
        }
        else
        {
            searchText = "";

            if (!command.equals("345678"))
            {
                if (StockUtils.isNumeric(command))
                {
                    // Fixed numeric commands: "0" home, "03" and "04" the pager for two fixed data
                    // types, "06" the watch list, read from the server first when it is not loaded
                    // and flags > 0.
                    if (command.equals("0"))
                    {
                        showHome();
                        return;
                    }
                    if (command.equals("03"))
                    {
                        CBlockGoods goods = createGoodsPager(this);
                        goods.setDataType(1);
                        MainController.instance.showContent(goods);
                        return;
                    }
                    if (command.equals("04"))
                    {
                        CBlockGoods goods = createGoodsPager(this);
                        goods.setDataType(1399001);
                        MainController.instance.showContent(goods);
                        return;
                    }
                    if (command.equals("06"))
                    {
                        if (!CBlockReadZXG.zxgLoaded && StockUtils.flags > 0)
                        {
                            new CBlockReadZXG(getContext(), this).startNetwork();
                            return;
                        }
                        CBlockGrid gridView = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
                        gridView.openGroup(null, "我的自选", (short) 12, "", (short) 0, 0);
                        MainController.instance.showContent(gridView);
                        gridView.requestData();
                        return;
                    }
                    // Numeric commands not starting with 0 may open a ranking group: 610 → 10, 619
                    // → 19, 999 → 21, 60–69 → 0–9, 30 → -14. Example: "65" opens group 5, while
                    // "1234" gives -1 and falls through to the search below, as does "000001".
                    if (command.charAt(0) != '0')
                    {
                        int intCMD = Integer.valueOf(command);
                        String groupName = "";
                        short catId;

                        if (intCMD == 610)
                        {
                            catId = 10;
                        }
                        else if (intCMD == 619)
                        {
                            groupName = StockUtils.marketNames[19];
                            catId = 19;
                        }
                        else if (intCMD == 999)
                        {
                            catId = 21;
                            groupName = StockUtils.marketNames[21];
                        }
                        else if (intCMD >= 60 && intCMD <= 69)
                        {
                            catId = (short) (intCMD - 60);
                        }
                        else
                        {
                            catId = -1;
                        }

                        if (intCMD == 30)
                        {
                            catId = -14;
                            groupName = "创业板";
                        }

                        if (catId >= 0 && catId <= 39 || catId == -14)
                        {
                            CBlockGrid gridView = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
                            // Every group but 19 uses market 42; group 19 passes market, which is
                            // still -1 here.
                            gridView.openGroup(null, "涨跌排名", catId, groupName,
                                    catId != 19 ? (short) 42 : (short) market, 0);
                            MainController.instance.showContent(gridView);
                            return;
                        }
                    }
                }

                // Example: "HK123" sets market 5 and searches "123", and "H600" sets market 3 and
                // searches "600"; without digits after the prefix the whole command is searched
                // with market -1.
                if (command.indexOf("HK") == 0)
                {
                    int intIndexK = command.indexOf("K");
                    if (intIndexK > 0 && intIndexK < command.length())
                    {
                        intIndexK++;
                        String strCode = command.substring(intIndexK);
                        if (strCode != null && strCode.length() > 0)
                        {
                            strCode = strCode.trim();
                        }

                        if (StockUtils.isNumeric(strCode))
                        {
                            market = 5;
                            command = strCode;
                        }
                    }
                }
                else if (command.indexOf("H") == 0)
                {
                    int intIndexH = command.indexOf("H");
                    if (intIndexH >= 0 && intIndexH < command.length())
                    {
                        intIndexH++;
                        String strCode = command.substring(intIndexH);
                        if (strCode != null && strCode.length() > 0)
                        {
                            strCode = strCode.trim();
                        }
                        if (StockUtils.isNumeric(strCode))
                        {
                            market = 3;
                            command = strCode;
                        }
                    }
                }

                stopMenuSocket();

                // Reuse a search page up the parent chain, or open a new one
                CBlock parent = this;
                CBlockSearch searchView;
                while (true)
                {
                    if (parent == null)
                    {
                        searchView = null;
                        break;
                    }

                    if (parent instanceof CBlockSearch)
                    {
                        searchView = (CBlockSearch) parent;
                        searchView.stopped = false;
                        break;
                    }

                    // The first grid ancestor gets a new search page that takes this block as
                    // parent through initWithParent.
                    if (parent instanceof CBlockGrid)
                    {
                        searchView = (CBlockSearch) inflateLayout(R.layout.csearch_grid);
                        searchView.initWithParent(this);
                        break;
                    }
                    parent = parent.parentBlock;
                }

                // With neither, a new search page returns to this block.
                if (searchView == null)
                {
                    searchView = (CBlockSearch) inflateLayout(R.layout.csearch_grid);
                    searchView.parentBlock = this;
                }

                // The keyword is the command's bytes, upper-cased when not numeric; searchType is
                // the market as a byte, -1 when none was set.
                searchView.keyword = new byte[command.length()];
                searchView.searchType = (byte) market;
                if (!StockUtils.isNumeric(command))
                {
                    command = command.toUpperCase();
                }

                System.arraycopy(command.getBytes(), 0, searchView.keyword, 0, command.length());
                MainController.instance.showContent(searchView);
                return;
            }

            // Diagnostics text for "345678": app info, model id, platform, device id, telephony
            // details when a TelephonyManager exists and Build fields, shown in a message dialog.
            StringBuffer stringBuf = new StringBuffer();

            stringBuf.append(StockUtils.appInfo);
            stringBuf.append("\nVersion=" + StockUtils.deviceModelId + "\n" + StockUtils.platform);
            stringBuf.append("\nIMEI=" + StockUtils.userText + "\nMobileOS=10");

            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);

            if (null != manager)
            {
                stringBuf.append("\n" + "Session = " + StockUtils.capabilityFlags + "\n");
                stringBuf.append("DeviceId(IMEI) = " + manager.getDeviceId() + "\n");
                stringBuf.append("SubscriberId(IMSI) = " + manager.getSubscriberId() + "\n");
                stringBuf.append("DeviceSoftwareVersion = " + manager.getDeviceSoftwareVersion()
                        + "\n");
                stringBuf.append("Line1Number = " + manager.getLine1Number() + "\n");
                stringBuf.append("NetworkCountryIso = " + manager.getNetworkCountryIso() + "\n");
                stringBuf.append("NetworkOperator = " + manager.getNetworkOperator() + "\n");
                stringBuf.append("NetworkOperatorName = " + manager.getNetworkOperatorName()
                        + "\n");
                stringBuf.append("NetworkType = " + manager.getNetworkType() + "\n");
                stringBuf.append("PhoneType = " + manager.getPhoneType() + "\n");
                stringBuf.append("SimCountryIso = " + manager.getSimCountryIso() + "\n");
                stringBuf.append("SimOperator = " + manager.getSimOperator() + "\n");
                stringBuf.append("SimOperatorName = " + manager.getSimOperatorName() + "\n");
                stringBuf.append("SimSerialNumber = " + manager.getSimSerialNumber() + "\n");
                stringBuf.append("SimState = " + manager.getSimState() + "\n");
                stringBuf.append("VoiceMailNumber = " + manager.getVoiceMailNumber() + "\n");
            }

            StringBuilder sbHardware = new StringBuilder();

            sbHardware.append("PRODUCT ").append(Build.PRODUCT).append("\n");
            sbHardware.append("BOARD ").append(Build.BOARD).append("\n");
            sbHardware.append("BRAND ").append(Build.BRAND).append("\n");
            sbHardware.append("CPU_ABI ").append(Build.CPU_ABI).append("\n");
            sbHardware.append("DEVICE ").append(Build.DEVICE).append("\n");
            sbHardware.append("DISPLAY ").append(Build.DISPLAY).append("\n");
            sbHardware.append("FINGERPRINT ").append(Build.FINGERPRINT).append("\n");
            sbHardware.append("HOST ").append(Build.HOST).append("\n");
            sbHardware.append("ID ").append(Build.ID).append("\n");
            sbHardware.append("MANUFACTURER ").append(Build.MANUFACTURER).append("\n");
            sbHardware.append("MODEL ").append(Build.MODEL).append("\n");
            sbHardware.append("PRODUCT ").append(Build.PRODUCT).append("\n");
            sbHardware.append("TAGS ").append(Build.TAGS).append("\n");
            sbHardware.append("TIME ").append(Build.TIME).append("\n");
            sbHardware.append("TYPE ").append(Build.TYPE).append("\n");
            sbHardware.append("USER ").append(Build.USER).append("\n");
            sbHardware.append("VCODENAME  ").append(Build.VERSION.CODENAME).append("\n");
            sbHardware.append("VINCREMENTAL  ").append(Build.VERSION.INCREMENTAL).append("\n");
            sbHardware.append("VRELEASE  ").append(Build.VERSION.RELEASE).append("\n");
            sbHardware.append("VSDK  ").append(Build.VERSION.SDK).append("\n");
            sbHardware.append("VERSION_CODES BASE  1\n").append("VERSION_CODES BASE_1_1  2\n")
                    .append("VERSION_CODES CUR_DEVELOPMENT  10000\n")
                    .append("VERSION_CODES DONUT  4\n").append("VERSION_CODES CUPCAKE  3\n");

            stringBuf.append(sbHardware.toString());

            showMessageDialog(stringBuf.toString(), "确定");
        }
    }

    /**
     * Asks before calling; the jump listener gets the number.
     */
    public final void showCallConfirm(String tel)
    {
        new AlertDialog.Builder(getContext()).setMessage("是否确认拨打" + tel + "？")
                .setCancelable(true).setPositiveButton("确定", new CBlockStringJumpClickListener(this, tel))
                .setNegativeButton("取消", null).show();
    }

    public void setDataType(int dataType)
    {
        // Unlike onDataLoaded, this always starts from a fresh header, so no other block shares
        // it.
        dataState = new DataHeader();
        dataState.code = dataType;
        dataState.reset();
        updateViews();
    }

    /**
     * Sends the fixed registration text to destNo through sendSms.
     */
    public void sendRegisterSms(String destNo)
    {
        sendSms("6", destNo);
    }

    /**
     * Opens the pager on page 0 for the data type idx.
     */
    protected final void openPagerAt(int idx)
    {
        CBlockPager pager = createGoodsPager(this);
        pager.setDataType(idx);
        pager.selectPage(0);
        MainController.instance.showContent(pager);
    }

    /**
     * Opens this block's stock on the given pager page (0 intraday, 1 K-line, 3 analysis). A block
     * without a stock opens the most recently viewed one, and nothing opens when there is none.
     */
    private void openGoodsPage(int page)
    {
        int code = dataState.code;
        if (code == 0 && StockUtils.zjNameList != null && StockUtils.zjNameList.size() > 0)
            code = ((MessageItem) StockUtils.zjNameList.elementAt(0)).id;
        if (code == 0)
            return;
        CBlockPager pager = createGoodsPager(this);
        pager.setDataType(code);
        pager.selectPage(page);
        MainController.instance.showContent(pager);
    }

    public final void openMinutePage()
    {
        openGoodsPage(0);
    }

    /**
     * Opens the K-line page for the current block's stock.
     */
    public static void openKlinePage()
    {
        MainController.instance.currentBlock.openGoodsPage(1);
    }

    public final void openDetailPage()
    {
        openGoodsPage(3);
    }

    /**
     * Asks the given block, or the current one when null, to log in or register.
     */
    public static void openLoginPage(CBlock parent)
    {
        BlockUtils.loginOrRegister(parent != null ? parent : MainController.instance.currentBlock,
                R.string.login_notice_title_welcome, R.string.login_notice_need_login,
                R.layout.cstock_login_frame_a, 2);
    }

    /**
     * Compares adUpdateTime (yyyyMMdd) with the server time (yyyy-MM-dd hh:mm). A later server
     * time is stored as "lastADTime" in yyyyMMdd form, sets adShown and returns true; otherwise
     * adShown is false and the result is whether adUpdateTime was null. A parse failure returns
     * true and leaves adShown unchanged.
     */
    protected final boolean updateAdDate(String time)
    {
        boolean noLocalDate = false;
        boolean updated = true;
        if (adUpdateTime == null)
            noLocalDate = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        try
        {
            Date version = sdf.parse(adUpdateTime);
            Date serverDate = sdf2.parse(time);

            if (version.compareTo(serverDate) < 0)
            {
                String timeString = sdf.format(serverDate);
                getContext().getSharedPreferences("zy_settings", 0).edit()
                        .putString("lastADTime", timeString).commit();
                adShown = true;
            }
            else
            {
                adShown = false;
                updated = noLocalDate;
            }
        }
        catch (ParseException ex)
        {
        }

        return updated;
    }

    /**
     * time is HHMMSS as an int. Futures or grid group 19: out at or before 91200, at or after
     * 151800, or from 113200 to 125800. Hong Kong or grid group 20: session 1 out before 93000,
     * after 160000 or strictly between 120000 and 133000; session 2 the same with 130000; other
     * sessions never out. Others: out at or before 91300, at or after 150200, or from 113200 to
     * 125800. Example: 100000 is in and 120000 out.
     */
    protected final boolean isOutOfTradingTime(int time)
    {
        if (dataState != null && (dataState.isFutures()
                || this instanceof CBlockGrid && ((CBlockGrid) this).groupType == 19))
        {
            return time <= 91200 || time >= 151800 || time >= 113200 && time <= 125800;
        }
        if (dataState != null && (dataState.isHongKong()
                || this instanceof CBlockGrid && ((CBlockGrid) this).groupType == 20))
        {
            return DataHeader.hkSession == 1
                    && (time < 93000 || time > 160000 || time > 120000 && time < 133000)
                    || DataHeader.hkSession == 2
                    && (time < 93000 || time > 160000 || time > 120000 && time < 130000);
        }
        return time <= 91300 || time >= 150200 || time >= 113200 && time <= 125800;
    }

    protected final boolean isInTradingTime(int time)
    {
        return !isOutOfTradingTime(time);
    }

    public final void selectTabAlt(int index)
    {
        selectTab(index);
    }

    /**
     * Draws the layout, then the overlay from onDrawExtra.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        onDrawExtra(canvas);
    }

    /**
     * Handles only back and returns false for other keys so they pass on. Back closes the search
     * dialog if it shows; on the add-watch page it clears the preset input and may hand the action
     * to processUpdate; without a login it goes home; otherwise it notes leaving a CBlockInfoText
     * and goes back through the controller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                searchText = "";

                if (inputDialog != null && inputDialog.isShowing())
                {
                    inputDialog.dismiss();
                    inputDialog = null;
                    break;
                }

                if (this instanceof CBlockAddZXG)
                {
                    CBlockAddZXG.presetInput = "";
                }

                // When processUpdate accepts the task, the back action is left to KeyDownRunnable.
                if (this instanceof CBlockAddZXG
                        && processUpdate(new KeyDownRunnable(this, keyCode, event)))
                {
                    break;
                }

                if (!StockUtils.isPortrait)
                {
                    showHome();
                    break;
                }

                if (MainController.instance.currentBlock instanceof CBlockInfoText)
                {
                    backFromInfoText = true;
                }
                MainController.instance.goBack();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMetrics();
    }

    public void onStringRequestSuccess(NetRequest request)
    {
        String logString = "预警成功" + request.getUrl() + "预警结果=" + (String) request.getResult();

        // The alert poller and the message-count poller start only for a valid index and a
        // non-empty guid.
        if (hasValidIndex((String) request.getResult()) && StockUtils.priceText != null
                && StockUtils.priceText.length() > 0)
        {
            SWAlertMessageGetor.startAlert(getStock(), StockUtils.priceText, 60L);
            getStock().startService(new Intent(getStock(), MessageGetor.class).putExtra(MessageGetor.userIdKey, StockUtils.priceText));
        }
    }

    /**
     * Returns true for every event, so the block keeps receiving the rest of a gesture after its
     * DOWN; isTouchHandled sees DOWN and onTouchUp runs on UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean touchHandled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchHandled = isTouchHandled(event.getX(), event.getY());
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            onTouchUp();
        }
        return !touchHandled ? true : touchHandled;
    }

    /**
     * True when goodsId is on the local watch list, after a toast naming the stock through
     * PriceText's code format.
     */
    public final boolean isInWatchList(int goodsId)
    {
        boolean found = false;
        if (StockUtils.indexOfItemById(StockUtils.indexNameList, goodsId) >= 0)
        {
            PriceText goodsItem = new PriceText(null);
            goodsItem.format = PriceText.FIELD_CODE;
            goodsItem.goodsId = goodsId;
            String goodsName = goodsItem.getText();
            Toast.makeText(getContext(), goodsName + "已是您自选。", Toast.LENGTH_SHORT).show();
            found = true;
        }
        return found;
    }

    /**
     * Stops the thread, spinner and input box, stops the scrolling title and clears the shared
     * cached bitmap.
     */
    protected void onDestroyBlock()
    {
        dismissProgressAndClearBlock();
        if (scrollText != null)
        {
            scrollText.stopScroll();
        }
        cachedBitmap = null;
    }
}
