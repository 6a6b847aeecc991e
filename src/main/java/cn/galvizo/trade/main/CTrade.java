/*
 * Hosts the online-trade screen as a block and drives its startup, page switching and teardown.
 * startInit creates a CTradeHandler that moves through stages by message code: device metrics plus
 * a background dictionary load, then a wait view while resources are updated on a worker thread,
 * then parsing of three XML configurations, and finally the home page, id 0. Pages are control
 * trees built from config items by id. getUrlForType swaps the page shown and records its control
 * in the static mainCtrl. Most state is static and reached through instance, so static helpers act
 * on the last block registered there, and releaseAll tears that state down.
 */
package cn.galvizo.trade.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.MainController;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AutoRefreshThread;
import cn.galvizo.trade.access.PackageTableManager;
import cn.galvizo.trade.access.RequestDispatcher;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.config.XmlConfigLoader;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.event.ImageCache;
import cn.galvizo.trade.ctrls.packet.CtrlRegistry;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassGridMenu;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.error.ErrorNotifier;
import cn.galvizo.trade.inputmethod.ymEditBox;
import cn.galvizo.trade.network.TradeConnection;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CTrade extends CBlock
{
  /**
   * Opened from the "user_info" preferences file each time startInit runs.
   */
  public static SharedPreferences userPrefs = null;

  /**
   * The four static holders below are filled by loadConfigs and emptied and nulled by releaseAll.
   * ctrlManager maps page ids to config items, and getUrlForType does nothing while it is null.
   */
  public static CtrlFactory ctrlManager = null;
  public static ControlKeys layoutConfig = null;
  public static CtrlRegistry styleConfig = null;
  public static ImageCache widgetCache = null;
  public static ErrorNotifier netManager = null;
  /**
   * Set by each constructor and replaced by copyFrom; static methods and the helper tasks act on
   * this block, and releaseAll sets it to null.
   */
  public static CTrade instance = null;

  public static String digits = "0123456789";
  public static String pendingData = "";
  /** The user's phone number (login guid) when the trade block was opened. */
  public static String mobile = null;
  /** While set, script "request" steps are refused. */
  public static boolean requestBlocked = false;
  /** The grid menu may open a page that buy/sell left pending (script runGrid). */
  public static boolean gridEnabled = true;
  /** Script account_clear empties the account inputs. */
  public static boolean accountClearEnabled = true;
  public static String marketCode = null;
  public static int maxItems = 10;
  public static int appMode = 1;
  public static String serverUrl = "http://10.0.0.172:80";

  /**
   * Overwritten by readAppVersion when the package version has exactly three dot-separated
   * numbers; versionPath is rebuilt from them and used by UpdateCheckTask in the update URL.
   */
  public static int versionMajor = 1;
  public static int versionMinor = 0;
  public static int versionPatch = 0;

  public static int tradeStep = 0;
  public static int tradeState = 0;
  public static boolean loggedIn2 = false;
  public static String accountId = null;
  public static String sessionToken = null;

  /**
   * Control of the page shown now, set through loadCtrl for main pages; titleCtrl holds the
   * title-bar control from config id 1 and is built only once.
   */
  public static EmClassCtrl mainCtrl = null;
  public static EmClassCtrl titleCtrl = null;

  protected static ymEditBox inputBox2 = null;

  public static int screenWidth = 0;
  public static int screenHeight = 0;
  public static double screenInches = 0.0D;
  public static boolean resetFlag = false;
  public static String versionPath = "V1.0.3/";

  /**
   * Downloaded XML for the three configurations; each may be null independently, and loadConfigs
   * then loads that one from the bundled file.
   */
  public static byte[] configXmlBytes = null;
  public static byte[] layoutXmlBytes = null;
  public static byte[] styleXmlBytes = null;

  public static boolean initDone = false;
  public static boolean tradeReady = false;
  /**
   * Set by enterTrade while the home page is being opened and cleared by resetState.
   */
  public static boolean loadingFlag = false;
  public static boolean inTrade = false;
  public static boolean orderMode = false;
  public static String lastCommand = null;
  public static String lastAction = null;
  /**
   * Cleared by dismissLoading when an open progress dialog is closed, and by
   * ProgressCancelListener after it warns the user.
   */
  public static boolean orderPending = false;
  public static EmClassCtrl activeCtrl = null;
  public static String lastParams = "";
  public LinearLayout contentLayout = null;
  public ProgressDialog progressDialog2;
  protected ymEditBox inputPanel;
  protected AlertDialog alertDialog2;
  private HashMap pageParams;
  public Handler handler2;
  private LinearLayout loadingLayout;
  private boolean busy;
  private TextView loadingText2;
  private ProgressBar loadingBar;
  private TextView progressText;
  public boolean pageLoaded;
  private StringBuffer logBuffer;
  private String loadingMessage;
  public Vector pendingViews;
  /**
   * Created lazily by scheduleRefresh and reused, so removing this one object from handler2
   * removes any queued copy.
   */
  public Runnable refreshTask;
  public int scrollIndex;
  /**
   * Stored by scheduleRefresh; while it is zero or less, refreshIfTimed does nothing.
   */
  public int refreshDelay;
  /**
   * Query of name=value pairs from onTradeAction, parsed by ParamDispatchTask into field codes for
   * the page that initPopup opens.
   */
  String pendingQuery;
  public boolean commandSet;
  public String tradeType;
  /**
   * Page id that initPopup opens; -1 means none, and resetState restores -1.
   */
  public int commandCode;
  public String pendingAction;
  public Intent pendingIntent;
  /**
   * Each entry is a ValueMap whose key 1 holds a name for startAllTasks; when empty, the names
   * come from config item 9304.
   */
  public Vector taskList;
  /** Saved login forms, newest first (each a Vector of KeyValue). */
  public Vector customRecords = null;
  /** Item a dynamicSelection script step selects; -1 picks one at random. */
  public int selectionIndex = -1;
  /** Screen-layout ids registered for "height_width" sizes, before the built-in table. */
  public HashMap screenLayoutIds = new HashMap();
  TradeConnection connector;
  public int retryState;
  public HashMap extraParams;

  /**
   * Value passed to startInit; the handler created on the first call keeps it as its showLoading
   * flag.
   */
  public boolean autoLogin;
  TextView loadingLabel;

  /**
   * Both constructors set the same defaults and register the new block as instance, replacing any
   * earlier one.
   */
  public CTrade(Context paramContext)
  {
    super(paramContext);
    this.progressDialog2 = null;
    this.inputPanel = null;
    this.alertDialog2 = null;
    this.pageParams = new HashMap();

    this.handler2 = null;

    this.loadingLayout = null;
    this.busy = false;

    this.loadingText2 = null;
    this.loadingBar = null;
    this.progressText = null;
    this.pageLoaded = false;

    this.logBuffer = null;

    this.loadingMessage = "正在下载资源,请稍等！......";

    this.pendingViews = null;
    this.refreshTask = null;

    this.scrollIndex = 0;

    this.refreshDelay = 0;

    this.pendingQuery = null;

    this.commandSet = false;
    this.tradeType = "";
    this.commandCode = -1;
    this.pendingAction = null;
    this.pendingIntent = null;

    this.taskList = new Vector();
    this.connector = null;
    this.retryState = -1;

    this.extraParams = new HashMap();

    this.autoLogin = false;
    this.loadingLabel = null;

    instance = this;
  }

  public CTrade(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.progressDialog2 = null;
    this.inputPanel = null;
    this.alertDialog2 = null;
    this.pageParams = new HashMap();

    this.handler2 = null;

    this.loadingLayout = null;
    this.busy = false;

    this.loadingText2 = null;
    this.loadingBar = null;
    this.progressText = null;
    this.pageLoaded = false;

    this.logBuffer = null;

    this.loadingMessage = "正在下载资源,请稍等！......";

    this.pendingViews = null;
    this.refreshTask = null;

    this.scrollIndex = 0;

    this.refreshDelay = 0;

    this.pendingQuery = null;

    this.commandSet = false;
    this.tradeType = "";
    this.commandCode = -1;
    this.pendingAction = null;
    this.pendingIntent = null;

    this.taskList = new Vector();
    this.connector = null;
    this.retryState = -1;

    this.extraParams = new HashMap();

    this.autoLogin = false;
    this.loadingLabel = null;

    instance = this;
  }

  /**
   * Builds a control tree for config item paramInt: the item's type picks the control class, the
   * item supplies its data, and the control is registered, styled and set to fill its parent with
   * weight 1. When paramBoolean is true it becomes mainCtrl before styling. Returns null when no
   * block is registered, the id has no item, or the type has no control class.
   */
  private EmBaseCtrl loadCtrl(boolean paramBoolean, int paramInt)
  {
    if (instance == null) {
      return null;
    }

    AccessBase localAccessBase = ctrlManager.findItem(paramInt);
    if (localAccessBase != null) {
      EmBaseCtrl localEmBaseCtrl = CtrlFactory.createCtrlByType(getContext(), localAccessBase
        .getType());
      if (localEmBaseCtrl != null) {
        localEmBaseCtrl.setData(localAccessBase);
        localEmBaseCtrl.registerCtrl();
        if (paramBoolean) {
          mainCtrl = (EmClassCtrl)localEmBaseCtrl;
        }
        localEmBaseCtrl.applyStyle();
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        localLayoutParams.weight = 1.0F;
        localEmBaseCtrl.applyLayoutParams(localLayoutParams);
        return localEmBaseCtrl;
      }
      return null;
    }
    return null;
  }

  /**
   * Opens the page for the item's id through getUrlForType; a null item shows nothing.
   */
  private void showPage(AccessBase paramAccessBase)
  {
    if (paramAccessBase != null)
      getUrlForType(paramAccessBase.getId());
  }

  /**
   * Hides the soft keyboard of the registered block and dismisses the input control's shared
   * popup, each only if it exists.
   */
  public static void hideInputAndExit()
  {
    if (instance != null) {
      instance.hideKeyboard();
    }
    if (EmInputCtrl.popupWindow2 != null)
      EmInputCtrl.popupWindow2.dismiss();
  }

  /**
   * Spinner dialog (style 0) that Back can cancel but an outside touch cannot; a cancel goes to
   * ProgressCancelListener, which warns about an order still awaiting its reply.
   */
  private ProgressDialog createProgressDialog(String paramString)
  {
    ProgressDialog localProgressDialog = new ProgressDialog(getStock());
    localProgressDialog.setProgressStyle(0);
    localProgressDialog.setCancelable(true);
    localProgressDialog.setMessage(paramString);
    localProgressDialog.setCanceledOnTouchOutside(false);
    localProgressDialog.setOnCancelListener(new ProgressCancelListener(this));
    return localProgressDialog;
  }

  public static void resetAccessData()
  {
    RequestDispatcher.getInstance();
    RequestDispatcher.relogin();
  }

  /**
   * Tears down the registered block: empties and nulls the page control and the three
   * configuration holders, writes the image cache to its database before clearing it, leaves
   * trade, and resets the block's pending command and query. instance becomes null even when none
   * was registered, and getUrlForType then does nothing until configs are loaded again.
   */
  public static void releaseAll()
  {
    if (instance != null) {
      CTrade localCTrade = instance;
      if (mainCtrl != null) {
        mainCtrl.clearKeys();
        mainCtrl.clearChildrenOnly();
        mainCtrl = null;
      }
      if (ctrlManager != null) {
        ctrlManager.clear();
        ctrlManager = null;
      }
      if (layoutConfig != null) {
        layoutConfig.clear();
        layoutConfig = null;
      }
      if (styleConfig != null) {
        styleConfig.clearAll();
        styleConfig = null;
      }
      if (widgetCache != null) {
        widgetCache.saveToDatabase();
        widgetCache.clear();
        widgetCache = null;
      }
      if (localCTrade.pendingIntent != null) {
        localCTrade.pendingIntent = null;
      }
      inTrade = false;
      TradeSession.userInfo = null;
      localCTrade.getStock().closeOptionsMenu();
      localCTrade.resetState();
      // The released block's queued loading steps would run on a block that is gone.
      if (localCTrade.handler2 != null)
        localCTrade.handler2.removeCallbacksAndMessages(null);
    }
    instance = null;
  }

  /** Brings the trade block to the screen before a buy/sell order is opened in it. */
  public static void prepareTrade()
  {
    CBlock.openTradePage();
  }

  /**
   * The dialog is not cancelable, so only its one button closes it; that button's listener adds no
   * action.
   */
  public final android.app.AlertDialog showAlert(String paramString1, String paramString2, String paramString3)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getStock());
    localBuilder.setTitle(paramString1).setMessage(paramString2).setCancelable(false).setPositiveButton(paramString3, new CancelClickListener(this));

    AlertDialog localAlertDialog = localBuilder.create();
    localAlertDialog.show();
    return localAlertDialog;
  }

  @Override
  public final void startNetwork()
  {
  }

  /**
   * Replaces the shown page with the one for config id paramInt and makes its control mainCtrl.
   * Opening the home page, id 0, also drops the session buffer, flags and user info and stops
   * timed refresh. Each call clears pending actions and package tables before the lookup, even
   * when the id has no item and the page stays as it was.
   */
  public final void getUrlForType(int paramInt)
  {
    if ((instance == null) || (ctrlManager == null))
      return;
    if (paramInt == 0) {
      TradeSession.getInstance().buffer = null;
      TradeSession.getInstance().flags = 0;
      resetFlag = false;
      cancelRefresh();
    }

    ActionExecutor.isChecking = false;
    ActionManager.getInstance().clearAll();
    PackageTableManager.getInstance();
    PackageTableManager.clearTables();
    AccessBase localAccessBase = ctrlManager.findItem(paramInt);
    if (localAccessBase != null) {
      if (paramInt == 0) {
        TradeSession.userInfo = null;
        TradeSession.getInstance().getResponseHandler();
      }
      instance.hideKeyboard();
      removeAllViews();
      removeAllViewsInLayout();

      // The old views are removed first; the new page gets onRefresh before onLoad, and
      // refreshIfTimed restarts the timer only when a delay was stored.
      EmBaseCtrl localEmBaseCtrl = loadCtrl(true, paramInt);
      addView(localEmBaseCtrl);
      localEmBaseCtrl.onRefresh();
      localEmBaseCtrl.onLoad();
      refreshIfTimed();
    }
  }

  /**
   * Maps a buy or sell trade type to its page id, 411 or 412 when orderMode and inTrade are both
   * set, else 101 or 102, and marks the command as set; any other type leaves commandCode alone.
   */
  public final void hasValidIndex(String paramString)
  {
    boolean bool;
    if ((orderMode) && (inTrade)) {
      bool = true;
    } else {
      bool = false;
    }
    if (paramString.equals("buy")) {
      this.commandCode = (bool ? 411 : 101);
      this.commandSet = true;
    }
    if (paramString.equals("sell")) {
      this.commandCode = (bool ? 412 : 102);
      this.commandSet = true;
    }
  }

  /**
   * Records an external trade request and, when orderMode or inTrade is set, opens its page at
   * once through initPopup. "start" takes effect only after a command was set, giving 300 or 100;
   * "zxg" clears the page id, so initPopup then opens nothing. E.g. with orderMode and inTrade
   * true, ("sell", "a=1") sets commandCode 412 and pendingQuery "a=1", and initPopup opens page
   * 412.
   */
  public final void onTradeAction(String paramString1, String paramString2)
  {
    this.tradeType = paramString1;
    boolean bool = (orderMode) && (inTrade);
    if (paramString1.equals("start")) {
      if (!this.commandSet) {
        this.commandSet = false;
        return;
      }
      this.commandCode = (bool ? 300 : 100);
      this.commandSet = false;
    }
    if (paramString1.equals("zxg")) {
      this.commandCode = -1;
      this.commandSet = true;
    }

    hasValidIndex(this.tradeType);
    this.pendingQuery = paramString2;

    String str = "gc-----CtradeType-----------strTradeType:" + 
      paramString1 + 
      " ---strData>" + 
      this.pendingQuery;

    if ((orderMode) || (inTrade)) {
      initPopup();
    }
  }

  /**
   * Starts the staged startup. The handler is created only once, so later calls change autoLogin
   * but not whether dialogs show; message 3 begins the chain run by CTradeHandler.
   */
  public final void startInit(boolean paramBoolean)
  {
    userPrefs = getStock()
      .getSharedPreferences("user_info", 0);

    this.autoLogin = paramBoolean;

    if (this.handler2 == null) {
      this.handler2 = new CTradeHandler(this, paramBoolean);
    }
    loadTiledDrawable(3);
  }

  @Override
  public final boolean copyFrom(CBlock paramCBlock)
  {
    super.copyFrom(paramCBlock);
    if ((mainCtrl != null) && (mainCtrl.getParent() != null)) {
      ViewParent localViewParent = mainCtrl.getParent();
      if (localViewParent != null)
        ((ViewGroup)localViewParent).removeAllViews();
    }
    if (mainCtrl != null)
      addView(mainCtrl);
    instance = null;
    instance = (CTrade)paramCBlock;
    if ((mainCtrl != null) && 
      (mainCtrl.getAccessData()
      .getId() != 0)) {
      refreshIfTimed();
    }
    return true;
  }

  /**
   * Sends stage code paramInt to handler2, which runs it on the handler's own thread, so worker
   * threads may call this. Before startInit creates the handler the stage is dropped.
   */
  public final void loadTiledDrawable(int paramInt) {
    if (this.handler2 != null) {
      Message localMessage = new Message();
      localMessage.what = paramInt;
      this.handler2.sendMessage(localMessage);
    }
  }

  /**
   * Replaces any open progress dialog with a new one showing paramString, or a default request
   * text when it is null. Nothing is shown once the activity is finishing, and a failure to show
   * is ignored.
   */
  public final void openMarketingPage(String paramString)
  {
    if (!getStock().isFinishing()) {
      dismissLoading();
      if (paramString != null)
        this.progressDialog2 = createProgressDialog(paramString);
      else {
        this.progressDialog2 = createProgressDialog("正在请求数据，请稍后...");
      }
      try
      {
        this.progressDialog2.show(); } catch (Exception localException) {
      }
    }
  }

  @Override
	public final boolean needsMenuBar() {
		return false;
	}

  @Override
	public final void initViews() {
		super.initViews();
		try {
			if ((this.titleBar != null) && (this.titleBar != null)) {
				CTitleBar titleBarInstance = this.titleBar;
				RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) titleBarInstance
						.getLayoutParams();
				int wSpec = View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int hSpec = View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				titleBarInstance.container.measure(wSpec, hSpec);
				int headerHeight = titleBarInstance.container.getMeasuredHeight();
				titleBarInstance.container.removeAllViews();
				titleBarInstance.container.removeAllViewsInLayout();
				if (titleCtrl == null) {
					EmBaseCtrl headerCtrl = loadCtrl(false, 1);
					if (headerCtrl != null) {
						headerCtrl.onRefresh();
						headerCtrl.onLoad();
						titleCtrl = (EmClassCtrl) headerCtrl;
						titleBarInstance.container.addView(titleCtrl);
						localLayoutParams.height = headerHeight;
						titleBarInstance.setLayoutParams(localLayoutParams);
					}
				} else {
					// A title control built earlier is moved from its old parent, since a view can
					// have only one.
					ViewParent parentView = titleCtrl.getParent();
					((ViewGroup) parentView).removeView(titleCtrl);
					titleBarInstance.container.addView(titleCtrl);
					localLayoutParams.height = headerHeight;
					titleBarInstance.setLayoutParams(localLayoutParams);
				}
			}
		} catch (Exception localException) {
		}
		if ((mainCtrl != null)
				&& (mainCtrl.getAccessData().getId() != 0))
			refreshIfTimed();
	}

  /**
   * Stores the delay and posts the single refresh task at once. Removing it first means repeated
   * calls never queue two copies. Nothing happens before handler2 exists.
   */
  public final void scheduleRefresh(int paramInt)
  {
    if (this.handler2 != null) {
      this.refreshDelay = paramInt;
      if (this.refreshTask != null) {
        this.handler2.removeCallbacks(this.refreshTask);
      }
      if (this.refreshTask == null) {
        this.refreshTask = new RefreshRunnable(this);
      }
      this.handler2.post(this.refreshTask);
    }
  }

  /**
   * Opens the page chosen by commandCode, then queues a ParamDispatchTask on handler2 to fill it
   * from pendingQuery. Returns early when no page is shown yet, no page id is set, or tradeType is
   * empty.
   */
  public final void initPopup()
  {
    if ((mainCtrl == null) || 
      (this.commandCode == -1) || 
      (this.tradeType.length() <= 0)) {
      return;
    }

    getUrlForType(this.commandCode);
    int i = this.commandCode;
    // Read after getUrlForType, so the task gets the control of the page just opened.
    EmClassCtrl localEmClassCtrl = mainCtrl;

    this.handler2.post(new ParamDispatchTask(this, localEmClassCtrl));
  }

  /**
   * Prepares the error notifier's handler and moves startup to stage 4, the wait view.
   */
  public final void buildRegisterUrl()
  {
    netManager = ErrorNotifier.getInstance(getContext());
    netManager.initHandler();
    loadTiledDrawable(4);
  }

  /**
   * Clears and rebuilds the control, style and layout configuration holders in that order, then
   * sends stage 2 to enter trade. The image cache is created and reloaded from its database only
   * when none exists yet.
   */
  public final void loadConfigs()
  {
    if (ctrlManager != null) {
      ctrlManager.clear();
    }
    if (styleConfig != null) {
      styleConfig.clearAll();
    }
    if (layoutConfig != null) {
      layoutConfig.clear();
    }

    // Downloaded XML is used when present; otherwise the bundled configuration is loaded.
    try
    {
      if (configXmlBytes != null) {
        ByteArrayInputStream localByteArrayInputStream = 
          new ByteArrayInputStream(configXmlBytes);

        XmlPullParser localXmlPullParser = Xml.newPullParser();
        localXmlPullParser.setInput(localByteArrayInputStream, "UTF-8");
        ctrlManager = 
          XmlConfigLoader.getInstance(
          getContext()).parseRes(localXmlPullParser);
      } else {
        ctrlManager = 
          XmlConfigLoader.getInstance(
          getContext()).loadResConfig();
      }
    } catch (XmlPullParserException localXmlPullParserException1) {
      // A parse error in downloaded XML also falls back to the bundled file; the two
      // configurations below follow the same rule.
      ctrlManager = 
        XmlConfigLoader.getInstance(
        getContext()).loadResConfig();
    }

    try
    {
      if (styleXmlBytes != null) {
        ByteArrayInputStream localByteArrayInputStream = 
          new ByteArrayInputStream(styleXmlBytes);

        XmlPullParser localXmlPullParser = Xml.newPullParser();
        localXmlPullParser.setInput(localByteArrayInputStream, "UTF-8");

        styleConfig = 
          XmlConfigLoader.getInstance(
          getContext()).parseTransBusiness(
          localXmlPullParser);
      } else {
        styleConfig = 
          XmlConfigLoader.getInstance(
          getContext()).loadTransBusinessConfig();
      }
    } catch (XmlPullParserException localXmlPullParserException2) {
      styleConfig = 
        XmlConfigLoader.getInstance(
        getContext()).loadTransBusinessConfig();
    }

    try
    {
      if (layoutXmlBytes != null) {
        ByteArrayInputStream localByteArrayInputStream = 
          new ByteArrayInputStream(layoutXmlBytes);

        XmlPullParser localXmlPullParser = Xml.newPullParser();
        localXmlPullParser.setInput(localByteArrayInputStream, "UTF-8");

        layoutConfig = 
          XmlConfigLoader.getInstance(
          getContext()).parseTheme(
          localXmlPullParser);
      } else {
        layoutConfig = 
          XmlConfigLoader.getInstance(
          getContext()).loadThemeConfig();
      }
    } catch (XmlPullParserException localXmlPullParserException3) {
      layoutConfig = 
        XmlConfigLoader.getInstance(
        getContext()).loadThemeConfig();
    }

    if (widgetCache == null) {
      widgetCache = ImageCache.getInstance();
      widgetCache.reloadFromDatabase();
    }
    loadTiledDrawable(2);
  }

  /**
   * Clears the loading flag, the pending query and the pending page id, so initPopup opens nothing
   * until a new trade action arrives.
   */
  public final void resetState() {
    loadingFlag = false;
    if (this.pendingQuery != null) {
      this.pendingQuery = null;
    }
    if (this.commandCode != -1)
      this.commandCode = -1;
  }

  /**
   * Final startup stage: marks loading, applies the screen layout and opens the home page, id 0.
   * If that throws, all three configurations are reloaded from the bundled files, the home page is
   * opened again, and stage 6 tells the new page it timed out.
   */
  public final void enterTrade()
  {
    this.busy = false;
    loadingFlag = true;
    AccessBase localAccessBase = ctrlManager.findItem(0);
    layoutConfig.applyScreenLayout(XmlConfigLoader.getScreenLayoutId());
    // The block may have been shown before its configs were loaded: its title control comes now.
    // A block made up front and not shown leaves the title of the page on screen alone.
    if (titleCtrl == null && MainController.instance != null && MainController.instance.currentBlock == this)
      initViews();
    try {
      showPage(localAccessBase); } catch (Exception localException) {
      ctrlManager = 
        XmlConfigLoader.getInstance(
        getContext()).loadResConfig();
      styleConfig = 
        XmlConfigLoader.getInstance(
        getContext()).loadTransBusinessConfig();
      layoutConfig = 
        XmlConfigLoader.getInstance(
        getContext()).loadThemeConfig();
      if (widgetCache == null) {
        widgetCache = 
          ImageCache.getInstance();
      }
      localAccessBase = ctrlManager.findItem(0);
      layoutConfig.applyScreenLayout(XmlConfigLoader.getScreenLayoutId());
      showPage(localAccessBase); loadTiledDrawable(6);
    }
  }

  /**
   * Asks before leaving online trade; confirming calls exitToMain, cancelling only closes the
   * dialog. Back uses this when no page is shown.
   */
  public final void confirmExit()
  {
    new AlertDialog.Builder(getStock()).setTitle("您确认要退出在线交易？")
      .setIcon(R.drawable.icon)
      .setPositiveButton("确定", new ExitConfirmListener(this))

      .setNegativeButton("取消", new CancelClickListener(this))
      .create().show();
  }

  /**
   * orderPending is cleared only when a dialog was actually open.
   */
  public final void dismissLoading() {
    if (this.progressDialog2 != null) {
      this.progressDialog2.dismiss();
      this.progressDialog2 = null;
      orderPending = false;
    }
  }

  /**
   * Flag 2 hides the keyboard unless it was forced open. When no view has focus the call throws
   * and the exception is ignored.
   */
  public final void hideKeyboard() {
    try {
      ((InputMethodManager)getContext().getSystemService("input_method"))
        .hideSoftInputFromWindow(getStock().getCurrentFocus()
        .getWindowToken(), 2);
    }
    catch (Exception localException)
    {
    }
  }

  public final void resetIndex() {
    this.scrollIndex = 0;
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    switch (paramInt) {
    case KeyEvent.KEYCODE_BACK:
      hideInputAndExit();
      PackageTableManager.getInstance();
      PackageTableManager.clearTables();
      if (mainCtrl != null) {
        Vector localVector = mainCtrl.findChildrenByType("toolbar");
        if (localVector.size() > 0) {
          if ((localVector.get(0) instanceof EmClassGridMenu)) {
            EmClassGridMenu localEmClassGridMenu = (EmClassGridMenu)localVector.get(0);
            localEmClassGridMenu.applyItemValue(localEmClassGridMenu, "keyBack");
          } else {
            exitToMain();
          }
        } else if (!inTrade) {
          exitToMain();
          MainController.instance.goBack();
        } else {
          cancelRefresh();
          MainController.instance.goBack();
        }
      }
      else {
        confirmExit();
      }

      break;
    case KeyEvent.KEYCODE_MENU:
      super.onKeyDown(paramInt, paramKeyEvent);
      break;
    default:
      break;
    }

    return true;
  }

  public final void refreshIfTimed() {
    if (this.refreshDelay > 0) {
      this.scrollIndex = 0;
      scheduleRefresh(this.refreshDelay);
    }
  }

  /**
   * refreshTask exists only once scheduleRefresh ran with a handler, so handler2 is set whenever
   * the removal runs.
   */
  public final void cancelRefresh() {
    this.scrollIndex = 0;
    if (this.refreshTask != null)
      this.handler2.removeCallbacks(this.refreshTask);
    AutoRefreshThread.getInstance().setRunning(false);
  }

  /**
   * Returns to the home page, reloading it only when another page is shown, stops refresh, and
   * clears the trade, order and session flags.
   */
  public final void exitToMain()
  {
    cancelRefresh();
    if ((mainCtrl != null) && 
      (mainCtrl.getCtrlId() != 0)) {
      getUrlForType(0);
    }
    inTrade = false;
    orderMode = false;

    resetFlag = false;
    TradeSession.userInfo = null;
    getStock().closeOptionsMenu();
    resetState();
  }

  /**
   * The handler's stage goes on without waiting for this thread.
   */
  public final void startResourceLoad()
  {
    new Thread(new StockMarketInitTask(this)).start();
  }

  /**
   * Diagonal size in inches: the pixel diagonal divided by pixels per inch, taken as density times
   * 160. E.g. 1080x1920 at density 3.0 gives about 2202.9 / 480 ≈ 4.59.
   */
  public final void measureDensity()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getStock().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    screenInches = Math.sqrt(Math.pow(localDisplayMetrics.widthPixels, 2.0D) + 
      Math.pow(localDisplayMetrics.heightPixels, 2.0D)) / (localDisplayMetrics.density * 160.0F);
  }

  public final void measureScreenSize()
  {
    Display localDisplay = getStock()
      .getWindowManager().getDefaultDisplay();
    screenWidth = localDisplay.getWidth();
    screenHeight = localDisplay.getHeight();
  }

  /**
   * Parses a versionName such as "1.0.3" into the three version fields and versionPath "V1.0.3/".
   * A name with no dot or not exactly three parts changes nothing. A non-numeric part throws and
   * is ignored, leaving versionPath as it was, though earlier parts are already stored: "2.5.x"
   * sets only major 2 and minor 5.
   */
  public final void readAppVersion()
  {
    try
    {
      String str1 = getContext().getPackageName();
      String str2 = getContext().getPackageManager().getPackageInfo(str1, 0).versionName;
      if ((str2.length() <= 0) || (str2.indexOf(".") == -1)) {
        return;
      }
      String[] arrayOfString = str2.split("\\.");
      if (arrayOfString.length == 3) {
        versionMajor = Integer.parseInt(arrayOfString[0]);
        versionMinor = Integer.parseInt(arrayOfString[1]);
        versionPatch = Integer.parseInt(arrayOfString[2]);
        versionPath = "V" + versionMajor + "." + versionMinor + "." + versionPatch + "/";
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Replaces the block's content with a vertical (orientation 1), centred (gravity 17) layout: a
   * 50 px spinner with a custom drawable over a white message. It then starts UpdateCheckTask,
   * whose end sends stage 1.
   */
  public final void showWaitView()
  {
    removeAllViews();
    removeAllViewsInLayout();

    LinearLayout localLinearLayout = new LinearLayout(getContext());
    localLinearLayout.setOrientation(1);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

    localLinearLayout.setGravity(17);

    ProgressBar localProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);

    localProgressBar.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
    localProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ctrade_progress));

    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    this.loadingLabel = new TextView(getContext());
    this.loadingLabel.setLayoutParams(localLayoutParams);
    this.loadingLabel.setTextSize(18.0F);
    this.loadingLabel.setGravity(17);
    this.loadingLabel.setTextColor(-1);
    this.loadingLabel.setText(this.loadingMessage);

    localLinearLayout.addView(localProgressBar);
    localLinearLayout.addView(this.loadingLabel);
    addView(localLinearLayout);
    new Thread(new UpdateCheckTask(this)).start();
  }

  /**
   * Starts one TaskLoadThread per name, passing its position as index. Names come from key 1 of
   * each taskList entry or, when taskList is empty, from the values of config item 9304. With
   * neither, nothing starts.
   */
  public final void startAllTasks()
  {
    String[] arrayOfString;
    if (this.taskList.size() != 0) {
      arrayOfString = new String[this.taskList.size()];
      for (int k = 0; k < this.taskList.size(); k++) {
        ValueMap localValueMap = (ValueMap)this.taskList.get(k);
        arrayOfString[k] = ((String)localValueMap.get(1));
      }
    }
    else {
      arrayOfString = ctrlManager.findItem(9304) != null ? ctrlManager.findItem(9304).getItemValues() : null;
    }
    if (arrayOfString == null)
      return;
    for (int i = 0; i < arrayOfString.length; i++) {
      String str = arrayOfString[i];
      new TaskLoadThread(this, str, i).start();
    }
  }
}
