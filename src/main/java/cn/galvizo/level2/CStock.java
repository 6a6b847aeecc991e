/*
 * Acts as the app's main Android screen: it starts the session, keeps settings on disk and picks
 * which screen block to show. onCreate checks connectivity, reads the assets file conf.db,
 * registers a connectivity receiver, sends the startup request and, before login, builds the start
 * page. onResume then chooses a block from the current block's state, the intent parameters or a
 * widget launch. Settings live in two stores: binary records in the "emstock.db" local database,
 * written with ByteWriter and read with ByteReader, and SharedPreferences files holding server URL
 * lists, versions and times. Most state is static and shared with StockUtils and MainController.
 * Most database methods open a DbHelper into the shared dbHelper field and close and null it when
 * done.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;
import cn.galvizo.NetworkConfig;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StateHolder;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ctrl.MessageDialog;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.DbHelper;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.IntListRecord;
import cn.galvizo.data.LocalData;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.data.StockQuote;
import cn.galvizo.level2.whatsnew.WhatsNew;
import cn.galvizo.trade.error.CrashReporter;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.ui.PriceText;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockAddZXG;
import cn.galvizo.ui.CBlockInfo;
import cn.galvizo.ui.CBlockInfoText;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockMenu3;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockPiccurGroup;
import cn.galvizo.ui.CBlockWelcome;

import com.galvizo.ui.SWStartPage;
import com.galvizo.ui.SwSiteSelection;
import com.zygj.stock.R;

import dalvik.system.VMRuntime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CStock extends Activity {
	private static final String PUSH_SERVICE_NAME = "com.galvizo.service.ZYPhoneMessageGetor";
	/**
	 * onCreate finishes any earlier instance and stores the new one here. The static helpers
	 * (exitApplication, getDeviceUniqueId, showAlert and the dialog code) use it as their Context.
	 * exitApplication clears it.
	 */
	public static CStock currentInstance;
	/**
	 * Once set by the deviceModelId 634 branch of onResume, every later onResume returns right
	 * after the optional startup request, so no block is rebuilt.
	 */
	public static boolean frameSwitched;
	public static Uri launchUri = null;
	/**
	 * The block controller for this activity. onCreate and onResume create it when it is null, and
	 * onResume ends by publishing it as MainController.instance. onLogout and exitApplication
	 * release it and set it to null.
	 */
	public static MainController blockNavigator = null;
	/**
	 * Guards initSettings so it loads settings only once per process. The constructor and
	 * exitApplication reset it. onResume sets it again once it has shown a block.
	 */
	public static boolean initialized = false;/*是否从数据库load类的初始化数据*/
	/**
	 * Layout id of the page to open. handleIntentParams sets it from the intent's "blockid", and
	 * onResume compares it with several layouts to choose the widget-launch steps.
	 */
	public static int pageLayout = R.layout.cstock_welcom;
	public static final String[] sortKeys = { "sortid", "sortidL2" };
	/**
	 * Set by onConfigurationChanged and onPause. When a copied block is redisplayed, onResume
	 * calls displayBlock and clears it again.
	 */
	public static boolean configChanged = false;
	/**
	 * When set, onResume makes this block the controller's current block once and then clears the
	 * field.
	 */
	private static CBlock savedBlock = null;
	MessageDialog messageDialog;
	private Intent lastIntent;
	/**
	 * Holds the request code that onActivityResult receives. A value of 10 makes the next onResume
	 * reload the current block, and the field is then reset to 0.
	 */
	private int activityResultCode;
	private AlertDialog alertDialog;
	private ServiceHelper serviceHelper;
	/**
	 * Changed only through activate and deactivate. onResume rebuilds the screen only while this
	 * is true and the keyguard is not locked; otherwise it just refreshes the current block.
	 */
	boolean active;
	/**
	 * True when the launching intent came from the home-screen widget, either by its action or by
	 * the bundle "name". onResume runs the widget-specific page setup and then clears it.
	 */
	public boolean fromWidget;
	public boolean serviceBound;
	CheckBox dontShowAgain;/*承诺对话框中“不再显示提醒”的框体*/
	private AlertDialog introDialog;
	private BroadcastReceiver connectivityReceiver;
	/**
	 * Set at the end of saveState once every store has been written.
	 */
	protected boolean saveDone = false;
	/**
	 * Shared database handle. Methods open it lazily, and most of them close it and set it back to
	 * null before returning, so the next caller opens a fresh one.
	 */
	protected DbHelper dbHelper = null;
	/**
	 * goodsId, goodsName, infoUrl and infoMsg come from the intent's "params" bundle. onResume
	 * uses them to open a goods page or a news text page for a widget launch.
	 */
	public int goodsId = 0;
	public boolean needRefresh = false;
	protected Sharer sharer = null;
	private boolean orientationChanged = false;
	public String goodsName = "";
	public String infoUrl = "";
	public String infoMsg = "";
	private boolean pausedFlag = true;
	/**
	 * Set when onNewIntent ran a quote navigation action. The next onResume clears it and returns,
	 * so the page that the action opened is not replaced.
	 */
	private boolean newIntentFlag = false;
	/**
	 * Filled from the "update" object of the startup response: total holds the version number,
	 * label the URL, text the message and flag the forced setting.
	 */
	public StateHolder updateInfo = null;
	/**
	 * StockQuote objects reused as server entries by parseServerList: name = lbname, code = lbip,
	 * market = infoname, price = infoip, change = tradename, time = tradeip, timeAlt = dsip.
	 */
	public List serverList = null;
	/**
	 * One HashMap per contact, with keys "name", "number" and "msg", filled by parseMobileList.
	 */
	public Vector mobileList = null;
	private Intent serviceIntent = null;
	/**
	 * registerWithService sends through serviceMessenger and passes replyMessenger as replyTo so
	 * the service can answer. serviceMessenger must be set before that call.
	 */
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;
	Handler handler = new StockHandler(this);
	Handler mainHandler = new MainHandler(this);
	public boolean visible = true;
	ServiceConnection serviceConnection = new PushServiceConnection(this);
	/**
	 * Retry counter for the startup request. onSuccessOpenProgram resets it to 0, and
	 * onErorrOpenProgram schedules a retry only while it is below 4.
	 */
	int settime = 0;
	/**
	 * Posted on handler by onErorrOpenProgram with a 6000 ms delay.
	 */
	private Runnable retryRunnable = new RetryRunnable(this);

	/**
	 * The static fields outlive the activity inside the process, so a new instance resets the load
	 * flag and the default page layout here.
	 */
	public CStock() {
		Runtime.getRuntime().freeMemory();
		initialized = false;
		saveDone = false;
		pageLayout = R.layout.cstock_welcom;
	}

	/**
	 * Deletes each key listed in sortKeys from the "estock" local data. Failures are ignored, and
	 * the store is closed in every case. onDestroy calls it.
	 */
	private void clearSortKeys() {
		LocalData localdata = LocalData.create(this, "emstock.db", "estock");
		try {
			String as[] = sortKeys;// 注册类型排序key "sortid","sortidL2"
			int i = as.length;
			for (int j = 0; j < i; j++)
				localdata.deleteRecord(as[j]);

		} catch (Exception _ex) {
		} finally {
			localdata.close();
		}
	}

	/**
	 * The two loads fill the same fresh Vector. loadGoodsListWithNames clears the Vector whenever
	 * the "ZXGNAME" record exists, so the named list wins over the ids-only "ZXG" list.
	 */
	private void loadZxgList() {
		StockUtils.indexNameList = new Vector();
		loadGoodsList("ZXG", StockUtils.indexNameList);
		loadGoodsListWithNames("ZXGNAME", StockUtils.indexNameList);
		// With neither record present the default index list is used, and isBusy is set;
		// showIntroduce passes isBusy to WhatsNew as IS_NEW_USER.
		if (StockUtils.indexNameList.size() == 0) {
			StockUtils.initDefaultIndexes(StockUtils.indexNameList);
			StockUtils.isBusy = true;
		}
	}

	/**
	 * Returns true when the introduction was due and the WhatsNew activity was started. Before
	 * that it writes the record that makes needIntroduce false next time.
	 */
	private boolean showIntroduce() {
		boolean flag = true;
		if (needIntroduce()) {
			if (dbHelper == null)
				dbHelper = new DbHelper(this, "emstock.db", "estock");
			try {
				// Layout read back by needIntroduce: the name string, then the bytes 1, 1, 1, 2.
				// The first byte becomes the stored value (1, which is not negative), and the
				// other three are the markers checked there.
				dbHelper.getLocalData().deleteRecord("showintroduce");
				ByteWriter bytewriter = new ByteWriter();
				bytewriter.writeString("showintroduce");
				bytewriter.writeByte((byte) 1);
				bytewriter.writeByte((byte) 1);
				bytewriter.writeByte((byte) 1);
				bytewriter.writeByte((byte) 2);
				bytewriter.stream.close();
				dbHelper.getLocalData().saveRecord("showintroduce", bytewriter.stream.toByteArray());
				bytewriter.release();
				StockUtils.isDirty = false;
			} catch (Exception _ex) {
			}
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			Intent intent = new Intent();
			intent.setClass(this, WhatsNew.class);
			intent.putExtra("IS_NEW_USER", StockUtils.isBusy);
			startActivity(intent);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns true when StockUtils.introDone is false and the "showintroduce" record is missing,
	 * empty, unreadable or has the wrong markers. The helper it opens stays in dbHelper.
	 */
	private boolean needIntroduce() {
		byte byte0 = -1;
		boolean flag = false;
		if (!StockUtils.introDone) {
			if (dbHelper == null)
				dbHelper = new DbHelper(this, "emstock.db", "estock");
			if (dbHelper == null) {
				flag = true;
			} else {
				byte abyte0[] = dbHelper.getLocalData().loadRecord("showintroduce");
				if (abyte0 != null) {
					try {
						if (abyte0.length > 0) {
							ByteReader bytereader = new ByteReader("showintroduce", abyte0);
							bytereader.readString();
							byte byte1 = bytereader.readByte();
							// Example: the bytes 1, 1, 1, 2 give byte1 = 1 and all three markers
							// true, so byte0 becomes 1 and the method returns false. Any other
							// marker pattern leaves byte0 at -1, which means the introduction is
							// shown.
							boolean firstSet = 1 == bytereader.readByte();
							boolean secondSet = 1 == bytereader.readByte();
							boolean versionSet = 2 == bytereader.readByte();
							if (firstSet && secondSet && versionSet)
								byte0 = byte1;
							bytereader.close();
						}
					} catch (Exception _ex) {
						// A record that cannot be parsed is treated as the first run.
						return true;
					}
				}
				if (byte0 < 0)
					flag = true;
			}
		}
		return flag;
	}

	/**
	 * Builds the connection-consent dialog only once and keeps it in introDialog. When
	 * currentInstance is hidden or finishing, nothing is built, so a later call can try again.
	 */
	private void showIntroDialog() {
		if (introDialog == null) {
			LinearLayout layout = new LinearLayout(this);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and setOrientation(1) makes the layout
			// vertical.
			layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			layout.setOrientation(1);
			layout.setPadding(10, 10, 10, 10);
			TextView textview = new TextView(this);
			textview.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			textview.setText("　　欢迎使用示例金融客户端软件，客户端基础功能使用完全免费，在使用过程中会产生流量费，流量费请咨询当地运营商，是否允许应用建立连接。");
			dontShowAgain = new CheckBox(this);
			dontShowAgain.setText("不再显示提醒!");
			layout.addView(textview);
			layout.addView(dontShowAgain);
			String s;
			String s1;
			// Only deviceModelId 406 gets the "取消"/"用户须知" labels; every other model gets
			// "退出"/"系统提示".
			if (StockUtils.deviceModelId == 406) {
				s1 = "取消";
				s = "用户须知";
			} else {
				s1 = "退出";
				s = "系统提示";
			}
			if (currentInstance != null && currentInstance.visible) {
				introDialog = (new AlertDialog.Builder(currentInstance)).setIcon(android.R.drawable.ic_dialog_info).setTitle(s).setView(layout)
						.setPositiveButton("确定", new IntroduceNavigationListener(this)).setNeutralButton(s1, new IntroduceExitClickListener(this)).create();
				introDialog.setOnDismissListener(new IntroduceKillClickListener(this));
				introDialog.show();
			}
		}
	}

	/**
	 * Returns false only when the "showChargesWin" record holds a positive byte after its name,
	 * which saveChargesShown writes as 1. A missing, empty or unreadable record returns true.
	 */
	private boolean shouldShowCharges() {
		boolean flag1 = true;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (dbHelper != null) {
			byte abyte1[] = dbHelper.getLocalData().loadRecord("showChargesWin");
			byte shown;
			if (abyte1 != null) {
				try {
					if (abyte1.length > 0) {
						ByteReader bytereader = new ByteReader("showChargesWin", abyte1);
						bytereader.readString();
						shown = bytereader.readByte();
						bytereader.close();
					} else {
						shown = 0;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return flag1;
				}
			} else {
				shown = 0;
			}
			if (shown > 0)// 防止每次都弹框
				flag1 = false;
		}
		return flag1;
	}

	private void loadUrls() {
		String s = getSharedPreferences("urls", 0).getString("urls", null);
		if (s == null || !s.contains("\t"))
			return;
		else
			StockUtils.serverHosts = s.split("\t");
	}

	/**
	 * Saves everything before exit: the ZXGNAME and ZJNAME lists, keys and MySets, and settings go
	 * to the database; the search box mode and ping count go to preferences. It then stops the
	 * controller's threads. Each save method closes dbHelper itself, so the helper opened here
	 * only serves the first call.
	 */
	private void saveState() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		dbHelper = new DbHelper(this, "emstock.db", "estock");
		saveGoodsList("ZXGNAME", StockUtils.indexNameList);
		saveGoodsList("ZJNAME", StockUtils.zjNameList);
		saveKeysAndMySets();
		saveSettingsQuietly();
		SharedPreferences.Editor editor = getSharedPreferences("emoneySetting", 32768).edit();
		editor.putInt("searchBoxType", CBlock.searchMode);
		editor.putInt("unRegistedTipCount", StockUtils.pingCount);
		editor.commit();
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		saveDone = true;
		if (blockNavigator != null) {
			blockNavigator.stopThreads();
			blockNavigator.stopRollThread();
		}
	}

	/**
	 * Reads the hidden android.os.SystemProperties "ro.serialno" through reflection. It gives
	 * "unknown" when the property is missing and "" when the reflective call fails.
	 */
	private static String getSerialNumber() {
		String s = "";
		if (s.equals(""))
			try {
				Class class1 = Class.forName("android.os.SystemProperties");
				Method method = class1.getMethod("get", new Class[] { String.class, String.class });
				Object obj = method.invoke(class1, new Object[] { "ro.serialno", "unknown" });
				s = (String) obj;
			} catch (Exception exception) {
			}
		return s;
	}

	/**
	 * Restores indicator, chart and display options from the "MySets" record. It returns true
	 * after a successful parse and false when the record is missing, empty or unreadable. After
	 * the name and the offset int comes a marker string: "x" means the current layout (version
	 * int, then fields in save order), and anything else is an older layout whose version is the
	 * marker and whose fields come in reverse.
	 */
	private boolean loadMySets() {
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		boolean flag;
		if (dbHelper == null) {
			flag = false;
		} else {
			byte abyte0[] = dbHelper.getLocalData().loadRecord("MySets");
			if (abyte0 != null) {
				try {
					if (abyte0.length > 0) {
						ByteReader bytereader = new ByteReader("MySets", abyte0);
						bytereader.readString();
						bytereader.readInt();
						String s1 = bytereader.readString();
						if (s1.equals("x")) {
							int l = bytereader.readInt();
							// Versions above 3 store 75 indicator parameters and older ones 30.
							// saveKeysAndMySets writes version 5, so 75 values are read back.
							int k = 30;
							if (l > 3)
								k = 75;
							// Each field is read only while bytes remain, so a shorter older
							// record leaves the remaining statics at their current values.
							for (int i1 = 0; i1 < k; i1++)
								if (bytereader.remaining() > 0)
									StockUtils.indicatorParams[i1] = bytereader.readInt();

							StockUtils.loadIndicatorList(StockUtils.indicatorParams);
							if (bytereader.remaining() > 0)
								StockUtils.indicatorMode = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.defaultType = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.dotValue = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.klineCount = bytereader.readInt();
							// Example: a stored count of 0 or 1200 falls outside 3..999 and is
							// replaced by 10.
							if (StockUtils.klineCount < 3 || StockUtils.klineCount > 999)
								StockUtils.klineCount = 10;
							if (bytereader.remaining() > 0)
								MainController.frameStyle = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.defaultOrientation = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.defaultRotation = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.displayOption = bytereader.readInt();
							// Skips the second version int that saveKeysAndMySets writes after
							// displayOption.
							if (bytereader.remaining() > 0)
								bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.hasDay = bytereader.readByte();
							// The kline list exists only from version 5 on. It is cleared before
							// reading so entries are not appended twice.
							if (l >= 5) {
								StockUtils.klineList.removeAllElements();
								if (bytereader.remaining() > 0) {
									int l1 = bytereader.readInt();
									for (int k1 = 0; k1 < l1; k1++) {
										IntListRecord intlistrecord2 = new IntListRecord();
										intlistrecord2.readFrom(bytereader);
										StockUtils.klineList.add(intlistrecord2);
									}

								}
							}
							if (bytereader.remaining() > 0)
								StockUtils.maxColumns = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.defaultTextSize = bytereader.readInt();
						} else {
							// 旧格式：字段按相反顺序存放
							int j = Integer.parseInt(s1);
							if (j >= 5) {
								StockUtils.klineList.removeAllElements();
								if (bytereader.remaining() > 0) {
									int j1 = bytereader.readInt();
									for (int i2 = 0; i2 < j1; i2++) {
										IntListRecord intlistrecord1 = new IntListRecord();
										intlistrecord1.readFrom(bytereader);
										StockUtils.klineList.add(intlistrecord1);
									}

								}
							}
							if (bytereader.remaining() > 0)
								StockUtils.hasDay = bytereader.readByte();
							if (bytereader.remaining() > 0)
								bytereader.readInt();
							if (j > 2) {
								if (bytereader.remaining() > 0)
									StockUtils.displayOption = bytereader.readInt();
								if (bytereader.remaining() > 0)
									StockUtils.defaultRotation = bytereader.readInt();
							}
							if (j > 1 && bytereader.remaining() > 0)
								StockUtils.defaultOrientation = bytereader.readInt();
							if (bytereader.remaining() > 0)
								MainController.frameStyle = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.klineCount = bytereader.readInt();
							if (StockUtils.klineCount < 3 || StockUtils.klineCount > 999)
								StockUtils.klineCount = 10;
							if (bytereader.remaining() > 0)
								StockUtils.dotValue = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.defaultType = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.indicatorMode = bytereader.readInt();
							int k = 30;
							if (j > 3)
								k = 75;
							for (int j2 = 0; j2 < k; j2++)
								if (bytereader.remaining() > 0)
									StockUtils.indicatorParams[j2] = bytereader.readInt();

						}
						bytereader.close();
						return true;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return false;
				}
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * Restores the eight key settings and the search mode from the "Keys" record. An "x" marker
	 * means save order. Otherwise the marker itself is the eighth key and the rest come in
	 * reverse.
	 */
	private boolean loadKeys() {
		boolean flag;
		flag = false;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (dbHelper != null) {
			byte abyte0[] = dbHelper.getLocalData().loadRecord("Keys");
			if (abyte0 != null)
				try {
					if (abyte0.length > 0) {
						ByteReader bytereader = new ByteReader("Keys", abyte0);
						bytereader.readString();
						bytereader.readInt();
						String s1 = bytereader.readString();
						if (s1.equals("x")) {
							if (bytereader.remaining() > 0)
								StockUtils.firstKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.secondKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.thirdKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.fourthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.fifthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.sixthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.seventhKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.eighthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								CBlockAddZXG.searchMode = bytereader.readInt();
						} else {
							if (bytereader.remaining() > 0)
								CBlockAddZXG.searchMode = bytereader.readInt();
							// In the old layout the marker string holds the eighth key, but it is
							// applied only when more bytes follow it.
							if (bytereader.remaining() > 0)
								StockUtils.eighthKey = Integer.parseInt(s1);
							if (bytereader.remaining() > 0)
								StockUtils.seventhKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.sixthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.fifthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.fourthKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.thirdKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.secondKey = bytereader.readInt();
							if (bytereader.remaining() > 0)
								StockUtils.firstKey = bytereader.readInt();
						}
						// saveKeysAndMySets writes "Keys" only when klineIndex is non-zero, so a
						// successful load here allows the next save.
						StockUtils.klineIndex = 1;
						bytereader.close();
						flag = true;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
		}
		return flag;
	}

	/**
	 * True when the launcher's favorites table has an entry titled with the app name, or when
	 * launchCount is positive. If the query throws (for example when that provider is absent),
	 * only launchCount decides. initSettings installs a shortcut when this is false and raises
	 * launchCount, so later starts see true.
	 */
	private boolean hasShortcut() {
		boolean flag;
		try {
			Cursor cursor = getContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
					new String[] { "title", "iconResource" }, "title=?", new String[] { getString(R.string.app_name) }, null);
			if (!(cursor != null && cursor.getCount() > 0) && StockUtils.launchCount <= 0)
				return false;
			flag = true;
		} catch (Exception exception) {
			flag = StockUtils.launchCount > 0;
		}
		return flag;
	}

	/**
	 * Reopens the helper from scratch and reads "infotitle", a record holding only the string that
	 * saveInfoTitle wrote. It returns null when the record is absent or unreadable and closes the
	 * helper in finally. onCreate applies a non-empty title as configuration, and otherwise posts
	 * StartupRunnable.
	 */
	private String loadInfoTitle() {
		String s = null;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		else {
			dbHelper.close();
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		}
		if (dbHelper != null) {
			byte abyte0[] = dbHelper.getLocalData().loadRecord("infotitle");
			try {
				if (abyte0 != null && abyte0.length > 0) {
					ByteReader bytereader = new ByteReader("", abyte0);
					String title = bytereader.readString();
					bytereader.close();
					s = title;
				}
			} catch (Exception exception) {
			} finally {
				if (dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
			}
		}
		return s;
	}

	/**
	 * Deletes files and folders under file whose modification time is before the cutoff l
	 * (milliseconds), recursing first so a directory can be removed once it is empty. It returns
	 * the number deleted. If listing fails, the catch returns the count so far.
	 */
	private int deleteOldFiles(File file, long l) {
		int k = 0;
		if (file != null && file.isDirectory()) {
			try {
				File afile[] = file.listFiles();
				for (int i = 0; i < afile.length; i++) {
					File file1 = afile[i];
					if (file1.isDirectory())
						k += deleteOldFiles(file1, l);
					if (file1.lastModified() < l && file1.delete())
						k++;
				}
				return k;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return k;
	}

	/**
	 * Downloads URL s to external storage, updating the progress dialog as bytes arrive. It
	 * returns null when storage is not mounted. The file name is the last path segment of
	 * StockUtils.updateUrl, not of s. Example: an updateUrl ending in "/x/app.apk" saves "app.apk"
	 * in the storage root.
	 */
	public static File downloadFile(String s, ProgressDialog progressdialog) throws IOException {
		File file = null;
		if (Environment.getExternalStorageState().equals("mounted")) {
			java.net.URL url = new java.net.URL(s);
			HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setConnectTimeout(5000);
			// The dialog maximum is the server's content length, which HttpURLConnection reports
			// as -1 when it is unknown.
			int i = httpurlconnection.getContentLength();
			progressdialog.setMax(i);
			InputStream inputstream = httpurlconnection.getInputStream();
			File file1 = Environment.getExternalStorageDirectory();
			int j = StockUtils.updateUrl.lastIndexOf("/");
			String s1 = StockUtils.updateUrl.substring(j + 1);
			file = new File(file1, s1);
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
			byte abyte0[] = new byte[1024];
			int k = 0;
			do {
				int l = bufferedinputstream.read(abyte0);
				if (l == -1)
					break;
				fileoutputstream.write(abyte0, 0, l);
				k += l;
				progressdialog.setProgress(k);
			} while (true);
			fileoutputstream.close();
			bufferedinputstream.close();
			inputstream.close();
		}
		return file;
	}

	/**
	 * Gives the telephony device id when the call is allowed and non-empty. Otherwise it gives the
	 * "ro.serialno" property read by reflection ("unknown" when the property is missing). A null
	 * context returns "".
	 */
	private static String getDeviceId(Context context) {
		String s = "";
		if (context == null) {
			return s;
		} else {
			TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
			try {
				if (telephonymanager != null)
					s = telephonymanager.getDeviceId();
			} catch (SecurityException e) {
				// Newer systems deny the IMEI; the serial number and the later fallbacks apply.
				s = "";
			}
			if (s != null && !s.equals(""))
				return s;
			try {
				Class class1 = Class.forName("android.os.SystemProperties");
				Method method = class1.getMethod("get", new Class[] { String.class, String.class });
				Object obj = method.invoke(class1, new Object[] { "ro.serialno", "unknown" });
				s = (String) obj;
			} catch (Exception exception) {
			}
			return s;
		}
	}

	/**
	 * Shows a block through MainController. A menu block is rebuilt from StockUtils.maxRetries: 0
	 * uses cstock_gridmain, 1 uses cstock_main and 2 uses cstock_home3. The rebuilt menu becomes
	 * both menuBlock and currentBlock, and any other block is shown as is.
	 */
	private static void displayBlock(CBlock block) {
		CBlock target;
		if (block instanceof CBlockMenu) {
			// The old menu's views are released before a new layout is inflated for it.
			if (MainController.instance.menuBlock != null) {
				MainController.instance.menuBlock.releaseViews();
				MainController.instance.menuBlock = null;
			}
			CBlockMenu cblockmenu = MainController.instance.menuBlock;
			target = cblockmenu;
			if (target != null) {
				if (StockUtils.maxRetries == 0 && !(target instanceof CBlockMenu) && !(target instanceof CBlockMenu3)) {
					cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_gridmain);
					target = cblockmenu;
				}
				if (StockUtils.maxRetries == 1 && (target instanceof CBlockMenu2) && !(target instanceof CBlockMenu3)) {
					cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_main);
					target = cblockmenu;
				}
				if (StockUtils.maxRetries == 2 && (target instanceof CBlockMenu) && !(target instanceof CBlockMenu2)) {
					cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_home3);
					target = cblockmenu;
				}
				MainController.instance.menuBlock = cblockmenu;
				MainController.instance.currentBlock = target;
				currentInstance.setContentView(cblockmenu.contentFrame);
				MainController.instance.showContent(target);
				return;
			}
			if (StockUtils.maxRetries == 1) {
				cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_main);
				target = cblockmenu;
			} else if (StockUtils.maxRetries == 0) {
				cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_gridmain);
				target = cblockmenu;
			} else if (StockUtils.maxRetries == 2) {
				cblockmenu = (CBlockMenu) CBlock.inflateView(R.layout.cstock_home3);
				target = cblockmenu;
			}
			MainController.instance.menuBlock = cblockmenu;
			MainController.instance.currentBlock = target;
		} else {
			target = block;
		}
		MainController.instance.showContent(target);
	}

	/**
	 * Turns the "serverlist" array of the startup JSON into serverList and then writes the three
	 * URL stores. An absent or empty array leaves serverList as it was. Any JSON error is printed
	 * and the rest is skipped.
	 */
	private void parseServerList(JSONObject json) {
		String s1 = null;
		if (json == null) return;
		try {
			JSONArray lbarray = null;
			if (json.has("serverlist"))
				lbarray = json.getJSONArray("serverlist");
			if (lbarray != null) {
				int size = lbarray.length();
				if (size > 0) {
					if (serverList == null) {
						serverList = new ArrayList();
					}
					serverList.clear();
					String s4 = null;
					String s7 = null;
					String s8 = null;
					String s9 = null;
					String s10 = null;
					String s11 = null;
					// The field variables live outside the loop, so an entry without a key keeps
					// the value of the previous entry. Example: if the second entry has no "dsip",
					// it gets the first entry's dsip.
					for (int i = 0; i < size; i++) {
						JSONObject jsonserver = lbarray.getJSONObject(i);
						if (jsonserver != null) {
							if (jsonserver.has("lbname"))
								s1 = jsonserver.getString("lbname");
							if (jsonserver.has("lbip"))
								s4 = jsonserver.getString("lbip");
							if (jsonserver.has("infoname"))
								s7 = jsonserver.getString("infoname");
							if (jsonserver.has("infoip"))
								s8 = jsonserver.getString("infoip");
							if (jsonserver.has("tradename"))
								s9 = jsonserver.getString("tradename");
							if (jsonserver.has("tradeip"))
								s10 = jsonserver.getString("tradeip");
							if (jsonserver.has("dsip"))
								s11 = jsonserver.getString("dsip");
							StockQuote stocklb = new StockQuote();
							stocklb.setName(s1);
							stocklb.setCode(s4);
							stocklb.setMarket(s7);
							stocklb.setPrice(s8);
							stocklb.setTimeAlt(s11);
							stocklb.setChange(s9);
							stocklb.setTime(s10);
							serverList.add(stocklb);
						}
					}

					// Order matters: saveInfoUrls sets backupUrls from entries whose infoip has a
					// colon, then saveAllUrls reloads backupUrls from every entry's infoip through
					// loadUrlCache, so the last call wins.
					if (serverList.size() > 0) {
						saveLbUrls(serverList);
						saveInfoUrls(serverList);
						saveAllUrls(serverList);
					}
					return;
				}
			}
		} catch (Exception e) {
			System.out.println("解释severList内容出错!" + e.getMessage());
		}
	}

	/**
	 * Reads the launch parameters from the intent's "params" bundle and returns true only when
	 * that bundle exists. A widget action is turned back into MAIN, and both
	 * MainController.setParamBlock and pageLayout get "blockid". Afterwards "goodsname" and "name"
	 * are blanked in the bundle.
	 */
	private boolean handleIntentParams(Intent intent) {
		boolean flag = false;
		if (intent != null) {
			String action = intent.getAction();
			fromWidget = false;
			if (action != null) {
				Bundle bundle = intent.getBundleExtra("params");
				if (action.contains("stockwidget://goodsid")) {
					fromWidget = true;
					intent.setAction("android.intent.action.MAIN");
				}
				if (bundle != null) {
					if (bundle.getString("name").contains("stockwidget://goodsid"))
						fromWidget = true;
					MainController.setParamBlock = pageLayout = bundle.getInt("blockid");
					goodsId = bundle.getInt("goodsid");
					goodsName = bundle.getString("goodsname");
					infoMsg = bundle.getString("infomsg");
					infoUrl = bundle.getString("infourl");
					bundle.putString("goodsname", "");
					bundle.putString("name", "");
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Sends a message with what = 0 to the push service, passing replyMessenger so the service can
	 * answer. serviceMessenger must already be set; this method does not check it for null.
	 */
	static void registerWithService(CStock stock) {
		Message message = Message.obtain(null, 0);
		message.replyTo = stock.replyMessenger;
		try {
			stock.serviceMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds mobileList from the "mobile" array and saves the entries as one string of
	 * "name:number*msg/q" parts. Example: entries (A, 1, x) and (B, 2, y) give "A:1*x/qB:2*y/q",
	 * which loadMobiles splits into ["A:1*x", "B:2*y"]. An absent or empty array changes nothing.
	 */
	private void parseMobileList(JSONObject json) {
		if (json == null) return;
		try {
			JSONArray mobiles = null;
			if (json.has("mobile"))
				mobiles = json.getJSONArray("mobile");
			if (mobiles == null) {
				return;
			}
			int size = mobiles.length();
			if (size <= 0) return;
			if (mobileList == null) {
				mobileList = new Vector();
			}
			mobileList.clear();
			String mobile = "";
			for (int i = 0; i < size; i++) {
				HashMap map = new HashMap();
				JSONObject jsonmobi = mobiles.getJSONObject(i);
				// Unlike parseServerList, each entry starts with empty strings, so missing keys do
				// not carry over from the previous entry.
				String s1 = "";
				String s2 = "";
				String s3 = "";
				if (jsonmobi != null) {
					if (jsonmobi.has("name"))
						s1 = jsonmobi.getString("name");
					if (jsonmobi.has("number"))
						s2 = jsonmobi.getString("number");
					if (jsonmobi.has("msg"))
						s3 = jsonmobi.getString("msg");
					mobile = (new StringBuilder(String.valueOf(mobile))).append(s1).append(":").append(s2).append("*").append(s3).append("/q").toString();
					map.put("name", s1);
					map.put("number", s2);
					map.put("msg", s3);
					mobileList.add(map);
				}
			}

			if (!mobile.equals(""))
				saveMobiles(mobile);
		} catch (Exception e) {
			System.out.println("解释通讯号内容出错!" + e.getMessage());
		}
	}

	/**
	 * For the "com.zygj.stock.quote" action, maps the "id" extra to a navigation call on the
	 * current block or on CBlock. A recognised id returns true even when there is no current block
	 * and nothing happens. Unknown ids and other actions return false.
	 */
	private static boolean handleQuoteAction(Intent intent) {
		boolean flag = false;
		String action = intent.getAction();
		if (action != null && action.equals("com.zygj.stock.quote")) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String id = extras.getString("id");
				if (id != null) {
					if (id.equals("90")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.showHome();
						flag = true;
					} else if (id.equals("91")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							CBlock.openGainRanking();
						flag = true;
					} else if (id.equals("92")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.openMinutePage();
						flag = true;
					} else if (id.equals("93")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							CBlock.openKlinePage();
						flag = true;
					} else if (id.equals("94")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.openDetailPage();
						flag = true;
					} else if (id.equals("95")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							CBlock.openTradePage();
						flag = true;
					} else if (id.equals("9901")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.openInfoPage();
						flag = true;
					} else if (id.equals("9902")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.openSettings();
						flag = true;
					} else if (id.equals("9903")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							CBlock.openAbout();
						flag = true;
					} else if (id.equals("9904")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							CBlock.openLoginPage((CBlock) null);
						flag = true;
					} else if (id.equals("9905")) {
						if (MainController.instance != null && MainController.instance.currentBlock != null)
							MainController.instance.currentBlock.openMessageCenter(MainController.instance.currentBlock);
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Builds a comparison key from the "params" bundle fields, so onNewIntent can tell a repeated
	 * launch from a new one. An intent without an action or without the bundle gives "", and null
	 * strings append as "null".
	 */
	private static String intentKey(Intent intent) {
		String s = "";
		if (intent.getAction() != null) {
			Bundle bundle = intent.getBundleExtra("params");
			if (bundle != null) {
				s = (new StringBuilder(String.valueOf(""))).append(bundle.getString("name")).append(bundle.getInt("blockid"))
						.append(bundle.getInt("goodsid")).append(bundle.getString("goodsname")).append(bundle.getString("infomsg"))
						.append(bundle.getString("infourl")).toString();
			}
		}
		return s;
	}

	/**
	 * Clearing the reference lets the next showMessageDialog call build a new dialog.
	 */
	static void clearMessageDialog(CStock stock) {
		stock.messageDialog = null;
	}

	/**
	 * Shuts the app down: it clears alerts, marks the push service as stopped, asks the widget to
	 * refresh, saves state, destroys and finishes the activity, releases trade and controller
	 * state, and kills the process. saveState runs before onDestroy so the lists and settings are
	 * still in memory. The statics are reset before killProcess.
	 */
	public static void exitApplication() {
		if (currentInstance != null) {
			if (StockUtils.alertList != null)
				StockUtils.alertList.clear();
			SharedPreferences.Editor editor = currentInstance.getSharedPreferences("PushService2", 0).edit();
			editor.putBoolean("isStartedPushService2", false);
			editor.commit();
			// The widget broadcast is sent only when the "EStockWidget" preferences say the widget
			// was started; StockUtils.isCompact is the fallback value.
			StockUtils.isCompact = currentInstance.getSharedPreferences("EStockWidget", 32768).getBoolean("isStarted", StockUtils.isCompact);
			if (StockUtils.isCompact) {
				Intent intent = new Intent("com.zygj.stock.widget.requestdata");
				currentInstance.sendBroadcast(intent);
			}
			if (NetworkConfig.enabled)
				currentInstance.sendTradeOrder((byte) 4, null);
			currentInstance.saveState();
			CStock stock = currentInstance;
			stock.closeOptionsMenu();
			stock.onDestroy();
			if (MainController.instance.currentBlock != null)
				MainController.instance.currentBlock.onPause();
			stock.finish();
			if (CTrade.instance != null)
				CTrade.releaseAll();
			StockUtils.resetState();
			if (blockNavigator != null) {
				blockNavigator.release();
				blockNavigator = null;
			}
			StockUtils.isPortrait = false;
			initialized = false;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		currentInstance = null;
	}

	/**
	 * Returns true only when there is an active network and it reports itself available.
	 */
	static boolean isNetworkAvailable(CStock stock) {
		ConnectivityManager connectivitymanager = (ConnectivityManager) stock.getSystemService("connectivity");
		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
		return connectivitymanager != null && networkinfo != null ? networkinfo.isAvailable() : false;
	}

	/**
	 * Builds a device identifier by trying, in order, the telephony id, the serial property, the
	 * Wi-Fi MAC address, and finally a random UUID wrapped as "BN...EN". A serial of "unknown" is
	 * not empty, so the chain stops there. The UUID fallback differs on every call; loadSettings
	 * calls this on each load and overwrites userText with the result.
	 */
	public static String getDeviceUniqueId() {
		String s = "";
		s = getDeviceId(currentInstance);
		if (s.equals("")) {
			s = getSerialNumber();
		}
		if (s.equals("")) {
			Context context = currentInstance;
			s = "";
			if (context != null) {
				WifiManager wifimanager = (WifiManager) context.getSystemService("wifi");
				WifiInfo wifiinfo = null;
				if (wifimanager == null) {
					wifiinfo = null;
				} else {
					wifiinfo = wifimanager.getConnectionInfo();
				}
				if (wifiinfo != null)
					s = wifiinfo.getMacAddress();
				else
					s = "";
			}
		}
		if (s.equals("")) {
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append("BN");
			UUID uuid = UUID.randomUUID();
			stringbuffer.append(uuid);
			stringbuffer.append("EN");
			s = stringbuffer.toString();
		}
		return s;
	}

	/**
	 * Marks the activity active, clears the isPoolReady flag and restarts the current block's
	 * network work. onResume rebuilds blocks only while active is true.
	 */
	static void activate(CStock stock) {
		stock.active = true;
		StockUtils.isPoolReady = false;
		if (blockNavigator != null && blockNavigator.currentBlock != null)
			blockNavigator.currentBlock.startNetwork();
	}

	/**
	 * Marks the activity inactive and only refreshes the current block. onResume then stops at its
	 * refresh step.
	 */
	static void deactivate(CStock stock) {
		stock.active = false;
		if (blockNavigator != null && blockNavigator.currentBlock != null)
			blockNavigator.currentBlock.refresh();
	}

	protected static void openUpdatePage() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(StockUtils.updateUrl));
		if (currentInstance != null)
			currentInstance.startActivity(intent);
	}

	public static void doNothing() {
	}

	public static boolean isExternalStorageMounted() {
		boolean bflag = Environment.getExternalStorageState().equals("mounted");
		return bflag;
	}

	/**
	 * Flag 1 is Context.BIND_AUTO_CREATE. serviceBound keeps the result, so onResume binds only
	 * when it is false.
	 */
	public final void bindPushService() {
		serviceBound = bindService(serviceIntent, serviceConnection, 1);
		String strBindState = "Is bind: " + serviceBound;
	}

	public final void requestOpenProgram() {
		loadFirstFixed();// 判断是否第一次访问
		loadVersion();// 读取上一次记录,以及第一次赋值
		String s = "v1.1.2";
		String s1 = "10";
		String s2 = null;
		String s3 = "201201011325";
		// After the first launch the base URL comes from backupUrls[serverIndex], falling back to
		// entry 0 when the index is out of range; onSuccessOpenProgram advances serverIndex when a
		// reply is empty. Both branches below build the same URL.
		if (StockUtils.isAutoRefresh) {
			loadInfoUrls();
			if (StockUtils.backupUrls != null && StockUtils.backupUrls.length > 0) {
				if (StockUtils.serverIndex >= 0
						&& StockUtils.backupUrls.length > StockUtils.serverIndex)
					StockUtils.serverUrl = StockUtils.backupUrls[StockUtils.serverIndex];
				else
					StockUtils.serverUrl = StockUtils.backupUrls[0];
			}

			if (StockUtils.serverUrl.indexOf("http://") != -1) {
				StringBuilder sb = new StringBuilder(StockUtils.serverUrl);
				sb.append("/info/start.ashx");
				sb.append("?platform=").append(s1);
				sb.append("&clientversion=").append(s);
				sb.append("&slversion=").append(StockUtils.volumeText);
				sb.append("&channelversion=").append(StockUtils.amountText);
				sb.append("&adtime=").append(s3);
				s2 = sb.toString();
			} else {
				StringBuilder sb = new StringBuilder(StockUtils.serverUrl);
				sb.append("/info/start.ashx");
				sb.append("?platform=").append(s1);
				sb.append("&clientversion=").append(s);
				sb.append("&slversion=").append(StockUtils.volumeText);
				sb.append("&channelversion=").append(StockUtils.amountText);
				sb.append("&adtime=").append(s3);
				s2 = sb.toString();
			}
		} else {
			// First launch: the flag is stored as true, and the current serverUrl is used.
			StockUtils.isAutoRefresh = true;
			saveFristFixed(StockUtils.isAutoRefresh);
			StringBuilder stringbuilder = new StringBuilder(StockUtils.serverUrl);
			stringbuilder.append("/info/start.ashx");
			stringbuilder.append("?platform=").append(s1);
			stringbuilder.append("&clientversion=").append(s);
			stringbuilder.append("&slversion=").append(StockUtils.volumeText);
			stringbuilder.append("&channelversion=").append(StockUtils.amountText);
			stringbuilder.append("&adtime=").append(s3);
			s2 = stringbuilder.toString();
		}
		String strlog = "gc---***********requestOpenProgram***********url" + s2;

		NetRequest netrequest = new NetRequest();
		netrequest.setUrl(s2);

		String strLog = "requestOpenProgram     url : " + s2;
		// The success and error callbacks are given by method name, so onSuccessOpenProgram and
		// onErorrOpenProgram must keep these names.
		netrequest.setSuccessCallback(this, "onSuccessOpenProgram");
		netrequest.setErrorCallback(this, "onErorrOpenProgram");
		RequestQueue.getInstance().cancelAll();

		RequestQueue.getInstance().add(netrequest);
	}

	// 判断是否第一次访问
	public final void loadFirstFixed() {
		StockUtils.isAutoRefresh = getSharedPreferences("ZYFristFixed", 32768).getBoolean("fristFiexed", false);
	}

	// 存储版本号对应参数
	public final void saveVersion() {
		SharedPreferences.Editor editor = getSharedPreferences("ZYVersion", 32768).edit();
		editor.putString("slVersion", StockUtils.volumeText);
		editor.putString("channelVersion", StockUtils.amountText);
		editor.commit();
	}

	// 读取上一次记录,以及第一次赋值
	public final void loadVersion() {
		SharedPreferences sharedpreferences = getSharedPreferences("ZYVersion", 32768);
		// Both version strings default to "0" until a startup reply supplies them and saveVersion
		// stores them.
		StockUtils.volumeText = sharedpreferences.getString("slVersion", "0");
		StockUtils.amountText = sharedpreferences.getString("channelVersion", "0");
	}

	/**
	 * Splits the string that saveMobiles stores on "/q" into StockUtils.hostList. A missing value,
	 * or one without "/q", leaves hostList unchanged.
	 */
	public final void loadMobiles() {
		String s = getSharedPreferences("mobiles", 0).getString("mobi", null);
		if (s != null && s.contains("/q")) {
			StockUtils.hostList = s.split("/q");
		}

	}

	public final void loadCfq() {
		// The default value of 2 is used until sendCfq has stored a value.
		StockUtils.sortOrder = (byte) getSharedPreferences("ZYCFQ", 32768).getInt("cfq", 2);
	}

	/**
	 * Returns the index of the news entry whose URL equals s in the push-title table, or -1. The
	 * loop does not stop at a match, so the last match wins. Example: URLs [a, b, a] with s = a
	 * give 2.
	 */
	public final int indexOfTitle(String s) {
		int j = -1;
		TreeMap map = (TreeMap) StockUtils.infoTables.get(getResources().getString(R.string.push_title_name));
		if (map != null) {
			Vector vector = (Vector) map.get("title");
			if (vector != null) {
				j = -1;
				for (int i = 0; i < vector.size(); i++) {
					if (((NewsEntry) vector.get(i)).getUrl().equals(s))
						j = i;
				}
				return j;
			}
		}
		return j;
	}

	/**
	 * Loads all persisted settings once per process. loadSettings must run first because it sets
	 * serverIndex, proxyList and userText, which the later steps use. MySets and Keys follow, then
	 * the preference values. selectServer runs only after the URL lists are loaded.
	 */
	public final void initSettings() {
		if (initialized) {
			return;
		}
		StockUtils.initIndicators();
		loadSettings();
		Iterator iterator = StockUtils.proxyList.iterator();
		while (iterator.hasNext()) {
			String dsLog = "^^^^^^^^^^^^^^^ds_name:" + (String) iterator.next();
		}
		loadMySets();
		loadKeys();
		SharedPreferences settings = getSharedPreferences("emoneySetting", 32768);
		CBlock.searchMode = settings.getInt("searchBoxType", 0);
		StockUtils.pingCount = settings.getInt("unRegistedTipCount", 0);
		// When no user text was loaded and flags is not 2, the device identifier is used, and a
		// flags value outside 0..2 is reset to 0.
		if ((StockUtils.userText == null || StockUtils.userText.length() == 0) && StockUtils.flags != 2) {
			String s = getDeviceUniqueId();
			if (s != null && s.length() > 0)
				StockUtils.userText = s;
			if (StockUtils.flags < 0 || StockUtils.flags > 2)
				StockUtils.flags = 0;
		}
		loadUrls();
		SharedPreferences sharedpreferences = getSharedPreferences("ZYthree", 32768);
		StockUtils.alertTime = sharedpreferences.getString("alerttime", "0");
		StockUtils.marqueeTime = sharedpreferences.getString("marqueeTime", "0");
		StockUtils.envelopeTime = sharedpreferences.getString("envelopeTime", "0");
		StockUtils.selectServer(StockUtils.serverIndex);
		// Out-of-range options fall back to defaults: defaultType above 10 becomes 2, and dotValue
		// above 10 becomes 1.
		if (StockUtils.defaultType > 10)
			StockUtils.defaultType = 2;
		if (StockUtils.dotValue > 10)
			StockUtils.dotValue = 1;
		StockUtils.zjNameList = new Vector();
		loadGoodsList("ZJ", StockUtils.zjNameList);
		loadGoodsListWithNames("ZJNAME", StockUtils.zjNameList);
		StockUtils.finishLoading();
		StockUtils.detectProxy(this);
		initialized = true;
		// Asks the launcher to add a home-screen shortcut, except on deviceModelId 400 and 142.
		// The "duplicate" extra is false. Raising launchCount makes hasShortcut return true next
		// time, and setting isLoaded makes saveSettings actually write the count.
		if (!hasShortcut() && StockUtils.deviceModelId != 400 && StockUtils.deviceModelId != 142) {
			Intent intent = new Intent();
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
			if (StockUtils.deviceModelId == 679)
				intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, R.drawable.le_phone));
			intent.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
			intent.putExtra("duplicate", false);
			Intent intent1 = new Intent();
			intent1.setClass(this, CStock.class);
			intent1.setAction("android.intent.action.MAIN");
			intent1.addCategory("android.intent.category.LAUNCHER");
			intent.putExtra("android.intent.extra.shortcut.INTENT", intent1);
			sendBroadcast(intent);
			StockUtils.launchCount++;
			StockUtils.isLoaded = true;
			saveSettings();
		}
	}

	/**
	 * Stores the byte as an int under "cfq"; loadCfq casts it back to a byte.
	 */
	public final void sendCfq(byte byte0) {
		SharedPreferences.Editor editor = getSharedPreferences("ZYCFQ", 32768).edit();
		editor.putInt("cfq", byte0);
		editor.commit();
	}

	/**
	 * Starts a quick trade for the goods in dataheader, and a null header does nothing. The code
	 * goes through a PriceText with format -2, and its text becomes the "8105=" parameter. Type 1
	 * sells, type 2 buys, and other types only prepare or open the trade page. Only
	 * ActivityNotFoundException is caught, and it shows a long toast.
	 */
	public final void sendTradeOrder(byte byte0, DataHeader dataheader) {
		if (dataheader == null)
			return;
		try {
			PriceText blockqueryparams = new PriceText(new Paint());
			blockqueryparams.format = -2;
			blockqueryparams.goodsId = dataheader.code;
			if (CTrade.instance != null)
				CTrade.prepareTrade();
			else
				CBlock.openTradePage();
			switch (byte0) {
				case 1: // '\001' quick sell (SellClickListener, SellMemo)
					CTrade.instance.onTradeAction("sell", "8105=" + blockqueryparams.getText());
					break;

				case 2: // '\002' quick buy (BuyClickListener2, BuyMemo)
					CTrade.instance.onTradeAction("buy", "8105=" + blockqueryparams.getText());
					break;

				default:
					break;
			}
		} catch (ActivityNotFoundException activitynotfoundexception) {
			activitynotfoundexception.printStackTrace();
			Toast.makeText(this, "未找到委托交易入口!", 1).show();
		}
	}

	// 利用currentInstance实行弹框提示
	public final void showAlert(CBlock cblock, String s, String s1, int j, String s2) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (cblock instanceof CBlockWelcome)
			return;
		ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(currentInstance).inflate(R.layout.cstock_alert, null);
		TextView textview = (TextView) viewgroup.findViewById(R.id.e_bengbeng);
		if (textview != null) {
			textview.setTextColor(StockUtils.backgroundColor);
			textview.setText(s1.replace("\r", ""));
		}
		textview = (TextView) viewgroup.findViewById(R.id.e_bbtitle);
		if (textview != null) {
			textview.setTextColor(StockUtils.cyanColor);
			textview.setText(s.replace("\r", ""));
			textview.setTextSize(19F);
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		} else {
			if (j > 0)
				alertDialog = (new AlertDialog.Builder(currentInstance)).setView(viewgroup).setPositiveButton(j > 0 && StockUtils.isNumeric(s2) ? "拨打" : "确定", new BlockConfirmListener(this, j, s2, cblock)).setNegativeButton("取消", new DismissClickListener(this)).create();
			else
				alertDialog = (new AlertDialog.Builder(currentInstance)).setView(viewgroup).setPositiveButton("关闭", new DismissClickListener(this)).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Asks the system to open the file with the Android package MIME type, which starts the
	 * installer.
	 */
	protected final void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 存储3个time的参数信息
	public final void saveTimes(String s, String s1, String s2) {
		// initSettings reads these three values back into alertTime, marqueeTime and envelopeTime,
		// each defaulting to "0".
		SharedPreferences.Editor editor = getSharedPreferences("ZYthree", 32768).edit();
		editor.putString("alerttime", s);
		editor.putString("marqueeTime", s1);
		editor.putString("envelopeTime", s2);
		editor.commit();
	}

	/**
	 * Reads an ids-only record (name string, offset int, then ints) into the Vector, which is
	 * cleared only when the record exists. The offset is the byte position where the ids start, so
	 * (length - offset) / 4 gives the id count. The first id picks the order: a 0 means append
	 * (and is skipped), a non-zero id means insert at the front. Since saveList writes ids last
	 * first, stored [30, 20, 10] rebuilds [10, 20, 30].
	 */
	public final void loadGoodsList(String s, Vector vector) {
		int l = 0;// 用来判断前后顺序
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (dbHelper == null)
			return;
		try {
			byte abyte0[] = dbHelper.getLocalData().loadRecord(s);
			if (abyte0 != null) {
				vector.removeAllElements();
				ByteReader bytereader = new ByteReader(s, abyte0);
				bytereader.readString();
				int j = bytereader.readInt();
				int k = (abyte0.length - j) / 4;
				for (int k1 = 0; k1 < k && bytereader.remaining() > 0; k1++) {
					int j1 = bytereader.readInt();
					if (l == 0)
						l = j1 != 0 ? -1 : 1;
					if (j1 != 0)
						if (l > 0)
							vector.addElement(new MessageItem(j1, ""));
						else
							vector.insertElementAt(new MessageItem(j1, ""), 0);
				}

				bytereader.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
	}

	public final void saveLbUrls(List list) {
		if (list == null)
			return;
		String s = "";
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			StockQuote stocklb = (StockQuote) iterator.next();
			String lbip = stocklb.getCode();
			if (lbip.contains(":"))
				s = (new StringBuilder(String.valueOf(s))).append("http://").append(lbip.substring(0, lbip.indexOf(":"))).append("\t").toString();
		}
		SharedPreferences sharedpreferences = getSharedPreferences("urls", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("urls", s);
		editor.commit();
		loadUrls();
	}

	/**
	 * Only true writes anything: it stores the byte 1 that makes shouldShowCharges return false
	 * from then on.
	 */
	protected final void saveChargesShown(boolean flag) {
		if (flag) {
			if (dbHelper == null)
				dbHelper = new DbHelper(this, "emstock.db", "estock");
			try {
				dbHelper.getLocalData().deleteRecord("showChargesWin");
				ByteWriter bytewriter = new ByteWriter();
				bytewriter.writeString("showChargesWin");
				bytewriter.writeByte((byte) 1); // 防止每次都弹框
				bytewriter.stream.close();
				dbHelper.getLocalData().saveRecord("showChargesWin", bytewriter.stream.toByteArray());
				bytewriter.release();
				StockUtils.isDirty = false;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
	}

	/**
	 * Reloads the arrays from the "allurls" store that saveAllUrls writes. A value without a tab
	 * leaves its array unchanged, and the trade URL list is read but not kept. nextUrl gets the
	 * stored entry count as a string.
	 */
	public final void loadUrlCache() {
		SharedPreferences sharedpreferences = getSharedPreferences("allurls", 0);
		String s = sharedpreferences.getString("lburls", null);
		String s1 = sharedpreferences.getString("lbnames", null);
		String s2 = sharedpreferences.getString("infourls", null);
		sharedpreferences.getString("tradeurls", null);
		String s4 = sharedpreferences.getString("count", "0");
		if (s2 != null && s2.contains("\t"))
			StockUtils.backupUrls = s2.split("\t");
		if (s != null && s.contains("\t"))
			StockUtils.altHosts = s.split("\t");
		if (s1 != null && s1.contains("\t"))
			StockUtils.ipList = s1.split("\t");
		StockUtils.nextUrl = s4;
	}

	/**
	 * Shows the no-network message. An existing dialog only gets the new text. A new one is built
	 * only while currentInstance is visible, so during shutdown nothing appears. needRefresh is
	 * set in either case; checkMobileNetwork clears it.
	 */
	public final void showMessageDialog(String s) {
		if (messageDialog == null) {
			if (currentInstance != null && currentInstance.visible) {
				ViewGroup viewgroup = (ViewGroup) getLayoutInflater().inflate(R.layout.calertdialogl, null);
				messageDialog = new MessageDialog(this, viewgroup);
				messageDialog.show();
				messageDialog.setMessage(s);
				messageDialog.setPositiveListener(new WirelessSettingsClickListener(this));
				messageDialog.setNegativeListener(new DismissClickListener(this));
			}
		} else {
			messageDialog.setMessage(s);
		}

		if (messageDialog != null && !messageDialog.isShowing())
			messageDialog.show();
		needRefresh = true;
	}

	/** Whether the no-network message dialog is on screen. */
	public final boolean isErrorShown() {
		return messageDialog != null && messageDialog.isShowing();
	}

	/**
	 * Reads the record layout that saveGoodsList writes: name, offset, marker -1, count, then (id,
	 * name) pairs stored last first. Example: a saved Vector [(10,"A"),(20,"B")] is stored as 20
	 * "B", 10 "A". The first id is non-zero, so each item goes to the front, giving
	 * [(10,"A"),(20,"B")] again. An empty saved list restores an empty Vector.
	 */
	public final void loadGoodsListWithNames(String s, Vector vector) {
		int order = 0;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (dbHelper == null)
			return;
		try {
			byte abyte0[] = dbHelper.getLocalData().loadRecord(s);
			if (abyte0 != null) {
				vector.removeAllElements();
				ByteReader bytereader = new ByteReader(s, abyte0);
				bytereader.readString();
				int j = bytereader.readInt();
				int first = bytereader.readInt();
				int count;
				int start;
				boolean withNames;
				// -1 marks records that store a name after each id
				if (first <= 0 && first == -1) {
					count = bytereader.readInt();
					start = 0;
					withNames = true;
				} else {
					vector.insertElementAt(new MessageItem(first, ""), 0);
					count = (abyte0.length - j) / 4;
					start = 1;
					withNames = false;
				}
				for (int i = start; i < count && bytereader.remaining() > 0; i++) {
					int id = bytereader.readInt();
					String name = "";
					if (withNames)
						name = bytereader.readString();
					getClass().getSimpleName();
					String goodsLog = "goods : " + id + "  " + name;
					if (order == 0)
						order = id == 0 ? 1 : -1;
					if (id != 0) {
						if (order > 0)
							vector.addElement(new MessageItem(id, name));
						else
							vector.insertElementAt(new MessageItem(id, name), 0);
					}
				}
				bytereader.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
	}

	public final void saveInfoUrls(List list) {
		if (list == null)
			return;
		String s = "";
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			StockQuote stocklb = (StockQuote) iterator.next();
			String s1 = stocklb.getPrice();
			if (s1.contains(":"))
				s = (new StringBuilder(String.valueOf(s))).append("http://").append(s1).append("\t").toString();
		}

		SharedPreferences sharedpreferences = getSharedPreferences("infourls", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("urls", s);
		editor.commit();
		if (!s.equals("")) StockUtils.backupUrls = null;
		loadInfoUrls();
	}

	/**
	 * loadFirstFixed reads this flag back into StockUtils.isAutoRefresh; false means the next
	 * startup request is the first one.
	 */
	public final void saveFristFixed(boolean isAutoRefresh2) {
		SharedPreferences.Editor editor = getSharedPreferences("ZYFristFixed", 32768).edit();
		editor.putBoolean("fristFiexed", isAutoRefresh2);
		editor.commit();
	}

	public final void loadInfoUrls() {
		SharedPreferences sharedpreferences = getSharedPreferences("infourls", 0);
		String s = sharedpreferences.getString("urls", null);
		if (s == null || !s.contains("\t"))
			return;
		else
			StockUtils.backupUrls = s.split("\t");
	}

	/**
	 * Writes a Vector of MessageItem as id/name pairs under record name s, from last to first,
	 * after the -1 marker and the count, which loadGoodsListWithNames reverses. Saving "ZXGNAME"
	 * also asks a running widget to refresh. A null Vector writes nothing, and null names are
	 * stored as "".
	 */
	public final void saveGoodsList(String s, Vector vector) {
		if (s.equals("ZXGNAME")) {
			StockUtils.isCompact = currentInstance.getSharedPreferences("EStockWidget", 32768).getBoolean("isStarted", StockUtils.isCompact);
			if (StockUtils.isCompact) {
				Intent intent = new Intent("com.zygj.stock.widget.requestdata");
				currentInstance.sendBroadcast(intent);
			}
		}
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");

		if (dbHelper == null)
			return;
		if (vector == null)
			return;
		int l = vector.size();
		if (l < 0) {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			return;
		}

		try {
			dbHelper.getLocalData().deleteRecord(s);
			ByteWriter bytewriter = new ByteWriter();
			bytewriter.writeString(s);
			// Offset of the first data int: the bytes written so far plus 4 for this int itself.
			bytewriter.writeInt(bytewriter.toBytes().length + 4);
			bytewriter.writeInt(-1);// 标记,正序还是倒序
			bytewriter.writeInt(l);// 总个数
			int i = l - 1;
			while (i >= 0) {
				MessageItem messageitem = (MessageItem) vector.elementAt(i);
				int i1 = messageitem.id;
				getClass().getSimpleName();
				new StringBuilder(" save goods : ").append(i1).append("  ").append(messageitem.text == null ? "" : messageitem.text).toString();
				bytewriter.writeInt(i1);
				String s1 = messageitem.text != null ? messageitem.text : "";
				bytewriter.writeString(s1);
				i--;
			}
			bytewriter.stream.close();
			if (dbHelper != null && dbHelper.getLocalData() != null)
				dbHelper.getLocalData().saveRecord(s, bytewriter.stream.toByteArray());
			bytewriter.release();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
	}

	/**
	 * Stores four tab-joined lists (lb URLs, lb names, info URLs, trade URLs) for every server,
	 * with no colon check, plus the entry count, then reloads them through loadUrlCache.
	 */
	public final void saveAllUrls(List list) {
		if (list == null)
			return;
		String s = "";
		String s1 = "";
		String s2 = "";
		String s3 = "";
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			StockQuote stocklb = (StockQuote) iterator.next();
			String lbip = stocklb.getCode();
			String lbname = stocklb.getName();
			String infoHost = stocklb.getPrice();
			String tradeHost = stocklb.getTime();
			s = (new StringBuilder(String.valueOf(s))).append("http://").append(lbip).append("\t").toString();
			s1 = (new StringBuilder(String.valueOf(s1))).append(lbname).append("\t").toString();
			s2 = (new StringBuilder(String.valueOf(s2))).append("http://").append(infoHost).append("\t").toString();
			s3 = (new StringBuilder(String.valueOf(s3))).append("http://").append(tradeHost).append("\t").toString();
		}

		SharedPreferences sharedpreferences = getSharedPreferences("allurls", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("lburls", s);
		editor.putString("lbnames", s1);
		editor.putString("infourls", s2);
		editor.putString("tradeurls", s3);
		editor.putString("count", (new StringBuilder(String.valueOf(list.size()))).toString());
		editor.commit();
		loadUrlCache();
	}

	/**
	 * Stores s alone as the "infotitle" record read by loadInfoTitle, and returns false if the
	 * write throws.
	 */
	public final boolean saveInfoTitle(String s) {
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		try {
			dbHelper.getLocalData().deleteRecord("infotitle");
			ByteWriter bytewriter = new ByteWriter();
			bytewriter.writeString(s);
			bytewriter.stream.close();
			dbHelper.getLocalData().saveRecord("infotitle", bytewriter.stream.toByteArray());
			bytewriter.release();
		} catch (Exception exception) {
			return false;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		return true;
	}

	public final void confirmExit() {
		// On deviceModelId 400 the positive button is "取消" and the negative one confirms, so the
		// buttons swap sides; every other model has the confirm button on the positive side.
		if (StockUtils.deviceModelId == 400) {
			(new AlertDialog.Builder(this)).setTitle("您确认要退出系统？").setIcon(R.drawable.alert_dialog_icon).setPositiveButton("取消", new DismissClickListener(this)).setNegativeButton("确定", new ExitConfirmListener(this)).create().show();
			return;
		} else {
			(new AlertDialog.Builder(this)).setTitle("您确认要退出系统？").setIcon(R.drawable.alert_dialog_icon).setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", new DismissClickListener(this)).create().show();
			return;
		}
	}

	//存储手机的通信号信息
	public final void saveMobiles(String s) {
		// Stores the "/q"-joined contacts from parseMobileList and splits them straight away into
		// StockUtils.hostList.
		SharedPreferences sharedpreferences = getSharedPreferences("mobiles", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("mobi", s);
		editor.commit();
		loadMobiles();
	}

	/**
	 * Returns the configured orientation. When that is 0 (undefined), it compares the display's
	 * sides instead: equal sides give 3 (square), a narrower display gives 1 (portrait), and any
	 * other gives 2 (landscape).
	 */
	public final int getOrientation() {
		Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
		int i = getResources().getConfiguration().orientation;
		if (i == 0)
			if (display.getWidth() == display.getHeight())
				i = 3;
			else
			if (display.getWidth() < display.getHeight())
				i = 1;
			else
				i = 2;
		return i;
	}

	@Override
	public void finish() {
		// Clearing visible first stops showIntroDialog and showMessageDialog from building dialogs
		// for an activity that is finishing.
		visible = false;
		super.finish();
	}

	/**
	 * Restores connection, account and server settings from the "Setting" record, and reopens the
	 * helper first. An "x" marker means the saveSettings order. Otherwise the marker is
	 * connectionMode and the fields come in reverse. The proxy count is read without a remaining()
	 * check, so a record cut short there ends in the catch with false.
	 */
	public final boolean loadSettings() {
		boolean flag = false;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		else {
			dbHelper.close();
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		}
		if (dbHelper != null) {
			byte abyte0[] = dbHelper.getLocalData().loadRecord("Setting");
			try {
				if (abyte0 != null && abyte0.length > 0) {
					ByteReader bytereader = new ByteReader("", abyte0);
					bytereader.readString();
					bytereader.readInt();
					String s = bytereader.readString();
					if (s.equals("x")) {
						if (bytereader.remaining() > 0)
							StockUtils.displayMode = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.maxRetries = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.priceText = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.codeText = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.capabilityFlags = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.connectionMode = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.flags = bytereader.readShort();
						if (bytereader.remaining() > 0)
							StockUtils.userText = bytereader.readString();
						// 读取当前选中的服务器IP编号
						if (bytereader.remaining() > 0)
							StockUtils.serverIndex = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.requestId = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.protocolVersion = bytereader.readInt();
						if (bytereader.remaining() > 0) {
							if (bytereader.readInt() == 1)
								StockUtils.isFirstLaunch = true;
							else
								StockUtils.isFirstLaunch = false;
						}
						int k1 = bytereader.readInt();
						// The proxy list is replaced only when the record lists at least one
						// proxy; a count of 0 keeps the current list.
						if (StockUtils.proxyList != null && k1 > 0)
							StockUtils.proxyList.clear();
						for (int k2 = 0; k2 < k1; k2++)
							StockUtils.proxyList.add(bytereader.readString());

						if (bytereader.remaining() > 0)
							StockUtils.poolSize = bytereader.readInt();
						//读取启动程序次数.
						if (bytereader.remaining() > 0)
							StockUtils.launchCount = bytereader.readInt();
						if (bytereader.remaining() > 0)
							MainController.serverTime = bytereader.readString();
						if (bytereader.remaining() > 0)
							MainController.exchangesJson = bytereader.readString();
					} else {
						// 旧格式：字段按相反顺序存放
						StockUtils.connectionMode = Integer.parseInt(s);
						if (bytereader.remaining() > 0)
							MainController.exchangesJson = bytereader.readString();
						if (bytereader.remaining() > 0)
							MainController.serverTime = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.launchCount = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.poolSize = bytereader.readInt();
						int i1 = bytereader.readInt();
						if (StockUtils.proxyList != null && i1 > 0)
							StockUtils.proxyList.clear();
						for (int l = 0; l < i1; l++)
							StockUtils.proxyList.add(bytereader.readString());

						if (bytereader.remaining() > 0)
							StockUtils.protocolVersion = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.requestId = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.serverIndex = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.userText = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.flags = bytereader.readShort();
						if (bytereader.remaining() > 0)
							StockUtils.connectionMode = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.capabilityFlags = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.codeText = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.priceText = bytereader.readString();
						if (bytereader.remaining() > 0)
							StockUtils.maxRetries = bytereader.readInt();
						if (bytereader.remaining() > 0)
							StockUtils.displayMode = bytereader.readInt();
					}
					// Normalises the loaded strings: null becomes "", and codeText is cut to its
					// first 6 characters.
					if (StockUtils.priceText == null)
						StockUtils.priceText = "";
					if (StockUtils.codeText == null)
						StockUtils.codeText = "";
					else if (StockUtils.codeText.length() > 6) {
						StockUtils.codeText = StockUtils.codeText.substring(0, 6);
					}
					// The device identifier replaces the stored userText on every load.
					String s1 = getDeviceUniqueId();
					if (s1 != null && s1.length() > 0)
						StockUtils.userText = s1;
					// With a non-empty priceText and userText, flags 0 stays 0 and any other value
					// becomes 1. Example: flags 2 becomes 1.
					if (StockUtils.priceText.length() > 0) {
						if (StockUtils.userText.length() > 0 && StockUtils.flags == 0)
							StockUtils.flags = 0;
						else if (StockUtils.userText.length() > 0)
							StockUtils.flags = 1;
					}
					bytereader.close();
					flag = true;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
			}
		}
		return flag;
	}

	/**
	 * Writes "Keys" only when klineIndex is non-zero and StockUtils.isDirty is set, and "MySets"
	 * only when isRefreshing is set. Each flag is cleared after its write. The result is true even
	 * when a write fails.
	 */
	public final boolean saveKeysAndMySets() {
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (StockUtils.klineIndex != 0 && StockUtils.isDirty) {
			try {
				dbHelper.getLocalData().deleteRecord("Keys");
				ByteWriter bytewriter = new ByteWriter();
				bytewriter.writeString("Keys");
				bytewriter.writeInt(bytewriter.toBytes().length + 4);
				bytewriter.writeString("x");
				bytewriter.writeInt(StockUtils.firstKey);
				bytewriter.writeInt(StockUtils.secondKey);
				bytewriter.writeInt(StockUtils.thirdKey);
				bytewriter.writeInt(StockUtils.fourthKey);
				bytewriter.writeInt(StockUtils.fifthKey);
				bytewriter.writeInt(StockUtils.sixthKey);
				bytewriter.writeInt(StockUtils.seventhKey);
				bytewriter.writeInt(StockUtils.eighthKey);
				bytewriter.writeInt(CBlockAddZXG.searchMode);
				bytewriter.stream.close();
				dbHelper.getLocalData().saveRecord("Keys", bytewriter.stream.toByteArray());
				bytewriter.release();
				StockUtils.isDirty = false;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		if (StockUtils.isRefreshing) {
			try {
				dbHelper.getLocalData().deleteRecord("MySets");
				ByteWriter bytewriter1 = new ByteWriter();
				bytewriter1.writeString("MySets");
				bytewriter1.writeInt(bytewriter1.toBytes().length + 4);
				bytewriter1.writeString("x");
				// Version 5 tells loadMySets to expect 75 indicator values and the kline list.
				bytewriter1.writeInt(5);
				for (int i = 0; i < 75; i++)
					bytewriter1.writeInt(StockUtils.indicatorParams[i]);

				bytewriter1.writeInt(StockUtils.indicatorMode);
				bytewriter1.writeInt(StockUtils.defaultType);
				bytewriter1.writeInt(StockUtils.dotValue);
				if (StockUtils.klineCount < 3 || StockUtils.klineCount > 999)
					StockUtils.klineCount = 10;
				bytewriter1.writeInt(StockUtils.klineCount);
				bytewriter1.writeInt(MainController.frameStyle);
				bytewriter1.writeInt(StockUtils.defaultOrientation);
				bytewriter1.writeInt(StockUtils.defaultRotation);
				bytewriter1.writeInt(StockUtils.displayOption);
				// A second 5 follows displayOption; loadMySets reads it and skips it.
				bytewriter1.writeInt(5);
				bytewriter1.writeByte(StockUtils.hasDay);
				int j = StockUtils.klineList.size();
				bytewriter1.writeInt(j);
				for (int k = 0; k < j; k++) {
					IntListRecord intlistrecord = (IntListRecord) StockUtils.klineList.elementAt(k);
					intlistrecord.writeTo(bytewriter1);
				}
				bytewriter1.writeInt(StockUtils.maxColumns);
				bytewriter1.writeInt((int) StockUtils.defaultTextSize);

				bytewriter1.stream.close();
				dbHelper.getLocalData().saveRecord("MySets", bytewriter1.stream.toByteArray());
				bytewriter1.release();
				StockUtils.isRefreshing = false;
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		return true;
	}

	/**
	 * Writes the "Setting" record in the order that loadSettings reads for the "x" marker, but
	 * only while StockUtils.isLoaded is set, and clears that flag afterwards. It returns false
	 * only when the write throws, and then leaves dbHelper open.
	 */
	public final boolean saveSettings() {
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		if (StockUtils.isLoaded)
			try {
				dbHelper.getLocalData().deleteRecord("Setting");
				ByteWriter bytewriter = new ByteWriter();
				bytewriter.writeString("Setting");
				bytewriter.writeInt(bytewriter.toBytes().length + 4);
				bytewriter.writeString("x");
				bytewriter.writeInt(StockUtils.displayMode);
				bytewriter.writeInt(StockUtils.maxRetries);
				bytewriter.writeString(StockUtils.priceText);
				bytewriter.writeString(StockUtils.codeText);
				bytewriter.writeInt(StockUtils.capabilityFlags);
				bytewriter.writeInt(StockUtils.connectionMode);
				bytewriter.writeShort(StockUtils.flags);
				bytewriter.writeString(StockUtils.userText);
				bytewriter.writeInt(StockUtils.serverIndex);
				bytewriter.writeInt(StockUtils.requestId);
				bytewriter.writeInt(StockUtils.protocolVersion);
				if (StockUtils.isFirstLaunch)
					bytewriter.writeInt(1);
				else
					bytewriter.writeInt(0);
				int i;// proxylist的大小
				if (StockUtils.proxyList == null)
					i = 0;
				else
					i = StockUtils.proxyList.size();
				bytewriter.writeInt(i);
				for (int j = 0; j < i; j++)
					bytewriter.writeString((String) StockUtils.proxyList.get(j));

				bytewriter.writeInt(StockUtils.poolSize);
				//保存启动程序次数
				bytewriter.writeInt(StockUtils.launchCount);
				bytewriter.writeString(MainController.serverTime);
				bytewriter.writeString(MainController.exchangesJson);
				bytewriter.stream.close();
				dbHelper.getLocalData().saveRecord("Setting", bytewriter.stream.toByteArray());
				StockUtils.isLoaded = false;
				bytewriter.release();
			} catch (Exception exception) {
				exception.printStackTrace();
				return false;
			}

		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		return true;
	}

	public final void saveSettingsQuietly()
	{
		if (saveSettings()) ;
	}

	/**
	 * Returns true, and shows a hint to try another access point, only when mobile data is
	 * connected, the subscriber id starts with "46001" and deviceModelId is 501. In every other
	 * case it returns false and needRefresh stays false.
	 */
	public final boolean checkMobileNetwork()
	{
		boolean isMobileNetConnected = false;
		needRefresh = false;
		ConnectivityManager connectivitymanager = (ConnectivityManager)getSystemService("connectivity");
		NetworkInfo.State state1 = null;
		if (connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
			state1 = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		TelephonyManager telephonymanager = (TelephonyManager)getSystemService("phone");
		String s1 = telephonymanager.getSubscriberId();
		if (state1 == NetworkInfo.State.CONNECTED && s1 != null && s1.startsWith("46001") && StockUtils.deviceModelId == 501)
		{
			showMessageDialog("您的网络好像不畅通，请尝试uninet或3gnet");
			isMobileNetConnected = true;
		} else
		{
			isMobileNetConnected = false;
			needRefresh = false;
		}
		return isMobileNetConnected;
	}

	public final int getScreenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public final int getScreenHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * 0x12c00 is 76800. Example: 320 x 240 = 76800 counts as small, and 480 x 320 = 153600 does
	 * not.
	 */
	public final boolean isSmallScreen() {
		return getScreenWidth() * getScreenHeight() <= 0x12c00;
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// The first argument is the request code, which onResume checks against 10.
		activityResultCode = i;
		super.onActivityResult(i, j, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Marks the change, locks the screen to portrait (1), and runs onResume directly.
		// orientationChanged then makes onResume redisplay the block with showContent. The
		// accelerometer setting is read and its value is not used.
		configChanged = true;
		orientationChanged = true;
		Settings.System.getInt(getContentResolver(), "accelerometer_rotation", -1);
		setRequestedOrientation(1);
		super.onConfigurationChanged(configuration);
		onResume();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Only one instance is kept at a time: the previous one is finished before this becomes
		// currentInstance.
		if (currentInstance != null)
			currentInstance.finish();
		currentInstance = this;
		boolean flag;
		NetworkInfo.State state = null;
		ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService("connectivity");
		// Wi-Fi is checked first and mobile data second. If neither is connected, the socket
		// thread is disabled and the no-network dialog is shown.
		if (connectivitymanager != null && connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
			state = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (state != null && NetworkInfo.State.CONNECTED == state) {
			StockUtils.isWifiConnected = true;
			flag = true;
		} else {
			StockUtils.isWifiConnected = false;
			if (connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				state = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (state != null && NetworkInfo.State.CONNECTED == state) {
				StockUtils.isWifiConnected = false;
				flag = true;
			} else {
				flag = false;
			}
		}
		if (!flag) {
			SocketIOThread.enabled = false;
			showMessageDialog("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
		}
		if (VMRuntime.getRuntime() != null) {
			// Heap hints for the Dalvik runtime: 6291456 bytes is 6 MiB.
			VMRuntime.getRuntime().setMinimumHeapSize(6291456L);
			VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		}
		super.onCreate(bundle);
		// When both build fields are empty the string is a single space, so the check keeps the
		// default platform.
		String sTemp = Build.MANUFACTURER + " " + Build.MODEL;
		if (sTemp != null && !sTemp.equals(" ")) {
			StockUtils.platform = sTemp;
		}
		try {
			// conf.db holds "=" separated fields with CRLF removed. Example: "12=abc=XYZ" sets
			// deviceModelId to 12, carrierName to "build:abc" and platform to "XYZ", and a fourth
			// field would become updateUrl. With two fields only the first two are set.
			InputStream inputStream = getResources().getAssets().open("conf.db");
			byte[] sBuffer = new byte[inputStream.available()];
			if (inputStream.read(sBuffer) > 0 && sBuffer.length > 0) {
				String currConfig = new String(sBuffer);
				currConfig = currConfig.replace("\r\n", "");
				String[] configs = currConfig.split("=");
				if (configs.length > 2) {
					StockUtils.deviceModelId = Integer.valueOf(configs[0]);
					StockUtils.carrierName = "build:" + configs[1];
					StockUtils.platform = configs[2];
					if (configs.length > 3)
						StockUtils.updateUrl = configs[3];
				} else if (configs.length > 1) {
					StockUtils.deviceModelId = Integer.valueOf(configs[0]);
					StockUtils.carrierName = "build:" + configs[1];
				}
			}
		} catch (IOException e) {
		}
		// FEATURE_NO_TITLE (1) must be requested before any content view is set; the blocks set
		// the content later.
		requestWindowFeature(1);
		if (blockNavigator == null) {
			blockNavigator = new MainController(this);
		}
		if (StockUtils.testBrands) {
			initSettings();
		}
		IntentFilter intentfilter = new IntentFilter();

		intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (connectivityReceiver == null)
			connectivityReceiver = new ConnectivityReceiver(this);
		// onDestroy unregisters this receiver, so each registration here has a matching unregister
		// there.
		registerReceiver(connectivityReceiver, intentfilter);
		handleIntentParams(getIntent());
		String strInfoTitle = loadInfoTitle();
		String strLog = "onCreate --------------strInfoTitle : " + strInfoTitle;
		if (strInfoTitle != null && strInfoTitle.length() > 0)
			MainController.applyConfig(strInfoTitle);
		else
		{
			mainHandler.post(new StartupRunnable(this));
		}
		// The intent carries the package name, so it addresses only this app's push service;
		// onDestroy stops the same service.
		serviceIntent = new Intent(PUSH_SERVICE_NAME).setPackage(getPackageName());
		serviceHelper = new ServiceHelper(this);
		serviceHelper.setListener(new ServiceCallbackListener(this));
		String s3 = "onCreate --------------StockUtils.m_bLogined : " + StockUtils.isPortrait;
		// Before login (StockUtils.isPortrait false) the startup request, the ZXG list, the
		// introduction and the settings load all run here, and then the start page becomes the
		// current block.
		if (!StockUtils.isPortrait) {
			requestOpenProgram();
			loadZxgList();
			// The first-run introduction (WhatsNew) opens over the start page, which nothing
			// would build once the introduction closes.
			showIntroduce();
			initSettings();
			SWStartPage startPage = (SWStartPage) MainController.inflateBlock(R.layout.cstock_frame_no_menuscroll_title, R.layout.sywg_start_loading);
			MainController.instance.currentBlock = startPage;
			startPage.onAttachPages();
		}
		// Installs the crash reporter as the handler for uncaught exceptions in every thread, and
		// sends any log it holds.
		CrashReporter crashreporter = CrashReporter.getInstance();
		if (crashreporter != null) {
			crashreporter.setContext(this);
			Thread.setDefaultUncaughtExceptionHandler(crashreporter);
			crashreporter.uploadLog();
		}
	}

	/**
	 * Besides stopping the service and the receiver, it deletes cached files, and files under the
	 * external "/eStock/" folder, older than 0x5265c00 ms = 86,400,000 ms, which is 24 hours.
	 */
	@Override
	protected void onDestroy() {
		visible = false;
		stopService(new Intent(PUSH_SERVICE_NAME).setPackage(getPackageName()));
		deleteOldFiles(getCacheDir(), System.currentTimeMillis() - 0x5265c00L);
		if (isExternalStorageMounted()) {
			File file = Environment.getExternalStorageDirectory();
			String s = (new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/eStock/").toString();
			deleteOldFiles(new File(s), System.currentTimeMillis() - 0x5265c00L);
		}
		unregisterReceiver(connectivityReceiver);
		if (serviceHelper != null)
			serviceHelper.stop();
		clearSortKeys();
		super.onDestroy();
	}

	/**
	 * Each failed or empty startup reply schedules retryRunnable after 6 seconds while settime is
	 * below 4.
	 */
	public void onErorrOpenProgram(NetRequest netrequest) {
		String s2 = "gc---************error***************request" + netrequest;
		if (settime < 4) {
			handler.postDelayed(retryRunnable, 6000L);
		}
	}

	/**
	 * Sends keys to the current block. BACK on the welcome block asks to exit, and on other blocks
	 * it asks only when the block does not handle the key. MENU reaches the block only outside
	 * landscape, and SEARCH clicks the block's search button. Volume keys go to the platform. When
	 * the session is logged in (StockUtils.isPortrait), digits and letters go to the block's key
	 * input. Other keys are passed on unless the current block is a menu, in which case they are
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag = true;
		if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_MENU || i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_DPAD_CENTER ||
				i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT || i == KeyEvent.KEYCODE_VOLUME_DOWN ||
				i == KeyEvent.KEYCODE_VOLUME_UP) {
			switch (i) {
			case KeyEvent.KEYCODE_BACK: {
				if (blockNavigator.currentBlock != null) {
					if (blockNavigator.currentBlock instanceof CBlockWelcome) {
						confirmExit();
						break;
					}
					if (!blockNavigator.currentBlock.onKeyDown(i, keyevent)) {
						confirmExit();
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (blockNavigator.currentBlock != null && !(blockNavigator.currentBlock instanceof CBlockMenu)) {
					blockNavigator.currentBlock.onKeyDown(i, keyevent);
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				if (blockNavigator.currentBlock != null) {
					blockNavigator.currentBlock.onKeyDown(i, keyevent);
				}
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_UP: {
				flag = super.onKeyDown(i, keyevent);
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				flag = super.onKeyDown(i, keyevent);
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				if (blockNavigator.currentBlock != null) {
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
						blockNavigator.currentBlock.onKeyDown(i, keyevent);
				}
				break;
			}
			case KeyEvent.KEYCODE_SEARCH: {
				if (blockNavigator.currentBlock != null) {
					if (blockNavigator.currentBlock.searchButton != null)
						blockNavigator.currentBlock.searchButton.performClick();
				}
				break;
			}
			default:
				break;
			}
		} else {
			if (StockUtils.isPortrait) {
				if ((i >= KeyEvent.KEYCODE_0 && i <= KeyEvent.KEYCODE_9) ||
						(i >= KeyEvent.KEYCODE_A && i <= KeyEvent.KEYCODE_Z)) {
					if (MainController.instance.currentBlock != null)
						MainController.instance.currentBlock.onKeyInput(i, keyevent);
				} else {
					if (!(blockNavigator.currentBlock instanceof CBlockMenu))
						flag = super.onKeyDown(i, keyevent);
				}
			} else {
				if (!(blockNavigator.currentBlock instanceof CBlockMenu))
					flag = super.onKeyDown(i, keyevent);
			}
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		StockUtils.isPoolReady = false;
		// The lastIntent == null test short-circuits, so intentKey is never called with null. With
		// a new key, the intent's parameters are handled first, and the quote action is tried only
		// when no parameters bundle exists. With the same key only the quote action is handled.
		if (intent != null && lastIntent != intent) {
			Intent intent2 = lastIntent;
			if (intent2 == null && intent != null || !intentKey(intent2).equals(intentKey(intent))) {
				if (!handleIntentParams(intent) && handleQuoteAction(intent)) {
					// A handled quote action has already changed the page, so the next onResume
					// must not rebuild it.
					newIntentFlag = true;
				}
			} else if (handleQuoteAction(intent)) {
				newIntentFlag = true;
			}
			lastIntent = intent;
		}
	}

	@Override
	protected void onPause() {
		// The no-network dialog is closed and dropped, so showMessageDialog builds a new one after
		// resume.
		if (messageDialog != null) {
			messageDialog.dismiss();
			needRefresh = false;
			messageDialog = null;
		}

		WebView.disablePlatformNotifications();
		StockUtils.isPoolReady = true;

		if (MainController.instance != null && MainController.instance.currentBlock != null)
		{
			MainController.instance.currentBlock.onResumeHook();
			// 关闭对话框
			MainController.instance.currentBlock.dismissProgress();
		}
		AppContext.getInstance().onPause();

		super.onPause();
		// configChanged makes the next onResume redisplay a copied block through displayBlock.
		configChanged = true;
		pausedFlag = true;
	}

	/**
	 * An empty or missing result selects the default server with selectServer(-1). A non-empty
	 * string is parsed as JSON, and its server list replaces the stored URLs.
	 */
	public void onRequestLoginSuccess(NetRequest netrequest) {
		int i = 0;
		if (netrequest == null || netrequest.getResult() == null || ((String) netrequest.getResult()).length() == 0)
			i = 1;
		String s = (String) netrequest.getResult();
		if (s != null)
		{
			parseServerList(SwSiteSelection.parseJson(s));
		} else
		{
			i = 1;
		}
		if (i != 0) {
			StockUtils.selectServer(-1);
		}
	}

	/**
	 * Chooses and shows the screen block. After the early exits (frame switched, a pending
	 * new-intent action, inactive or locked, an enabled network configuration with APN set), a
	 * session that is not logged in only runs the introduction steps. Otherwise the target is
	 * either the current block's menu and page or the intent's block id. The new block copies the
	 * old one's state, or the view with id c_block is set up, and a widget launch opens its goods,
	 * add or news page.
	 */
	@Override
	public void onResume() {
		WebView.enablePlatformNotifications();
		String resumeLog = " onResume pause :  " + StockUtils.isPoolReady;
		super.onResume();
		// A logged-in session repeats the startup request on every resume.
		if (StockUtils.isPortrait)
		{
			requestOpenProgram();
		}

		if (frameSwitched)
			return;

		if (newIntentFlag) {
			newIntentFlag = false;
			return;
		}
		KeyguardManager keyguardmanager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
		boolean flag;
		if (keyguardmanager == null) {
			flag = false;
		} else
			flag = keyguardmanager.inKeyguardRestrictedInputMode();

		String lockLog = " screen locked : " + flag;
		// When inactive or locked, the current block is only refreshed and nothing is rebuilt.
		if (!active || flag) {
			if (blockNavigator != null && blockNavigator.currentBlock != null)
				blockNavigator.currentBlock.refresh();
			return;
		}
		if (savedBlock != null) {
			try {
				MainController.instance.currentBlock = savedBlock;
			} catch (NullPointerException nullpointerexception) {
			}
			savedBlock = null;
		}
		StockUtils.isPoolReady = false;
		if (messageDialog != null && messageDialog.isShowing())
			messageDialog.dismiss();
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
		// With the network configuration enabled and an APN set, resume stops here, after the
		// dialogs are closed.
		if (NetworkConfig.enabled && StockUtils.isApnSet)
			return;
		if (blockNavigator == null)
			blockNavigator = new MainController(this);
		// Before login, and unless the login page is showing, only the first-run steps happen
		// here: the introduction activity, or the consent dialog on special devices when the
		// charges notice is due. Three platform names on deviceModelId 486 skip the dialog and go
		// straight to the welcome frame.
		if (!StockUtils.isPortrait && (MainController.instance.currentBlock == null || !(MainController.instance.currentBlock instanceof CBlockLogin))) {
			if (!StockUtils.isPortrait && !showIntroduce() && shouldShowCharges() && StockUtils.isSpecialDevice() && !StockUtils.introDone)
			{
				loadZxgList();
				if (StockUtils.deviceModelId == 486)
				{
					String as[] = {
						"A300", "P770", "Alta"
					};
					if (Arrays.asList(as).contains(StockUtils.platform))
					{
						initSettings();
						MainController.instance.currentBlock = (CBlock) MainController.inflateBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom);
						((CBlock) findViewById(R.id.c_block)).initViews();
					} else
					{
						showIntroDialog();
					}
				} else
				{
					showIntroDialog();
				}
			}
			return;
		}
		if (StockUtils.isPortrait && currentInstance != null && !currentInstance.serviceBound)
			currentInstance.bindPushService();
		boolean flag1;
		// A current block that is not ready, or request code 10 from onActivityResult, makes the
		// current block reload and be displayed again.
		if ((MainController.instance != null && MainController.instance.currentBlock != null && !MainController.instance.currentBlock.isReady()) || activityResultCode == 10)
			flag1 = true;
		else
			flag1 = false;
		if (flag1) {
			activityResultCode = 0;
			MainController.instance.currentBlock.onReload();
			displayBlock(MainController.instance.currentBlock);
			return;
		}
		int blockId = MainController.setParamBlock;
		int k;
		int l;
		// k is the menu or layout id and l the page id. A non-widget resume keeps the current
		// block's menu and page, and a menu index of 0 falls back to the intent's block id. A
		// widget launch always uses the intent's block id with no page.
		if (MainController.instance != null && MainController.instance.currentBlock != null && !fromWidget) {
			MainController.instance.currentBlock.onResumeState();
			k = MainController.instance.currentBlock.getMenuIndex();
			if (k > 0) {
				l = MainController.instance.currentBlock.getPageId();
			} else {
				k = blockId;
				l = 0;
			}
		} else {
			if (MainController.instance != null && MainController.instance.currentBlock != null && fromWidget)
				MainController.instance.currentBlock.onResumeState();
			k = blockId;
			l = 0;
		}
		boolean copied;
		CBlock cblock;
		if (k > 0) {
			if (l != 0) {
				// With a page id the block is inflated into that page's frame; otherwise a frame
				// block is created for layout k alone.
				cblock = (CBlock) MainController.inflateBlock(l, k);
			} else {
				cblock = (CBlock) MainController.createFrameBlock(k);
			}
			// A widget launch of the news text page fills the new text block from infoMsg and
			// infoUrl and makes it current. buildViews runs only when the URL is not among the
			// push titles.
			if (pageLayout == R.layout.cstock_infotext_net && fromWidget && (cblock instanceof CBlockInfoText)) {
				CBlockInfoText text = (CBlockInfoText) cblock;
				text.setInfoItem(new InfoItem(currentInstance.infoMsg, currentInstance.infoUrl));
				text.setNewsEntry(new NewsEntry(currentInstance.infoUrl, "",
						getResources().getString(R.string.push_title_name), "", ""));
				text.initData();
				text.parentBlock = MainController.instance.currentBlock;
				if (indexOfTitle(currentInstance.infoUrl) < 0) {
					text.buildViews();
				}
				text.onAttachPages();
				MainController.instance.currentBlock = text;
				fromWidget = false;
			}
			// Views are built only while no quote is selected. If that throws, the previous quote
			// is restored and the build is tried once more.
			if (StockUtils.currentQuote == null) {
				try {
					cblock.initViews();
				} catch (Exception exception) {
					StockUtils.currentQuote = StockUtils.previousQuote;
					cblock.initViews();
				}
			}
			if (StockUtils.testBrands) {
				MainController.instance.currentBlock = cblock;
			}
			// When the new block cannot copy the old block's state, the old block's views are
			// released and the controller has no current block until later.
			copied = cblock.copyFrom(MainController.instance.currentBlock);
			if (MainController.instance.currentBlock != null && !copied) {
				MainController.instance.currentBlock.releaseViews();
				MainController.instance.currentBlock = null;
			}
		} else {
			cblock = MainController.instance.currentBlock;
			copied = false;
		}
		// Without a copy, the block in the layout (view id c_block) is set up and becomes the
		// current block. For a widget launch that means loading the goods page with goodsId and
		// goodsName, marking the add page as stopped, or selecting the news tab on the info pages.
		// If the layout has no such view, the new block is released and the home screen is shown.
		if (!copied) {
			CBlock cblock1 = (CBlock) findViewById(R.id.c_block);
			if (cblock1 != null) {
				cblock1.initViews();
				if (pageLayout == R.layout.cstock_goods_group) {
					initialized = true;
					if (fromWidget) {
						cblock1.onDataLoaded(new DataHeader(goodsId, goodsName));
					}
					fromWidget = false;
				}
				if (pageLayout == R.layout.cstock_addzxg) {
					if (fromWidget) {
						cblock.initViews();
						initialized = true;
						cblock.stopped = true;
						fromWidget = false;
						blockNavigator.currentBlock = cblock;
					}
				} else {
					if (pageLayout == R.layout.cstock_info && fromWidget) {
						((CBlockInfo) cblock1).viewIndex = 2;
						cblock1.selectMenuItem(cblock1.newsTab);
					} else if (pageLayout == R.layout.cstock_infotext_net && fromWidget) {
						CBlockInfoText text = (CBlockInfoText) cblock1;
						text.setInfoItem(new InfoItem(currentInstance.infoMsg, currentInstance.infoUrl));
						text.setNewsEntry(new NewsEntry(currentInstance.infoUrl, "",
								getResources().getString(R.string.push_title_name), "", ""));
						text.initData();
						text.parentBlock = MainController.instance.currentBlock;
						text.selectMenuItem(text.newsTab);
						if (indexOfTitle(currentInstance.infoUrl) < 0) {
							text.buildViews();
						}
						text.onAttachPages();
					}
					cblock1.initViews();
					if (fromWidget) {
						cblock1.onShow();
					}
					cblock1.startNetwork();
				}
				blockNavigator.currentBlock = cblock1;
			} else {
				cblock.releaseViews();
				cblock.showHome();
			}
		} else {
			if (cblock != null) {
				if (pageLayout == R.layout.cstock_goods_group) {
					if (fromWidget) {
						initialized = true;
						cblock.initViews();
						cblock.onDataLoaded(new DataHeader(goodsId, goodsName));
						fromWidget = false;
						cblock.initViews();
						if (cblock instanceof CBlockPager) {
							CBlockPager pager = (CBlockPager) cblock;
							if (pager.currentView() instanceof CBlockPiccurGroup) {
								pager.setupPager(pager);
							}
						}
						cblock.startNetwork();
						blockNavigator.currentBlock = cblock;
					}
				} else if (pageLayout == R.layout.cstock_addzxg && fromWidget) {
					cblock.initViews();
					initialized = true;
					fromWidget = false;
					blockNavigator.currentBlock = cblock;
				}
			}
			// The copied block is displayed in one of four ways: after a configuration change with
			// an orientation change, through showContent; after any other configuration change, or
			// on a device other than 634, through displayBlock. On deviceModelId 634 the welcome
			// frame replaces it, with the block as its parent, and frameSwitched stops later
			// resumes from rebuilding.
			if (orientationChanged) {
				blockNavigator.showContent(cblock);
				orientationChanged = false;
				configChanged = false;
			} else if (configChanged) {
				displayBlock(cblock);
				configChanged = false;
			} else if (StockUtils.deviceModelId != 634) {
				displayBlock(cblock);
			} else {
				if (cblock instanceof CBlockMenu && ((CBlockMenu) cblock).blockGrid != null) {
					((CBlockMenu) cblock).blockGrid.dismissProgress();
				}
				frameSwitched = true;
				MainController.instance.currentBlock = (CBlock) MainController.inflateBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom);
				((CBlock) findViewById(R.id.c_block)).initViews();
				((CBlock) findViewById(R.id.c_block)).parentBlock = cblock;
			}
		}
		// MainController.instance is synced to this activity's controller at the end of every full
		// resume, and its pending requests are cancelled.
		MainController.instance = blockNavigator;
		initialized = true;
		if (blockNavigator != null) {
			blockNavigator.cancelRequests();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// The current block is paused when the activity is no longer visible, which stops its work
		// while in the background.
		if (MainController.instance.currentBlock != null)
			MainController.instance.currentBlock.onPause();
		super.onStop();
	}

	/**
	 * Handles the startup reply. An empty body moves serverIndex to the next backup URL and
	 * schedules a retry: for example, with 3 backups, index 2 becomes 3 and wraps to 0, while a
	 * negative index is left as is. A JSON body updates the versions, the server list, the update
	 * data, the contacts and the ad section. Each section has its own try, so a bad "update"
	 * object does not stop the contact list from loading.
	 */
	public void onSuccessOpenProgram(NetRequest netrequest) {
		String s3 = "gc---***************success************request" + netrequest;
		settime = 0;
		if (netrequest != null && netrequest != null) {
			String s5 = (String) netrequest.getResult();
			if (s5.equals("")) {
				if (StockUtils.backupUrls != null && StockUtils.backupUrls.length > 0) {
					if (StockUtils.serverIndex >= 0 && StockUtils.backupUrls.length > StockUtils.serverIndex)
						StockUtils.serverIndex++;
					if (StockUtils.backupUrls.length <= StockUtils.serverIndex)
						StockUtils.serverIndex = 0;
				}
				onErorrOpenProgram(netrequest);
			}
			else {
				try {
					JSONObject jsonobject = new JSONObject(s5);
					String jsonlog = "开机请求的参数json：  " + jsonobject;

					if (jsonobject.has("slversion"))
						StockUtils.volumeText = jsonobject.getString("slversion");
					if (jsonobject.has("channelversion"))
						StockUtils.amountText = jsonobject.getString("channelversion");
					saveVersion();
					parseServerList(jsonobject);
					String s12 = "";
					String s10 = "";
					String s11 = "";
					boolean forced = false;

					if (updateInfo == null)
					{
						updateInfo = new StateHolder();
					}
					JSONObject jsonobject2 = null;
					try {
						if (jsonobject.has("update"))
							jsonobject2 = jsonobject.getJSONObject("update");

						// Any "update" object causes a check. A version that is not numeric keeps
						// the previous total, and the other fields default to "" or false.
						if (jsonobject2 != null) {
							s12 = jsonobject2.has("version") ? jsonobject2.getString("version") : "";
							s10 = jsonobject2.has("url") ? jsonobject2.getString("url") : "";
							forced = jsonobject2.has("forced") ? jsonobject2.getBoolean("forced") : false;
							s11 = jsonobject2.has("msg") ? jsonobject2.getString("msg") : "";
							try {
								updateInfo.total = Integer.parseInt(s12);
							} catch (NumberFormatException e) {
								System.out.println("升级版本号格式有误!" + e.getMessage());
							}
							updateInfo.label = s10;
							updateInfo.text = s11;
							if (forced) {
								updateInfo.flag = true;
							} else {
								updateInfo.flag = false;
							}
							if (MainController.instance != null) {
								StockUtils.isLoginPending = true;
								MainController.instance.checkUpdate();
							}
						}
					} catch (Exception e) {
						System.out.println("解释升级内容出错!" + e.getMessage());
					}

					//解释通讯号
					parseMobileList(jsonobject);

					try {
						JSONObject jsontime = jsonobject.getJSONObject("ad");

						if (jsontime != null)
						{
							if (jsontime.has("updateTime"))
								jsontime.getString("updateTime");
							if (jsontime.has("images"))
								jsontime.getString("images").split(",");
						}
					} catch (Exception e) {
						System.out.println("解释开机图片内容出错!" + e.getMessage());
					}
				} catch (Exception e) {
					System.out.println("解释图片,severlist,开机图片等出错!");
				}
			}
		}
	}

	/**
	 * 0x25800 is 153600, for example a 480 x 320 screen in either orientation.
	 */
	public final boolean isStandardScreen() {
		return getScreenWidth() * getScreenHeight() == 0x25800;
	}

	public final boolean isTallScreen() {
		return getScreenHeight() > 600;
	}

	public final void startUpdateCheck() {
		// Runs UpdateCheckRunnable on a new background thread, not on the UI thread.
		UpdateCheckRunnable updateCheck = new UpdateCheckRunnable(this);
		Thread thread = new Thread(updateCheck);
		thread.start();
	}

	public final Sharer createSharer() {
		Sharer sharer = new Sharer(this);
		sharer.setTitle("");
		sharer.setUrl(StockUtils.updateUrl);
		sharer.setText("");
		return sharer;
	}

	@Override
	public void startActivity(Intent intent) {
		pausedFlag = false;
		super.startActivity(intent);
	}

	/**
	 * Shows a horizontal (style 1) progress dialog and hands it to DownloadThread, which starts
	 * right away.
	 */
	protected final void showUpdateProgress() {
		ProgressDialog progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(1);
		progressdialog.setMessage("正在下载最新版本");
		progressdialog.setOnCancelListener(new StockCancelListener(this));
		progressdialog.setOnDismissListener(new ProcessKillDismissListener(this));
		progressdialog.show();
		DownloadThread downloadthread = new DownloadThread(this, progressdialog);
		downloadthread.start();
	}

	public final void restartActivity()
	{
		// 0x20000000 is FLAG_ACTIVITY_SINGLE_TOP. If this activity is already on top it receives
		// onNewIntent and is not created again.
		Intent intent = new Intent(this, CStock.class);
		intent.setFlags(0x20000000);
		startActivity(intent);
	}

	/** Called from the login reply handler once the server accepted the login. */
	public final void onLogin() {
		if (blockNavigator != null)
			blockNavigator.onLoggedIn();
	}

	/** The account was cleared: the session, its threads and the push service binding end. */
	public final void onLogout() {
		// Because the controller is released and set to null here, the next onResume creates a new
		// MainController.
		StockUtils.isPortrait = false;
		SocketIOThread.ready = false;
		if (serviceHelper != null)
			serviceHelper.stop();
		if (blockNavigator != null) {
			blockNavigator.release();
			blockNavigator = null;
		}
	}

	/** Opens the login page from a web page (mode as for CBlockLogin.setLoginMode). */
	public final void openLogin(byte mode, String target) {
		BlockUtils.showLogin(MainController.instance.currentBlock, R.string.login_notice_title_welcome,
				new int[] { R.string.login_notice_need_login }, R.layout.cstock_login_frame_a, mode);
	}

	/** Menu tabs carry icons unless the screen is small. */
	public final boolean useIconMenu() {
		return !isSmallScreen();
	}

	/** Keeps the chart option for the orientation the screen has now. */
	public final void updateOrientation() {
		StockUtils.defaultOrientation = getOrientation();
	}

	/** Writes the ids of a goods list (record name s, ids only, last first). */
	public final void saveList(String s, Vector vector) {
		// The layout matches what loadGoodsList reads: name, offset int, then the ids from last to
		// first. An empty Vector writes only the header, which loads as an empty list.
		if (vector == null)
			return;
		if (dbHelper == null)
			dbHelper = new DbHelper(this, "emstock.db", "estock");
		try {
			dbHelper.getLocalData().deleteRecord(s);
			ByteWriter bytewriter = new ByteWriter();
			bytewriter.writeString(s);
			bytewriter.writeInt(bytewriter.toBytes().length + 4);
			for (int i = vector.size() - 1; i >= 0; i--)
				bytewriter.writeInt(((MessageItem) vector.elementAt(i)).id);
			bytewriter.stream.close();
			dbHelper.getLocalData().saveRecord(s, bytewriter.stream.toByteArray());
			bytewriter.release();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
	}

	/**
	 * 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; allowScreenOff clears the same flag and
	 * isFullScreen tests it.
	 */
	public final void keepScreenOn() {
		getWindow().setFlags(1024, 1024);
	}

	/** True while the window has the full-screen flag (1024) that keepScreenOn sets. */
	public final boolean isFullScreen() {
		return (getWindow().getAttributes().flags & 1024) != 0;
	}

	public final void allowScreenOff() {
		getWindow().clearFlags(1024);
	}
}
