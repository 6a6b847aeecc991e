/*
 * Holds the process-wide mutable state of a stock-quote client as public static fields: server
 * addresses, connection and proxy settings, indicator parameters, recent and watch lists, session
 * flags and colours. It also provides stateless helpers for number and time formatting,
 * length-prefixed string I/O and canvas drawing. Indicator setup flows from indicatorParamCounts
 * through initIndicators into indicatorParams, and loadIndicatorList turns those into
 * indicatorList. The recent list zjNameList and the watch list indexNameList share names by id
 * through updateNameById, and addRecentIndex persists the recent list through the running CStock
 * instance. getScreenWidth, getScreenHeight, getNetworkExtraInfo and dialNumber dereference
 * CStock.currentInstance without a null check. A static initializer runs after all field
 * initializers and overrides several of their values.
 */
package cn.galvizo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Proxy;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.galvizo.crypto.TextCipher;
import cn.galvizo.data.IntListRecord;
import cn.galvizo.data.ListTypeConfig;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public final class StockUtils {
    /**
     * pickRandomServer replaces this base URL with an entry of backupUrls. The static initializer
     * builds updateUrl from the value it holds at class load.
     */
    public static String serverUrl = "http://203.0.113.1:8040";
    /**
     * Candidate hosts for selectServer, which appends the trade and quote ports to the chosen
     * entry; the array length bounds the valid positions.
     */
    public static String[] serverHosts = {
        "http://203.0.113.1",
        "http://203.0.113.2",
        "http://203.0.113.3"
    };
    public static int connectionMode = 1;
    /**
     * Tested by isSpecialDevice and isBlacklistedDevice.
     */
    public static int deviceModelId = 1;
    /**
     * detectProxy compares this against specific model names; the default value matches none of
     * them.
     */
    public static String platform = "Android";
    public static String updateUrl = "http://wap.stockvendor.example/l2/eStockL2.apk";
    public static String pendingUrl = null;
    public static ListTypeConfig dataCache = null;
    public static HashMap settingsMap = new HashMap();
    public static int startIndex = 0;
    public static int endIndex = 0;
    public static int selectedIndex = 0;
    public static int lastIndex = 0;
    public static int scrollOffset = 0;
    public static int pageSize = 0;
    public static boolean isPaused = false;
    protected static boolean isRunning = false;
    public static boolean isLoaded = false;
    public static boolean isRefreshing = false;
    public static boolean isDirty = false;
    /**
     * detectProxy sets 0 when an APN proxy applies and 1 otherwise.
     */
    public static int proxyMode = 1;
    /**
     * detectProxy overwrites this when it chooses mode 0.
     */
    public static String proxyUrl = "http://10.0.0.172:80";
    public static String priceText = "";
    public static String codeText = "";
    public static int zoomLevel = 1;
    public static short flags = 0;
    public static String userText = "";
    public static int maxColumns = 6;
    public static boolean isPortrait = false;
    /**
     * Read by the static initializer at class load, so only its initial value matters there.
     */
    public static boolean isTestServer = false;
    /**
     * Its decimal string keys TextCipher in writeEncryptedString and encodedByteSize, and its bit
     * value 4 drives isSimplified.
     */
    public static int capabilityFlags = 0;
    public static int cursorPosition = 0;
    public static boolean isCompact = false;
    public static int columnCount = 4;
    public static String title = "";
    public static int fontSize = 0;
    public static int lineSpacing = 0;
    public static boolean isEnabled = true;
    protected static int keyCode = 0;
    public static int decimalDigits = 2;
    public static int precision = 2;
    public static int orderType = 0;
    /**
     * The static initializer takes its debug paths only while this is true.
     */
    public static boolean debugBuild = true;
    public static short defaultCodeS = 117;
    public static short defaultCodeT = 117;
    public static short defaultCodeU = 9803;
    public static short defaultCodeV = 9503;
    public static short defaultCodeW = 9603;
    public static short defaultCodeX = 909;
    public static short defaultCodeY = 9703;
    public static short defaultCodeZ = 9403;
    /**
     * Default indicator parameters, 75 slots that initIndicators copies into indicatorParams.
     * loadIndicatorList reads slots 0–26 as nine groups of three and slots 27–74 as twelve groups
     * of four, so the total must stay 27 plus a multiple of four.
     */
    public static int[] indicatorParamCounts = {
        5, 10, 20, 5, 10,
        0, 26, 12, 9, 9,
        3, 3, 6, 12, 0,
        10, 0, 0, 24, 11,
        12, 5, 0, 0, 5,
        10, 0, 14, 6, 0,
        0, 10, 50, 10, 0,
        12, 20, 0, 0, 26,
        0, 0, 0, 26, 5,
        10, 20, 14, 9, 0,
        0, 14, 0, 0, 0,
        12, 6, 0, 0, 6,
        6, 0, 0, 12, 0,
        0, 0, 10, 2, 20,
        0, 26, 20, 0, 0
    };
    /**
     * Display names indexed by indicator kind. loadIndicatorList builds kinds 0–20, and
     * createIndicator accepts any index up to 22.
     */
    private static final String[] indicatorNames = {
        "K线均线", "成交量均线", "MACD", "KDJ", "RSI",
        "WR", "VR", "资金流变", "大单比率", "DMI",
        "DMA", "TRIX", "BRAR", "CR", "EMV",
        "CCI", "ROC", "MTM", "PSY", "SAR",
        "BOLL", "按部就班", "龙腾四海"
    };
    /**
     * Number of parameter values kept for each of the 21 kinds 0–20. copyIndicatorParams truncates
     * a group to this count, and a kind outside the table gets no values; for example, kind 5
     * keeps one value.
     */
    private static final int[] indicatorDefaultCounts = {
        3, 2, 3, 3, 2, 1, 1, 1, 2, 2,
        3, 2, 1, 4, 2, 1, 2, 2, 1, 3, 2
    };
    /**
     * Working copy filled from indicatorParamCounts; it must hold the 75 slots that initIndicators
     * writes.
     */
    public static int[] indicatorParams = new int[75];
    /**
     * loadIndicatorList rebuilds this in place, with one record per kind in ascending kind order.
     */
    public static Vector indicatorList = new Vector();
    public static int selectedIndicator = 0;
    public static int activeTab = 0;
    public static int sortMode = 0;
    public static Vector indexItems = new Vector();
    /**
     * addRecentIndex, updateIndexName and finishLoading refresh the names here from the recent
     * list, matching on id.
     */
    public static Vector indexNameList = new Vector();
    /**
     * Recently viewed items, newest first, at most 20 and unique by id. addRecentIndex maintains
     * the list and resetState sets it to null.
     */
    public static Vector zjNameList = new Vector();
    /**
     * loadGoodsList fills this once, and only while it is still empty.
     */
    public static Vector goodsList = new Vector();
    public static HashMap symbolMap = new HashMap();
    public static int greenColor = -16711423;
    public static int blueColor = -16760459;
    public static int grayColor = -10987173;
    public static int whiteColor = -1;
    public static int blackColor = -16777216;
    public static int darkGrayColor = -13422028;
    public static int transparentGray = -1438613376;
    public static int yellowColor = -256;
    public static int darkYellowColor = -403175;
    public static int cyanColor = -16711681;
    public static int tealColor = -16758895;
    /**
     * compareColor returns upColor, downColor or flatColor when its first argument is greater
     * than, smaller than or equal to the second.
     */
    public static int upColor = -1237980;
    public static int downColor = -16711840;
    public static int flatColor = -1;
    public static int highlightYellow = -256;
    public static int accentCyan = -16711681;
    public static int accentWhite = -1;
    public static int accentYellow = -256;
    public static int accentPink = -65281;
    public static int accentBlue = -14425867;
    public static int accentOrange = -17477;
    public static int accentPurple = -9580040;
    public static int[] bullColors = {
        -2423066, -256, -14051134, -16724480
    };
    public static int[] bullColorsAlt = {
        -2423066, -4567502, -14051134, -16724480
    };
    public static int[] klineColors = {-1, -256, -40705, -40864};
    public static int[] volumeColors = {-1, -40705, -1};
    public static int[] macdColors = {-1, -16711840, -1};
    /**
     * The middle entry copies yellowColor's value during class initialization, so changing
     * yellowColor later does not update this array.
     */
    public static int[] rsiColors = {-1, yellowColor, -1};
    public static int gridColor = -16711681;
    public static int axisColor = -16752385;
    public static int[] chartColors = {-1, -256, -40705, -46800, -16711681};
    public static int backgroundColor = -2039584;
    public static int borderColor = -8355712;
    public static int textColor = -12566464;
    public static int selectionColor = -22016;
    /**
     * initIndicators resets this field and the tab fields below to these same initial values.
     */
    public static int defaultIndex = 0;
    public static int tabHome = 19;
    public static int tabDetail = 20;
    public static int tabMarket = 21;
    public static int tabNews = 22;
    public static int menuOffset = -5;
    public static int tabOther = 23;
    public static int tabStep = 4;
    public static int tabOffset = -8;
    /**
     * Positions act as market codes: entries 23 to 29 are empty placeholders that let later names
     * keep their indexes, giving 40 entries in all.
     */
    public static String[] marketNames = {
        "沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股",
        "上证基金", "深证基金", "上证债券", "深证债券", "中小板",
        "权证", "指数", "自选行情", "最近浏览", "概念板块",
        "行业板块", "地区板块", "开放基金", "板块资金", "股指期货",
        "香港H股", "香港主板", "重点指数", "", "", "", "", "", "", "",
        "全球指数", "上证退市", "深证退市", "上海期货", "大连期货",
        "郑州期货", "中国概念", "外盘期货", "外汇", "期货集合"
    };
    /**
     * Letter groups of phone keys 2 to 9, in key order.
     */
    public static String[] keypadLetters = {
        "ABC", "DEF", "GHI", "JKL",
        "MNO", "PQRS", "TUV", "WXYZ"
    };
    public static String[] paymentTypes = {
        "短信缴费", "年卡缴费", "邮局汇款", "银行付款", "网上银行", "神州行卡密缴费"
    };
    public static String[] categoryNames = {
        "财经", "数据", "大盘", "个股", "行业", "综合"
    };
    public static float defaultTextSize = 13.0f;
    public static int largeFontSize = 17;
    public static int sessionState = 0;
    public static int netStatus = 1;
    public static int retryCount = 2;
    public static int maxRetries = 2;
    public static int loginStep = 1;
    public static int lastError = 0;
    public static int requestId = 0;
    public static int responseCode = 0;
    public static int serverType = 1;
    public static int protocolVersion = 1;
    public static int clientType = 2;
    /**
     * Stays -1 until selectServer records a position, so selectServer's first random pick never
     * needs a retry.
     */
    public static int serverIndex = -1;
    public static String[] hostList = null;
    public static String[] backupUrls = null;
    public static String[] ipList = null;
    public static String[] altHosts = null;
    public static String nextUrl = null;
    /**
     * Holds only a port suffix until selectServer prefixes the chosen host.
     */
    public static String tradeServerAddr = ":8020";
    public static String quoteServerAddr = ":8010";
    public static Vector pendingRequests = new Vector();
    public static String sessionToken = "";
    public static Vector messageQueue = new Vector();
    public static boolean isOnline = true;
    public static int connectionType = 2;
    static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static int apnId = 0;
    public static byte dataType = 1;
    public static int selectedApn = -1;
    public static int apnIndex = 0;
    public static boolean isApnSet = false;
    public static boolean isProxySet = false;
    public static int dividerColor = -12303292;
    public static String carrierName = "";
    public static boolean isRoaming = false;
    public static String weiboSid = "";
    public static String operatorText = "";
    public static String networkText = "";
    public static String extraInfo = null;
    public static boolean isFirstLaunch = true;
    public static int launchCount = 0;
    /**
     * The static initializer clears this list unless both debugBuild and isTestServer hold at
     * class load.
     */
    public static final Vector proxyList = new Vector();
    /**
     * initIndicators appends four entries on each call, so repeated calls grow the pool.
     */
    public static final Vector ipPool = new Vector();
    public static int poolIndex = 0;
    public static int poolSize = 0;
    public static boolean isPoolReady = false;
    public static boolean isPoolBusy = false;
    public static NewsEntry currentQuote = null;
    public static NewsEntry previousQuote = null;
    public static byte quoteState = -1;
    public static boolean isQuoteValid = true;
    /**
     * Wall-clock milliseconds at class initialization.
     */
    public static long startTime = new Date().getTime();
    public static byte sendLevel = 3;
    public static byte recvLevel = 3;
    public static int pingCount = 0;
    public static String deviceKey = "";
    public static String deviceName = "";
    public static String deviceVersion = "";
    public static String lastNetworkId = "-1";
    public static String userAgent = "";
    public static int channelCode = 0;
    public static boolean isLoginPending = false;
    public static int loginLevel = 2;
    public static boolean isSessionOpen = false;
    public static int timeoutCount = 0;
    public static String balanceText = "0";
    public static String positionText = "0";
    public static String profitText = "0";
    public static String remarkText = "";
    public static boolean isAutoRefresh = false;
    public static String volumeText = "0";
    public static String amountText = "0";
    public static byte sortOrder = 2;
    public static boolean isWifiConnected = false;
    public static int tickCount = 0;
    public static boolean isBusy = false;
    // Hot keys, chart options and K-line settings (db records Keys and MySets).
    public static int firstKey = 0;
    public static int secondKey = 0;
    public static int thirdKey = 0;
    public static int fourthKey = 0;
    public static int fifthKey = 0;
    public static int sixthKey = 0;
    public static int seventhKey = 0;
    public static int eighthKey = 0;
    public static int keyZoomIn = 17;
    public static int keyZoomOut = 18;
    public static int klineIndex = 0;
    public static int klineCount = 10;
    public static Vector klineList = new Vector();
    public static byte hasDay = 0;
    public static int indicatorMode = 0;
    public static int defaultType = 2;
    public static int dotValue = 1;
    public static int defaultOrientation = 0;
    public static int defaultRotation = 0;
    public static int displayOption = 0;
    public static int displayMode = 0;
    public static int pictureMode = 0;
    public static int menuColumns = 5;
    public static byte indCode = 0;
    // Session and account state.
    public static boolean isLoggedOut = false;
    public static boolean isRegistered = false;
    public static boolean introDone = false;
    public static boolean testBrands = false;
    public static boolean loginDone = false;
    public static String loginNotice = null;
    public static boolean needRegister = false;
    public static boolean savePassword = false;
    public static boolean hasUpdate = false;
    public static boolean forceUpdate = false;
    public static int registerPromptCount = 0;
    /**
     * updateRights derives fullAccess from this value.
     */
    public static int userRight = 0;
    public static int branchId = 0;
    public static String lastMessageId = "-1";
    public static boolean resetRequested = false;
    public static boolean memoOnline = false;
    public static String alertTime = "0";
    public static String marqueeTime = "0";
    public static String envelopeTime = "0";
    public static Vector alertList = new Vector();
    public static HashMap infoTables = new HashMap();
    // Edition switches and the client description sent with the login (type 117).
    public static boolean customEdition = false;
    public static boolean debugMode = false;
    public static boolean adDisabled = false;
    public static boolean networkDisabled = false;
    public static boolean retryDisabled = false;
    public static boolean skipFetch = false;
    public static boolean isRestricted = false;
    public static boolean fullAccess = false;
    public static boolean extendedMarkets = true;
    public static boolean extendedMenu = true;
    public static boolean forceRelocate = false;
    public static short clientVersion = 117;
    public static short minVersion = 117;
    public static String channel = "";
    public static String systemName = "Android";
    public static String systemVersion = android.os.Build.VERSION.RELEASE;
    public static String handsetName = android.os.Build.MODEL;
    public static String operatorName = "";
    public static String networkName = "";
    public static String appInfo = "";
    public static String buildInfo = "";
    // Colours and text sizes not covered above.
    public static int defaultColor = -1;
    public static int dashColor = -8355712;
    public static int alertTextColor = -16777216;
    public static int alertTitleColor = -16711681;
    public static int scrollBackgroundColor = -16777216;
    public static int descTextColor = -10987173;
    public static int cursorColor = -1;
    public static int boxColor = -16711681;
    public static int goldColor = -10496;
    public static float dbTextSize = 14.0f;
    public static float smallFontHeight = 0;
    public static int pendingSync = 0;

    /**
     * Sets the colour, converts the text size, sets the alignment and draws the string at (f, f2),
     * then returns the drawn width in pixels. The paint keeps the new colour, size and alignment
     * afterwards. A null paint, canvas or string draws nothing and returns f, the x position,
     * rather than a width. Display metrics come from the running instance, or from the system
     * resources when there is none.
     */
    public static float drawText(Canvas canvas, String str, float f, float f2, Align align, int i, float f3, Paint paint) {
        if (paint == null || canvas == null || str == null) {
            return f;
        }
        paint.setColor(i);
        Context context = CStock.currentInstance;
        Resources system = context == null ? Resources.getSystem() : context.getResources();
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so f3 = 13 on a display with a scaled density of 2
        // gives 26 px.
        float applyDimension = TypedValue.applyDimension(2, f3, system.getDisplayMetrics());
        // Calls setTextSize only when the computed size differs from the paint's current size.
        if (applyDimension != paint.getTextSize()) {
            paint.setTextSize(applyDimension);
        }
        paint.setTextAlign(align);
        canvas.drawText(str, f, f2, paint);
        return paint.measureText(str);
    }

    /**
     * Linear scan that returns the position of the first MessageItem whose id equals i. Returns -1
     * when the vector is null or holds no match. Every element must be a MessageItem, or the cast
     * throws.
     */
    public static int indexOfItemById(Vector vector, int i) {
        if (vector != null) {
            for (int i2 = 0; i2 < vector.size(); i2++) {
                if (((MessageItem) vector.elementAt(i2)).id == i) {
                    return i2;
                }
            }
        }
        return -1;
    }

    /**
     * Left-pads the decimal form of i with zeros to width i2; for example, (7, 3) gives "007". A
     * width at or below the digit count returns the digits unchanged.
     */
    public static String zeroPad(int i, int i2) {
        String stringBuffer = String.valueOf(i);
        for (int length = stringBuffer.length(); length < i2; length++) {
            stringBuffer = new StringBuffer(String.valueOf('0')).append(stringBuffer).toString();
        }
        return stringBuffer;
    }

    // Formats a fixed-point value with six implied decimal places, dropping trailing zeros.
    public static String formatMoney(long j) {
        String str = "";
        if (1000000 == 0) {
            return str;
        }
        if (j == 0) {
            return "0";
        }
        String str2 = new String();
        String str3;
        // Negative values print as a minus sign followed by the formatted magnitude.
        if (j < 0) {
            str3 = "-";
            j = -j;
        } else {
            str3 = str;
        }
        // Whole units print with no decimal point; for example, 3,000,000 gives "3".
        if (j % 1000000 == 0) {
            return new StringBuffer(String.valueOf(str3)).append(String.valueOf(j / 1000000)).toString();
        }
        // Tries divisors from 100000 down to 1 while i2 counts the decimals to keep, and the first
        // divisor that divides j fixes the fraction. For example, 1,050,000 first divides evenly
        // by 10000 with i2 = 2, so the fraction is 105 % 100 = 5, padded to "05", and the result
        // is "1.05". Every value divides by 1, so the loop returns by its sixth pass.
        long i = 100000;
        int i2 = 1;
        while (i > 0) {
            if (j % i == 0) {
                return new StringBuffer(String.valueOf(str3)).append(String.valueOf(j / 1000000)).append('.').append(zeroPad((int) ((j / i) % (1000000 / i)), i2)).toString();
            }
            i /= 10;
            i2++;
        }
        return str3;
    }

    /**
     * True only for a non-empty string made wholly of ASCII letters a–z or A–Z. Null, empty,
     * digits, spaces and non-ASCII letters all give false.
     */
    public static boolean isAlphabetic(String str) {
        boolean z = false;
        int length;
        if (str != null) {
            length = str.length();
        } else {
            length = 0;
        }
        if (length == 0 || str == null) {
            return z;
        }
        int i = 0;
        while (i < length) {
            char charAt = str.charAt(i);
            if ((charAt < 'a' || charAt > 'z') && (charAt < 'A' || charAt > 'Z')) {
                return z;
            }
            i++;
        }
        return true;
    }

    /**
     * Treats i as HHMMSS, converts it to seconds, adds i2 seconds and converts back. For example,
     * 93055 plus 10 is 34265 seconds, which gives 93105. Hours are not wrapped, so 235959 plus 1
     * gives 240000.
     */
    public static int addSecondsToTime(int i, int i2) {
        int i3 = ((((i / 10000) * 3600) + (((i % 10000) / 100) * 60)) + (i % 100)) + i2;
        return ((((i3 / 3600) * 10000) + (((i3 % 3600) / 60) * 100)) + (i3 % 60));
    }

    /**
     * True only for a non-empty string of ASCII digits 0–9; signs, decimal points and spaces give
     * false.
     */
    public static boolean isNumeric(String str) {
        int length;
        char charAt;
        if (str != null) {
            length = str.length();
        } else {
            length = 0;
        }
        if (length == 0 || str == null) {
            return false;
        }
        int i2 = 0;
        while (i2 < length) {
            charAt = str.charAt(i2);
            if (charAt < '0') {
                return false;
            }
            if (charAt <= '9') {
                i2 = i2 + 1;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the first indicatorDefaultCounts[i] values of iArr into a new array. An unknown kind
     * gives an empty array, and a shorter iArr leaves the remaining slots zero.
     */
    private static int[] copyIndicatorParams(int i, int[] iArr) {
        int length = (i < 0 || i >= indicatorDefaultCounts.length) ? 0 : indicatorDefaultCounts[i];
        int[] iArr2 = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            if (i2 < iArr.length) {
                iArr2[i2] = iArr[i2];
            }
        }
        return iArr2;
    }

    // Converts a day count since 1980-01-01 into a yyyyMMdd integer.
    public static int addDaysToDate(int days) {
        // Calendar fields 1, 2 and 5 are year, month and day of month, and fields 10 to 14 clear
        // the hour, minute, second and millisecond. The base is computed in the default time zone.
        Calendar instance = Calendar.getInstance();
        instance.set(1, 1980);
        instance.set(2, 0);
        instance.set(5, 1);
        instance.set(10, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        Date time = instance.getTime();
        // Adds whole days at 86,400,000 ms each. For example, 31 days moves the month field from 0
        // to 1, so the result ends in 0201.
        time.setTime(time.getTime() + (((long) days) * 86400000));
        instance.setTime(time);
        int i = instance.get(1);
        // Calendar months are zero-based, hence the +1 before packing into yyyyMMdd.
        return instance.get(5) + (((i * 10000) + ((instance.get(2) + 1) * 100)) + 0);
    }

    /**
     * For example, (105, 100) gives upColor and (100, 100) gives flatColor.
     */
    public static int compareColor(int i, int i2) {
        return i > i2 ? upColor : i < i2 ? downColor : flatColor;
    }

    public static long absLong(long j) {
        return j < 0 ? -j : j;
    }

    /**
     * Builds a record of kind i, named from indicatorNames. Returns null when vector is null or i
     * lies outside 0–22. Only kinds 21 and 22 get values here, a single 5 and a single 8; this
     * method sets none for other kinds.
     */
    public static IntListRecord createIndicator(Vector vector, int i) {
        IntListRecord intListRecord = null;
        if (vector != null) {
            IntListRecord intListRecord2 = new IntListRecord();
            intListRecord2.setKind(i);
            if (i < indicatorNames.length && i >= 0) {
                intListRecord2.setName(indicatorNames[i]);
                switch (i) {
                    case 21:
                        intListRecord2.setValues(new int[]{5});
                        break;
                    case 22:
                        intListRecord2.setValues(new int[]{8});
                        break;
                    default:
                        break;
                }
                intListRecord = intListRecord2;
            }
        }
        return intListRecord;
    }

    /**
     * Moves or inserts item i at the front of the recent list and drops the oldest entry beyond
     * 20. It then copies the new names onto a matching watch-list entry and saves the list under
     * "ZJNAME" when an instance exists. Synchronized on the class, so concurrent calls cannot
     * interleave the remove, insert and trim. zjNameList must be non-null, and resetState sets it
     * to null.
     */
    public static synchronized void addRecentIndex(int i, String str, String str2) {
        int indexOfItemById = indexOfItemById(zjNameList, i);
        // Removing the old entry first keeps ids unique, so viewing an item again only moves it to
        // the front.
        if (indexOfItemById >= 0) {
            zjNameList.removeElementAt(indexOfItemById);
        }
        MessageItem messageItem = new MessageItem(i, str, str2);
        zjNameList.add(0, messageItem);
        if (zjNameList.size() > 20) {
            zjNameList.removeElement(zjNameList.lastElement());
        }
        updateNameById(indexNameList, i, str, str2);
        if (CStock.currentInstance != null) {
            CStock.currentInstance.saveGoodsList("ZJNAME", zjNameList);
        }
    }

    /**
     * Updates the item with id i only when the new name has more than one char. It replaces
     * subText only when str2 is non-empty, so a blank or one-char name leaves the stored names as
     * they were.
     */
    private static void updateNameById(Vector vector, int i, String str, String str2) {
        int indexOfItemById = indexOfItemById(vector, i);
        if (indexOfItemById >= 0 && str != null && str.length() > 1) {
            ((MessageItem) vector.elementAt(indexOfItemById)).text = str;
            if (str2 != null && str2.length() > 0) {
                ((MessageItem) vector.elementAt(indexOfItemById)).subText = str2;
            }
        }
    }

    /**
     * Leaves the paint in STROKE style; later fills with the same paint must set FILL, as fillRect
     * does.
     */
    public static void strokeRect(Canvas canvas, float f, float f2, float f3, float f4, int i, Paint paint) {
        paint.setColor(i);
        paint.setStyle(Style.STROKE);
        canvas.drawRect(f, f2, f3, f4, paint);
    }

    /**
     * Encrypts non-empty text with TextCipher, keyed by the decimal string of capabilityFlags,
     * then writes it through writeString. Empty text is written unencrypted, and a null str throws
     * on length().
     */
    public static void writeEncryptedString(DataOutputStream dataOutputStream, String str) {
        String str2 = str;
        if (str.length() > 0) {
            str2 = TextCipher.encrypt(str, "" + capabilityFlags);
        }
        writeString(dataOutputStream, str2);
    }

    /**
     * Predicts the bytes writeEncryptedString will emit for str by applying the same encryption
     * and measuring with stringByteSize, so the two methods must stay in step.
     */
    public static int encodedByteSize(String str) {
        String str2 = str;
        if (str.length() > 0) {
            str2 = TextCipher.encrypt(str, "" + capabilityFlags);
        }
        return stringByteSize(str2);
    }

    // Writes a short length prefix followed by the UTF-16 chars.
    public static void writeString(DataOutputStream dataOutputStream, String str) {
        // Output is a signed 16-bit count followed by two bytes per char. A string longer than
        // 32767 chars casts to a negative count, the loop then writes no chars, and readString
        // reads the result back as empty. Write errors are printed and swallowed, possibly after a
        // partial write.
        try {
            char[] toCharArray = str.toCharArray();
            short length = (short) toCharArray.length;
            dataOutputStream.writeShort(length);
            for (short s = 0; s < length; s = (short) (s + 1)) {
                dataOutputStream.writeChar(toCharArray[s]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the format that writeString produces. Returns "" for a negative count or on any read
     * error, discarding chars already read, since str is assigned only after the loop completes.
     */
    public static String readString(DataInputStream dataInputStream) {
        String str = "";
        try {
            short readShort = dataInputStream.readShort();
            if (readShort >= 0) {
                char[] cArr = new char[readShort];
                for (short s = 0; s < readShort; s = (short) (s + 1)) {
                    cArr[s] = dataInputStream.readChar();
                }
                str = new String(cArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Matches writeString: two bytes for the count plus two per char, so "abc" takes 8.
     */
    public static int stringByteSize(String str) {
        return 2 + (str.toCharArray().length * 2);
    }

    /**
     * Adds s2 minutes to an HHMM time. Hours wrap at 24 only when the minutes overflow: 2350 plus
     * 20 gives hour 24 and minute 10, then hour 0, so the result is 10. A start hour of 24 or more
     * with no minute overflow is kept as is.
     */
    public static short addHhmmTime(short s, short s2) {
        int i = s / 100;
        int i2 = (s % 100) + s2;
        if (i2 >= 60) {
            i += i2 / 60;
            i2 %= 60;
            if (i >= 24) {
                i %= 24;
            }
        }
        return (short) ((i * 100) + i2);
    }

    /**
     * Returns today shifted by i days, formatted as yyyyMMdd in the default time zone. Field 5 is
     * day of month, so a negative i goes back.
     */
    public static String formatDate(int i) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(5, i);
        return simpleDateFormat.format(instance.getTime());
    }

    public static void drawColoredLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public static void fillRect(Canvas canvas, float f, float f2, float f3, float f4, int i, Paint paint) {
        paint.setColor(i);
        paint.setStyle(Style.FILL);
        canvas.drawRect(f, f2, f3, f4, paint);
    }

    /**
     * Draws nine horizontal lines from y = f2 to f2 + 8, centred on x = f, with half-widths set by
     * b's sign. Positive b gives 0,0,1,1,2,2,3,3,4 (a mark pointing up), negative b the reverse
     * (pointing down), and zero gives 0,1,2,3,4,3,2,1,0 (a diamond). Uses the paint's current
     * colour and style.
     */
    public static void drawTriangleMark(Canvas canvas, byte b, float f, float f2, Paint paint) {
        for (int i = 0; i < 9; i++) {
            int i2;
            if (b > 0) {
                i2 = i / 2;
            } else if (b < 0) {
                i2 = (8 - i) / 2;
            } else {
                i2 = i;
                if (i > 4) {
                    i2 = 8 - i;
                }
            }
            canvas.drawLine(f - ((float) i2), f2 + ((float) i), f + ((float) i2), f2 + ((float) i), paint);
        }
    }

    // Formats a number with the units 万 (10^4) and 亿 (10^8), rounded to a few significant digits.
    public static String formatLargeNumber(long j) {
        // Zero and negative values take the "-" prefix, but zero still prints "0" through the j !=
        // 0 test below.
        String str;
        String str2 = "";
        if (j <= 0) {
            str = "-";
            j = -j;
        } else {
            str = str2;
        }
        long j2;
        if (j < 10000) {
            // Below 10^4 the value prints in full, with its sign.
            str2 = j != 0 ? new StringBuffer(String.valueOf(str)).append(String.valueOf(j)).toString() : String.valueOf(j);
        } else if (j < 100000) {
            j2 = (5 + j) / 10;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 1000)).append('.').append(zeroPad((int) (j2 % 1000), 3)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 19975).toString();
        } else if (j < 1000000) {
            j2 = (50 + j) / 100;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 100)).append('.').append(zeroPad((int) (j2 % 100), 2)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 19975).toString();
        } else if (j < 10000000) {
            j2 = (500 + j) / 1000;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 10)).append('.').append(zeroPad((int) (j2 % 10), 1)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 19975).toString();
        } else if (j < 100000000) {
            j2 = (5000 + j) / 10000;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 19975).toString();
        } else if (j < 1000000000) {
            j2 = (500000 + j) / 1000000;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 100)).append('.').append(zeroPad((int) (j2 % 100), 2)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 20159).toString();
        } else if (j < 10000000000L) {
            j2 = (500000 + j) / 1000000;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 100)).append('.').append(zeroPad((int) (j2 % 100), 2)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 20159).toString();
        } else if (j < 100000000000L) {
            j2 = (5000000 + j) / 10000000;
            str2 = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2 / 10)).append('.').append(zeroPad((int) (j2 % 10), 1)).toString();
            str2 = new StringBuffer(String.valueOf(str2)).append((char) 20159).toString();
        } else {
            j2 = (50000000 + j) / 100000000;
            str = new StringBuffer(String.valueOf(str)).append(String.valueOf(j2)).toString();
            str2 = new StringBuffer(String.valueOf(str)).append((char) 20159).toString();
        }
        return str2;
    }

    /**
     * Returns the current display width in pixels. It must run while CStock.currentInstance is
     * set, since it has no null check.
     */
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        CStock.currentInstance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Same as getScreenWidth, but returns the height in pixels.
     */
    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        CStock.currentInstance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getItemLimit() {
        return 10;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isOffline() {
        return false;
    }

    /**
     * True when bit value 4 of capabilityFlags is clear.
     */
    public static boolean isSimplified() {
        return (capabilityFlags & 4) != 4;
    }

    /**
     * Matches deviceModelId against six fixed model ids.
     */
    public static boolean isSpecialDevice() {
        return deviceModelId == 142 || deviceModelId == 486 || deviceModelId == 400 || deviceModelId == 406 || deviceModelId == 654 || deviceModelId == 830;
    }

    public static boolean isSandbox() {
        return false;
    }

    public static void clearCache() {
    }

    /**
     * Refreshes and returns the cached isWifiConnected flag. With no instance, or when a lookup
     * throws (for example on a missing Wi-Fi NetworkInfo), the previous cached value comes back
     * unchanged. Any state other than a connected Wi-Fi network, including connected mobile data,
     * leaves the flag false.
     */
    public static boolean isWifiConnected() {
        if (CStock.currentInstance != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) CStock.currentInstance.getSystemService("connectivity");
            try {
                State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (State.CONNECTED == state) {
                    isWifiConnected = true;
                } else {
                    isWifiConnected = false;
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                        state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    }
                    if (State.CONNECTED == state) {
                        isWifiConnected = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isWifiConnected;
    }

    /**
     * Empties both lists and then sets them to null. indexOfItemById and finishLoading tolerate
     * null lists, but addRecentIndex needs zjNameList rebuilt first.
     */
    public static void resetState() {
        isLoaded = false;
        isRefreshing = false;
        isDirty = false;
        if (zjNameList != null) {
            zjNameList.removeAllElements();
            zjNameList = null;
        }
        if (indexNameList != null) {
            indexNameList.removeAllElements();
            indexNameList = null;
        }
    }

    /**
     * Resets indicatorParams to the 75 defaults and rebuilds indicatorList from them. It also
     * appends four pool entries and restores the tab and menu fields to their initial values.
     */
    public static void initIndicators() {
        for (int i = 0; i < 75; i++) {
            indicatorParams[i] = indicatorParamCounts[i];
        }
        loadIndicatorList(indicatorParams);
        if (ipPool != null) {
            ipPool.addElement("203.0.113.4");
            ipPool.addElement("203.0.113.4");
            ipPool.addElement("203.0.113.4");
            ipPool.addElement("203.0.113.4");
        }
        defaultIndex = 0;
        tabHome = 19;
        tabDetail = 20;
        tabMarket = 21;
        tabNews = 22;
        menuOffset = -5;
        tabOther = 23;
        tabStep = 4;
        tabOffset = -8;
    }

    /**
     * Returns the active network's extra info, which on mobile networks is typically the APN name.
     * Returns "no" when there is no active network or the lookup throws, and the result may be
     * null. Requires CStock.currentInstance.
     */
    private static String getNetworkExtraInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CStock.currentInstance.getSystemService("connectivity");
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.getExtraInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "no";
    }

    // Picks the WAP proxy matching the current APN, or a direct connection.
    public static void detectProxy(Context context) {
        // Proceeds only with a non-null context, though the network lookup itself goes through
        // CStock.currentInstance.
        if (context != null) {
            String networkExtraInfo = getNetworkExtraInfo();
            // Maps the APN name to a proxy URL: the three ApnTypes prefixes tested first share one
            // URL, and the ctwap prefix uses another. Any other, empty or null name gives "".
            String defaultHost = "".equals(networkExtraInfo) || networkExtraInfo == null ? "" : networkExtraInfo.toLowerCase().startsWith(ApnTypes.cmwap) || networkExtraInfo.toLowerCase().startsWith(ApnTypes.uniwap) || networkExtraInfo.toLowerCase().startsWith(ApnTypes.threegwap) ? "http://10.0.0.172:80" : networkExtraInfo.toLowerCase().startsWith(ApnTypes.ctwap) ? "http://10.0.0.200:80" : "";
            String str = defaultHost;
            defaultHost = Proxy.getDefaultHost();
            // Mode 0 applies when the APN matched or when the system default proxy host contains
            // "10.0"; otherwise mode 1 applies.
            if (str.length() > 1 || (defaultHost != null && defaultHost.contains("10.0"))) {
                proxyUrl = str;
                proxyMode = 0;
            } else {
                proxyMode = 1;
            }
            // Platforms named XT882 or XT883, or containing "moto", fall back to mode 1 even after
            // an APN match. With platform left at "Android", this test never holds.
            if ((platform.equals("XT882") || platform.equals("XT883") || platform.toLowerCase().contains("moto")) && str.length() > 1) {
                proxyMode = 1;
            }
        }
    }

    public static boolean isProxyEnabled() {
        return false;
    }

    // The first 27 params hold nine 3-value indicators, the rest 4-value ones.
    public static void loadIndicatorList(int[] iArr) {
        int i;
        // Does nothing for a null array. Otherwise iArr needs at least 27 entries, and its length
        // minus 27 must be a multiple of four, or a group read runs past the end. For example,
        // kind 0 keeps params 0–2, while kind 9 reads params 27–30 but keeps only the first two,
        // since its default count is 2.
        if (iArr != null) {
            indicatorList.removeAllElements();
            // Kinds 0 to 8 come from the nine three-slot groups at offsets 0, 3, …, 24.
            for (i = 0; i < 27; i += 3) {
                int[] iArr2 = new int[3];
                for (int i2 = 0; i2 < 3; i2++) {
                    iArr2[i2] = iArr[i + i2];
                }
                if (i % 3 == 0) {
                    IntListRecord intListRecord = new IntListRecord();
                    intListRecord.setKind(i / 3);
                    intListRecord.setValues(copyIndicatorParams(i / 3, iArr2));
                    intListRecord.setName(indicatorNames[i / 3]);
                    indicatorList.addElement(intListRecord);
                }
            }
            // Kinds continue at 9, one per four-slot group, so 75 slots give kinds 9 to 20.
            for (int i3 = 27; i3 < iArr.length; i3 += 4) {
                int[] iArr3 = new int[4];
                for (int i4 = 0; i4 < 4; i4++) {
                    iArr3[i4] = iArr[i3 + i4];
                }
                if ((i3 - 27) % 4 == 0) {
                    IntListRecord intListRecord2 = new IntListRecord();
                    intListRecord2.setKind(((i3 - 27) / 4) + 9);
                    intListRecord2.setValues(copyIndicatorParams(((i3 - 27) / 4) + 9, iArr3));
                    intListRecord2.setName(indicatorNames[((i3 - 27) / 4) + 9]);
                    indicatorList.addElement(intListRecord2);
                }
            }
        }
    }

    /**
     * Fills goodsList only when it exists and is empty, so a second call keeps the first load.
     * Each map holds the Integer id under key 1 and the name under the R.id.text_tab_goodsum key.
     * A null or mistyped entry throws, is printed, and leaves the items added so far.
     */
    public static void loadGoodsList(Vector vector) {
        try {
            if (goodsList != null && goodsList.size() == 0) {
                Iterator it = vector.iterator();
                while (it.hasNext()) {
                    HashMap hashMap = (HashMap) it.next();
                    goodsList.add(new MessageItem(((Integer) hashMap.get(Integer.valueOf(1))).intValue(), (String) hashMap.get(Integer.valueOf(R.id.text_tab_goodsum))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the vector's contents with two fixed index entries, ids 1 and 1399001. A null
     * vector is left alone.
     */
    public static void initDefaultIndexes(Vector vector) {
        if (vector != null) {
            try {
                vector.removeAllElements();
                vector.addElement(new MessageItem(1, "上证指数"));
                vector.addElement(new MessageItem(1399001, "深证成指"));
            } catch (ClassCastException e1) {
            }
        }
    }

    public static boolean isDemoMode() {
        return false;
    }

    /**
     * True only for deviceModelId 553.
     */
    public static boolean isBlacklistedDevice() {
        return Arrays.asList(new Integer[]{Integer.valueOf(553)}).contains(new Integer(deviceModelId));
    }

    public static int getPriceByteSize() {
        return encodedByteSize(priceText);
    }

    public static void dialNumber(String str) {
        str = str.replace(":", "://");
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setFlags(536870912);
        intent.setData(Uri.parse(str));
        CStock.currentInstance.startActivity(intent);
    }

    /**
     * Applies a new name by id to both the watch list and the recent list, under the same rules as
     * updateNameById.
     */
    public static void updateIndexName(int i, String str, String str2) {
        updateNameById(indexNameList, i, str, str2);
        updateNameById(zjNameList, i, str, str2);
    }

    // An out-of-range position picks a random host, other than the current one when there are several.
    public static void selectServer(int pos) {
        String s = "getNextUrls###############################pos:" + pos;
        if (pos < 0 || pos >= StockUtils.serverHosts.length) {
            // serverIndex starts at -1, so the first pick is always accepted. With a single host
            // the retry condition is false and pos stays 0.
            Random random = new Random();
            for (pos = random.nextInt(StockUtils.serverHosts.length); pos == StockUtils.serverIndex && StockUtils.serverHosts.length > 1; pos = random.nextInt(StockUtils.serverHosts.length)) {
            }
        }
        // For example, position 1 sets tradeServerAddr to serverHosts[1] + ":8020" and
        // quoteServerAddr to the same host + ":8010". It then records 1 as serverIndex, so the
        // next random pick avoids that host.
        StockUtils.tradeServerAddr = StockUtils.serverHosts[pos] + ":8020";
        StockUtils.quoteServerAddr = StockUtils.serverHosts[pos] + ":8010";
        StockUtils.serverIndex = pos;
        String[] hosts = StockUtils.serverHosts;
        int count = hosts.length;

        for (int idx = 0; idx < count; ++idx) {
            String str = hosts[idx];
            s = "str----" + str;
        }

        s = "getNextUrls###############################pos:" + pos + "    " + StockUtils.quoteServerAddr;
    }

    // Gives the watch-list entries loaded without names the names kept in the recent list.
    public static void finishLoading() {
        // Fills only watch-list entries whose text is null or empty, and updateNameById still
        // rejects names of one char or less.
        if (zjNameList != null && indexNameList != null) {
            for (int i = 0; i < zjNameList.size(); i++) {
                MessageItem item = (MessageItem) zjNameList.elementAt(i);
                int pos = indexOfItemById(indexNameList, item.id);
                if (pos >= 0 && (((MessageItem) indexNameList.elementAt(pos)).text == null || ((MessageItem) indexNameList.elementAt(pos)).text.length() == 0)) {
                    updateNameById(indexNameList, item.id, item.text, item.subText);
                }
            }
        }
    }

    // Derives the access flags from the rights the login reply granted (0 = free user).
    public static void updateRights() {
        // Any positive userRight grants fullAccess; zero or a negative value clears it.
        fullAccess = userRight > 0;
    }

    /**
     * Sets serverUrl to a uniformly random entry of backupUrls, and leaves it unchanged when that
     * list is null or empty.
     */
    public static void pickRandomServer() {
        if (backupUrls != null && backupUrls.length > 0) {
            Random random = new Random();
            int pos = random.nextInt(backupUrls.length);
            if (pos != -1) {
                serverUrl = backupUrls[pos];
            }
        }
    }

    static {
        // Runs once, after every field initializer above, so its assignments replace those initial
        // values. defaultCodeU, V, W, Y and Z change here, while defaultCodeS and defaultCodeX
        // keep the values they already had.
        if (debugBuild)
            defaultCodeS = 117;
        defaultCodeU = 1005;
        defaultCodeV = 1503;
        defaultCodeW = 909;
        defaultCodeX = 909;
        defaultCodeY = 2303;
        defaultCodeZ = 1603;
        if (debugBuild) {
            // With isTestServer still at its initial false, this path clears proxyList.
            if (isTestServer && proxyList != null) {
                proxyList.add("192.168.8.115:8890");
                proxyList.add("192.168.8.115:8890");
            } else {
                proxyList.clear();
            }
        }
        if (debugBuild) {
            // connectionType 7 replaces the initial 2 whenever debugBuild holds.
            connectionType = 7;
            // Builds updateUrl from serverUrl as it stands at class load, so later changes to
            // serverUrl do not move it.
            updateUrl = new StringBuilder(serverUrl).append("/update/Android/SWStock.apk").toString();
        }
        isOnline = true;
    }

}
