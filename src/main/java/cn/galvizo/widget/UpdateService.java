/*
 * Keeps a home-screen stock widget filled with quotes, as eight rows of four text cells per page
 * held in the static rows vector. onStart dispatches on the intent action to page, reload, switch
 * between a full and a one-row layout, or handle the alarm tick. Most paths end in refreshData,
 * which asks blockGrid for data, rebuilds rows from its lines and redraws through
 * updateWidgetViews. A repeating alarm restarts the service every three or ten minutes depending
 * on local time. Its state is mirrored in the "UpdateService" preferences so the alarm is
 * registered only once.
 */
package cn.galvizo.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.DbHelper;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.ServiceBase;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.PriceText;
import cn.galvizo.widget.goods.WidgetCell;
import cn.galvizo.widget.goods.WidgetGoodsData;

import com.zygj.stock.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class UpdateService extends ServiceBase {
	/**
	 * Preference keys in the "UpdateService" file: the alarm interval in milliseconds, whether the
	 * alarm is registered, and the last Date.getDay() value on which the grid was reactivated.
	 */
	public static String alarmTimeKey = "UpdateAlarmTime";
	public static String alarmSetKey = "isUpdateAlarm";
	public static String lastUpdateDayKey = "UpdateDataLastDay";
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy; unregistering a
	 * receiver that was never registered throws IllegalArgumentException, so those calls must stay
	 * paired.
	 */
	private NetworkChangeReceiver connectivityReceiver;
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	String refreshingText = "刷新...";
	/**
	 * Source of quote data; read by RefreshReceiver, created lazily, and stopped and dropped in
	 * onDestroy.
	 */
	CBlockGrid blockGrid = null;
	/**
	 * Layout currently shown; updateWidgetViews compares it with the requested layout to decide
	 * whether to switch.
	 */
	int layoutId = R.layout.app_widget_provider;
	/**
	 * While true, updateWidgetViews does not redraw the full layout inline unless a refresh is
	 * pending.
	 */
	protected boolean loading;
	/**
	 * Zero-based page shown by the indicator; pageCount is the number of eight-row pages needed
	 * for StockUtils.indexNameList, set in buildRows.
	 */
	protected int pageIndex = 0;
	protected int pageCount = 0;

	protected int stepIndex;
	/** Milliseconds the ticker has shown the current row (CycleThread). */
	int pageSize;
	/**
	 * First row drawn by the one-row layout; reset to 0 whenever that layout is switched to.
	 */
	protected int rowStart;
	/** -1000000 means no widget id has been received yet. */
	private int widgetId = -1000000;
	protected boolean cancelled;
	Thread workerThread;
	private AppWidgetManager widgetManager;
	/**
	 * A single row of view ids, so the one-row layout draws just the row at rowStart.
	 */
	private static final int[][] firstRowCellIds = new int[][] { { R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4 } };
	/**
	 * View ids for eight rows of four cells; its length, 8, is the page size used for paging and
	 * padding, and the modulo that maps any row index to its on-screen row.
	 */
	final static int[][] cellIds = new int[][] { { R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4 },
			{ R.id.appwidget_text_b1, R.id.appwidget_text_b2, R.id.appwidget_text_b3, R.id.appwidget_text_b4 },
			{ R.id.appwidget_text_c1, R.id.appwidget_text_c2, R.id.appwidget_text_c3, R.id.appwidget_text_c4 },
			{ R.id.appwidget_text_d1, R.id.appwidget_text_d2, R.id.appwidget_text_d3, R.id.appwidget_text_d4 },
			{ R.id.appwidget_text_e1, R.id.appwidget_text_e2, R.id.appwidget_text_e3, R.id.appwidget_text_e4 },
			{ R.id.appwidget_text_f1, R.id.appwidget_text_f2, R.id.appwidget_text_f3, R.id.appwidget_text_f4 },
			{ R.id.appwidget_text_g1, R.id.appwidget_text_g2, R.id.appwidget_text_g3, R.id.appwidget_text_g4 },
			{ R.id.appwidget_text_h1, R.id.appwidget_text_h2, R.id.appwidget_text_h3, R.id.appwidget_text_h4 }, };

	/**
	 * Seven line views; updateLineVisibility hides those past the last filled row on the final
	 * page.
	 */
	private static final int[] lineIds = new int[] { R.id.appwidget_line_0, R.id.appwidget_line_1, R.id.appwidget_line_2, R.id.appwidget_line_3,
			R.id.appwidget_line_4, R.id.appwidget_line_5, R.id.appwidget_line_6, };

	/**
	 * Set by requestData so that the next full-layout redraw in updateWidgetViews is handed to a
	 * RefreshThread instead of being drawn inline.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Static, so rows and cached headers outlive a service instance; stockCache maps a goods code
	 * string to its latest DataHeader.
	 */
	static Vector rows = new Vector();
	static HashMap stockCache = new HashMap();

	/**
	 * Only records the new interval, marking the alarm unregistered when the stored value differs,
	 * e.g. stored 180000 and asked for 600000; the alarm itself is replaced later, when
	 * scheduleUpdateAlarm sees the cleared flag.
	 */
	private void updateAlarmInterval(int alarmValue) {
		boolean isSchedule = isAlarmSet(this);
		if (isSchedule) {
			int oldValue = getAlarmInterval(this);
			if (oldValue != alarmValue) {
				saveAlarmState(this, false, alarmValue);
			}
		}
	}

	/**
	 * Registers a repeating RTC alarm that restarts this service with the IMM_UPDATE_SERVICE
	 * action every alarmValue milliseconds, but only when the preferences say none is registered.
	 * A first trigger time of 0 lies in the past, so it fires at once; an equal PendingIntent
	 * replaces any alarm already set for it.
	 */
	private static void scheduleUpdateAlarm(Context context, int alarmValue) {
		new StringBuilder("before updateservice time : ").append(getAlarmInterval(context)).toString();
		boolean isSchedule = isAlarmSet(context);
		if (!isSchedule) {
			new StringBuilder("updateservice time : ").append(alarmValue).toString();
			Intent intent = new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(context, UpdateService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			service.setRepeating(AlarmManager.RTC, 0L, alarmValue, pendingIntent);
			saveAlarmState(context, true, alarmValue);
		}
	}

	/**
	 * Draws rows for the given layout and stores the manager that requestData later reuses. A
	 * layout switch first pushes the old layout with its frame hidden, then builds fresh views of
	 * the new one.
	 */
	private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int layout) {
		this.widgetManager = appWidgetManager;
		if (rows == null || context == null || appWidgetManager == null) {
			return;
		}
		RemoteViews remoteViews = createRemoteViews(this);
		boolean layoutChanged = false;
		if (this.layoutId != layout) {
			remoteViews.setViewVisibility(R.id.app_widget_provider_frame, View.GONE);
			appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), remoteViews);
			this.layoutId = layout;
			layoutChanged = true;
			remoteViews = new RemoteViews(context.getPackageName(), this.layoutId);
		}
		if (layout == R.layout.app_widget_provider) {
			int rowCount = rows.size();
			if (rowCount > 0) {
				if (pendingRefresh) {
					RefreshThread t = new RefreshThread(this, remoteViews, appWidgetManager, context, rowCount);
					t.start();
					pendingRefresh = false;
				} else if (!loading) {
					fillPage(context, 0, remoteViews, rowCount);
					if (this.layoutId == R.layout.app_widget_provider) {
						updateLineVisibility(remoteViews);
						setArrowImages(remoteViews);
					}
					showPageIndicator(remoteViews);
					bindClickIntents(remoteViews);
					appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), remoteViews);
				}
			}
		} else {
			int rowCount = rows.size();
			if (rowCount > 0) {
				// On a switch into the one-row layout the display starts again at row 0; otherwise
				// the current rowStart is kept.
				if (layoutChanged) {
					rowStart = cellIds.length * 0;
				}
				// Covers firstRowCellIds.length, one row, stopping early when rowStart is past the
				// last row.
				for (int r = rowStart; r < rowStart + firstRowCellIds.length; ++r) {
					if (r >= rowCount) {
						break;
					}
					WidgetGoodsData goods = (WidgetGoodsData) rows.get(r);
					if (goods != null) {
						goods.bindFixedTexts(remoteViews);
						// Click targets are bound only when the row's first cell has text, so
						// blank padding rows get none.
						if (goods.getCells() != null && goods.getCells().get(0) != null && !((WidgetCell) goods.getCells().get(0)).getText().equals("")) {
							goods.bindFixedClicks(context, remoteViews);
						}
					}
				}
				if (this.layoutId == R.layout.app_widget_provider) {
					updateLineVisibility(remoteViews);
				}
				// Tapping the title in this layout sends changestyle back to the service, which
				// toggles to the full layout.
				Intent clickIntent = new Intent(context, UpdateService.class);
				clickIntent.setAction("com.zygj.stock.widget.changestyle");
				clickIntent.putExtra("appwidgetid", widgetId);
				PendingIntent pendingIntent = PendingIntent.getService(context, 0, clickIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_title_right, pendingIntent);
				appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), remoteViews);
			}
		}
	}

	/**
	 * Fills list from the database record named stockListId; list is emptied only once a record is
	 * found, so a missing record leaves it untouched. Exceptions are printed and swallowed, and
	 * the helper is closed and dropped in every case, so the next call opens a new one.
	 */
	private void loadStockList(Context context, String stockListId, Vector list) {
		boolean isSnoIndicators = false;
		int sortDirect = 0;
		if (dbHelper == null) {
			dbHelper = new DbHelper(context, "emstock.db", "estock");
		}
		if (dbHelper == null) {
			return;
		}
		try {
			byte[] data = dbHelper.getLocalData().loadRecord(stockListId);
			if (data != null) {
				list.removeAllElements();
				ByteReader reader = new ByteReader(stockListId, data);
				// Skips a leading string, then reads the offset dataPos used to count ids, and a
				// first int.
				reader.readString();
				int dataPos = reader.readInt();
				int sno = reader.readInt();
				int cnt = 0;
				int i;
				// A first int of -1 marks a record with an explicit count and a name after each
				// id; any other value is itself the first id, and the count is the bytes after
				// dataPos over four, e.g. 40 bytes with dataPos 8 gives 8, of which 7 remain to
				// read since i starts at 1.
				if ((sno <= 0) && (sno == -1)) {
					isSnoIndicators = true;
					cnt = reader.readInt();
					i = 0;
				} else {
					isSnoIndicators = false;
					list.insertElementAt(new MessageItem(sno, ""), 0);
					cnt = (data.length - dataPos) / 4;
					i = 1;
				}

				for (; (i < cnt); i++) {
					if (reader.remaining() <= 0) {
						break;
					}
					int def = reader.readInt();
					String name = "";
					if (isSnoIndicators) {
						name = reader.readString();
					}
					// The first entry decides whether later entries are appended or prepended
					if (sortDirect == 0) {
						if (def == 0) {
							sortDirect = 1;
						} else {
							sortDirect = -1;
						}
					}
					// Zero ids are skipped. With first id 5 and later ids 7 and 9, 7 is nonzero so
					// entries are prepended, giving 9, 7, 5.
					if (def != 0) {
						if (sortDirect > 0) {
							list.addElement(new MessageItem(def, name));
						} else {
							list.insertElementAt(new MessageItem(def, name), 0);
						}
					}
				}
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * commit writes synchronously, so isAlarmSet sees the new state on its next call.
	 */
	private static void saveAlarmState(Context context, boolean isAlarmSet, int alarmValue) {
		SharedPreferences stockPrefs = context.getSharedPreferences("UpdateService", 0);
		SharedPreferences.Editor editor = stockPrefs.edit();
		editor.putBoolean(alarmSetKey, isAlarmSet);
		editor.putInt(alarmTimeKey, alarmValue);
		editor.commit();
	}

	/**
	 * For pageIndex 0 and pageCount 3 the text is "1/3".
	 */
	private void showPageIndicator(RemoteViews rv) {
		int pageNumber = pageIndex + 1;
		rv.setTextViewText(R.id.widget_bottom_5, pageNumber + "/" + pageCount);
		rv.setTextColor(R.id.widget_bottom_5, StockUtils.whiteColor);
	}

	static void showStatusText(RemoteViews views, String text) {
		views.setTextViewText(R.id.widget_bottom_4, text);
		views.setTextColor(R.id.widget_bottom_4, StockUtils.whiteColor);
	}

	// Static entry points used by the helper classes of this package
	static void createBlockGridFor(UpdateService service, Context context) {
		service.createBlockGrid(context);
	}

	static void updateWidgetViewsFor(UpdateService service, Context context, AppWidgetManager manager) {
		service.updateWidgetViews(context, manager, service.layoutId);
	}

	static void updateLineVisibilityFor(UpdateService service, RemoteViews views) {
		service.updateLineVisibility(views);
	}

	static void buildRowsFor(UpdateService service, DataHeader[] lines, int curCount) {
		service.buildRows(lines, curCount);
	}

	static void setArrowImagesFor(UpdateService service, RemoteViews views) {
		service.setArrowImages(views);
	}

	static void showPageIndicatorFor(UpdateService service, RemoteViews views) {
		service.showPageIndicator(views);
	}

	static void bindClickIntentsFor(UpdateService service, RemoteViews views) {
		service.bindClickIntents(views);
	}

	/**
	 * Caches each header by code, recomputes pageCount from the size of indexNameList, and turns
	 * the first min(curCount, lines.length) headers into rows, padding to eight rows.
	 */
	private void buildRows(DataHeader[] lines, int curCount) {
		if ((lines == null) || (rows == null)) {
			return;
		}
		int len = (lines == null ? 0 : lines.length);
		// Once the cache holds over 100 entries, numeric keys whose id is no longer in
		// indexNameList are removed before the new headers are added.
		if (stockCache != null) {
			if (stockCache.size() > 100) {
				Iterator iterator = stockCache.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = (String) entry.getKey();
					if (StockUtils.isNumeric(key)) {
						int itemId = Integer.valueOf(key).intValue();
						if (StockUtils.indexNameList != null && StockUtils.indexOfItemById(StockUtils.indexNameList, itemId) < 0) {
							iterator.remove();
						}
					}
				}
			}
			for (int i = 0; i < len; ++i) {
				stockCache.put(String.valueOf(lines[i].code), lines[i]);
			}
		}
		rows.removeAllElements();
		int i = (StockUtils.indexNameList == null ? 0 : StockUtils.indexNameList.size());
		// Rounds up: 19 ids give 19 / 8 = 2 with remainder 3, so 3 pages; an empty or null list
		// gives 0.
		pageCount = (i / cellIds.length);

		if ((i % cellIds.length) != 0) {
			pageCount += 1;
		}
		int size = curCount;
		if (lines.length < size) {
			size = lines.length;
		}
		PriceText priceText = new PriceText(new Paint());
		int lastGoodsId = 0;
		for (i = 0; i < size; ++i) {
			// Row i uses the view ids of on-screen row i % 8, so row 10 lands in the third row of
			// its page.
			int j = i % cellIds.length;
			// A null header or code 0 yields a row of four empty white cells with no goods id set.
			if ((lines[i] == null) || (lines[i].code == 0)) {
				WidgetGoodsData m = new WidgetGoodsData();
				m.addCell(new WidgetCell(cellIds[(i % cellIds.length)][0], "", StockUtils.whiteColor));
				m.addCell(new WidgetCell(cellIds[(i % cellIds.length)][1], "", StockUtils.whiteColor));
				m.addCell(new WidgetCell(cellIds[(i % cellIds.length)][2], "", StockUtils.whiteColor));
				m.addCell(new WidgetCell(cellIds[(i % cellIds.length)][3], "", StockUtils.whiteColor));
				rows.add(m);
			} else {
				lastGoodsId = lines[i].code;
				priceText.goodsId = lines[i].code;
				priceText.refPrice = lines[i].baseValue;
				WidgetGoodsData m = new WidgetGoodsData();
				m.setGoodsId(lines[i].code);
				// Without a name the first cell shows the code through PriceText format -2; with
				// one, the name is shown and also passed to StockUtils.updateIndexName.
				if ((lines[i].name == null) || (lines[i].name.length() == 0)) {
					priceText.format = -2;
					priceText.value = lines[i].code;
					m.addCell(new WidgetCell(cellIds[j][0], priceText.getText(), priceText.getColor()));
				} else {
					m.addCell(new WidgetCell(cellIds[j][0], lines[i].name, StockUtils.whiteColor));
					StockUtils.updateIndexName(lines[i].code, lines[i].name, "");
				}
				// The other three cells show the header's values for formats 2, 42 and 41, each
				// text and colour coming from PriceText.
				priceText.format = 2;
				priceText.value = lines[i].getValue(priceText.format);
				m.addCell(new WidgetCell(cellIds[j][1], priceText.getText(), priceText.getColor()));
				priceText.format = 42;
				priceText.value = lines[i].getValue(priceText.format);
				m.addCell(new WidgetCell(cellIds[j][2], priceText.getText(), priceText.getColor()));
				priceText.format = 41;
				priceText.value = lines[i].getValue(priceText.format);
				m.addCell(new WidgetCell(cellIds[j][3], priceText.getText(), priceText.getColor()));
				rows.add(m);
			}
		}
		// Pads only up to eight rows in total, so fewer than eight headers still fill a first
		// page; padding rows carry the last real goods id.
		int j = cellIds.length;
		for (int pos = size; pos < j; ++pos) {
			WidgetGoodsData m = new WidgetGoodsData();
			m.setGoodsId(lastGoodsId);
			m.addCell(new WidgetCell(cellIds[(pos % cellIds.length)][0], "", StockUtils.whiteColor));
			m.addCell(new WidgetCell(cellIds[(pos % cellIds.length)][1], "", StockUtils.whiteColor));
			m.addCell(new WidgetCell(cellIds[(pos % cellIds.length)][2], "", StockUtils.whiteColor));
			m.addCell(new WidgetCell(cellIds[(pos % cellIds.length)][3], "", StockUtils.whiteColor));
			rows.add(m);
		}
	}

	protected static boolean isRefreshAction(String action) {
		// "requestdata" is what CStock broadcasts when the watch list is saved or the app exits.
		return action.equals("com.zygj.stock.widget.refresh") || action.equals("com.zygj.stock.widget.requestdata");
	}

	private void refreshWidget(int layout) {
		updateWidgetViews(this, AppWidgetManager.getInstance(this), layout);
	}

	public static void requestRefresh(Context context) {
		Intent requestIntent = new Intent(context, UpdateService.class);
		requestIntent.setAction("com.zygj.stock.widget.refresh");
		context.startService(requestIntent);
	}

	/**
	 * Binds rows pageIdx*8 through pageIdx*8+7, stopping at size and skipping indexes past rows or
	 * null rows; pageIdx 1 covers rows 8 to 15. Only rows with a nonzero goods id get click
	 * intents.
	 */
	static void fillPage(Context context, int pageIdx, RemoteViews remoteViews, int size) {
		for (int i = pageIdx * cellIds.length; (i < (pageIdx + 1) * cellIds.length); ++i) {
			if (i >= size) {
				break;
			}
			if ((rows == null) || (i >= rows.size())) {
				continue;
			}
			WidgetGoodsData m = (WidgetGoodsData) rows.get(i);
			if (m == null) {
				continue;
			}
			m.bindCellTexts(remoteViews);
			if ((m.getCells() != null) && (m.getGoodsId() != 0)) {
				m.bindCellClicks(context, remoteViews);
			}
		}
	}

	/**
	 * The refreshdata, prepage, nextpage and changestyle intents go to this service carrying
	 * widgetId. All use request code 0 but differ in action, so each gets its own PendingIntent,
	 * and FLAG_UPDATE_CURRENT refreshes the widget id extra.
	 */
	private void bindClickIntents(RemoteViews SoftRefreshViews) {
		Application app = getApplication();
		ComponentName widget = new ComponentName(app, UpdateService.class);
		Intent refresh = new Intent("com.zygj.stock.widget.refreshdata");
		refresh.setComponent(widget);
		refresh.putExtra("appwidgetid", widgetId);
		PendingIntent pendingIntent = PendingIntent.getService(app, 0, refresh, PendingIntent.FLAG_UPDATE_CURRENT);
		SoftRefreshViews.setOnClickPendingIntent(R.id.widget_bottom_4, pendingIntent);
		Intent prePage = new Intent("com.zygj.stock.widget.prepage");
		prePage.setComponent(widget);
		prePage.putExtra("appwidgetid", widgetId);
		pendingIntent = PendingIntent.getService(app, 0, prePage, PendingIntent.FLAG_UPDATE_CURRENT);
		SoftRefreshViews.setOnClickPendingIntent(R.id.widget_bottom_1, pendingIntent);
		Intent nextPage = new Intent("com.zygj.stock.widget.nextpage");
		nextPage.setComponent(widget);
		nextPage.putExtra("appwidgetid", widgetId);
		pendingIntent = PendingIntent.getService(app, 0, nextPage, PendingIntent.FLAG_UPDATE_CURRENT);
		SoftRefreshViews.setOnClickPendingIntent(R.id.widget_bottom_2, pendingIntent);
		Intent changeStyle = new Intent("com.zygj.stock.widget.changestyle");
		changeStyle.setComponent(widget);
		changeStyle.putExtra("appwidgetid", widgetId);
		pendingIntent = PendingIntent.getService(app, 0, changeStyle, PendingIntent.FLAG_UPDATE_CURRENT);
		SoftRefreshViews.setOnClickPendingIntent(R.id.widget_title_right, pendingIntent);
		// The last control opens CDaoActivity with a params bundle naming the cstock_addzxg block
		// and goods id 0, clearing activities above it.
		Bundle params = new Bundle();
		params.putInt("blockid", R.layout.cstock_addzxg);
		params.putInt("goodsid", 0);
		String R_layout1 = "";
		params.putString("goodsname", R_layout1);
		String storeUri = "stockwidget://goodsid=" + 0;
		params.putString("name", storeUri);
		Intent gotozxg = new Intent(app, CDaoActivity.class);
		gotozxg.setAction(storeUri);
		gotozxg.putExtra("params", params);
		gotozxg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(app, 0, gotozxg, PendingIntent.FLAG_UPDATE_CURRENT);
		SoftRefreshViews.setOnClickPendingIntent(R.id.widget_bottom_3, pendingIntent);
	}

	private void createBlockGrid(Context context) {
		blockGrid = new WidgetBlockGrid(this, context);
	}

	/**
	 * Sets both arrows to their _n images first, then swaps in the _h image for each direction
	 * that has another page.
	 */
	private void setArrowImages(RemoteViews rv) {
		rv.setImageViewResource(R.id.widget_bottom_1, R.drawable.ic_action_left_n);
		rv.setImageViewResource(R.id.widget_bottom_2, R.drawable.ic_action_right_n);
		if (hasPreviousPage()) {
			rv.setImageViewResource(R.id.widget_bottom_1, R.drawable.ic_action_left_h);
		}
		if (hasNextPage()) {
			rv.setImageViewResource(R.id.widget_bottom_2, R.drawable.ic_action_right_h);
		}
	}

	private RemoteViews createRemoteViews(Context context) {
		RemoteViews remoteViews = null;
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		return remoteViews;
	}

	/**
	 * The id list comes from the database only when CStock is not initialized. blockGrid must
	 * already exist, since buildRows then reads its lines and lineCount unconditionally.
	 */
	final void refreshData() {
		initialize(this);
		if (!CStock.initialized) {
			loadStockList(this, "ZXGNAME", StockUtils.indexNameList);
		}
		boolean hasSharedPreference = false;
		SharedPreferences sp = getSharedPreferences("EStockWidget", Activity.MODE_PRIVATE);
		hasSharedPreference = sp.getBoolean("isStarted", false);

		new StringBuilder(String.valueOf(blockGrid != null && hasSharedPreference && widgetId > -1000000)).append(" block ")
				.append(blockGrid).append(" started ").append(hasSharedPreference).append(" m_widgetId > INVALID_WIDGET_ID ")
				.append(widgetId > -1000000).toString();
		// Both branches make the same calls, so only a known widgetId decides whether data is
		// requested.
		if ((blockGrid != null) && hasSharedPreference && (widgetId > -1000000)) {
			blockGrid.applyGroup(null, (short) 12, "", (short) 0);
			blockGrid.stopSocket();
			blockGrid.requestData();
		} else if (widgetId > -1000000) {
			blockGrid.applyGroup(null, (short) 12, "", (short) 0);
			blockGrid.stopSocket();
			blockGrid.requestData();
		}

		buildRows(blockGrid.lines, blockGrid.lineCount);
		refreshCurrentLayout();
	}

	/**
	 * Shows all seven line views, then on the last page with h = size % 8 rows keeps views 0 to
	 * h-1 and hides the rest; 19 ids give h 3, hiding views 3 to 6. A full last page (h 0) keeps
	 * all shown.
	 */
	private void updateLineVisibility(RemoteViews awv) {
		int i;
		for (i = 0; (i < lineIds.length); i++) {
			awv.setViewVisibility(lineIds[i], View.VISIBLE);
		}

		if (!hasNextPage()) {
			int h = StockUtils.indexNameList.size() % 8;

			if (h != 0) {
				int l = 0;
				for (l = 0; l < h; l++) {
					awv.setViewVisibility(lineIds[l], View.VISIBLE);
				}
				for (; (l < lineIds.length); l++) {
					awv.setViewVisibility(lineIds[l], View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * After refreshData, the full layout sets pendingRefresh for the next updateWidgetViews call
	 * and pushes page 0 at once through the manager stored by updateWidgetViews; before any such
	 * call widgetManager is null and nothing is pushed.
	 */
	final void requestData() {
		refreshData();
		if (layoutId == R.layout.app_widget_provider) {
			pendingRefresh = true;
			RemoteViews remoteViews = createRemoteViews(this);
			if (remoteViews != null && rows != null) {
				fillPage(this, 0, remoteViews, rows.size());
				updateLineVisibility(remoteViews);
				setArrowImages(remoteViews);
				showPageIndicator(remoteViews);
				bindClickIntents(remoteViews);
			}
			if (widgetManager != null && remoteViews != null) {
				widgetManager.updateAppWidget(new ComponentName(this, EStockWidget.class), remoteViews);
			}
		}
	}

	/**
	 * Both readers return defaults, false and 0, for a null context or an unset key.
	 */
	private static boolean isAlarmSet(Context context) {
		if (context != null) {
			SharedPreferences stockPrefs = context.getSharedPreferences("UpdateService", 0);
			return stockPrefs.getBoolean(alarmSetKey, false);
		}
		return false;
	}

	private static int getAlarmInterval(Context context) {
		if (context != null) {
			SharedPreferences stockPrefs = context.getSharedPreferences("UpdateService", 0);
			return stockPrefs.getInt(alarmTimeKey, 0);
		}
		return 0;
	}

	private boolean hasPreviousPage() {
		return pageIndex != 0;
	}

	/**
	 * With pageCount 3, pages 0 and 1 have a next page; with pageCount 0 none does.
	 */
	private boolean hasNextPage() {
		return pageIndex < (pageCount - 1);
	}

	final void refreshCurrentLayout() {
		refreshWidget(layoutId);
	}

	/**
	 * The thread is neither interrupted nor joined. Only the cancelled flag is raised and the
	 * reference dropped; a thread that is no longer the worker ends at its next tick.
	 */
	private void cancelWorker() {
		if (workerThread != null) {
			cancelled = true;
			workerThread = null;
		}
	}

	/**
	 * Returns null, so the service is used only as a started service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Builds one DataHeader per stored entry from its id and text and turns them into rows before
	 * blockGrid has returned lines, then creates the grid and registers the refresh and
	 * connectivity receivers.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initialize(this);
		DataHeader[] indexs = null;
		loadStockList(UpdateService.this, "ZXGNAME", StockUtils.indexNameList);
		MessageItem item = null;
		if (StockUtils.indexNameList != null && StockUtils.indexNameList.size() > 0) {
			int indexSize = StockUtils.indexNameList.size();
			indexs = new DataHeader[indexSize];
			for (int i = 0; i < indexSize; i++) {
				item = (MessageItem) StockUtils.indexNameList.elementAt(i);
				indexs[i] = new DataHeader(item.id, item.text);
			}
		}
		buildRows(indexs, StockUtils.indexNameList.size());

		if (blockGrid == null) {
			createBlockGrid(this);
		}
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.zygj.stock.widget.refresh");
		refreshFilter.addAction("com.zygj.stock.widget.requestdata");
		registerReceiver(refreshReceiver, refreshFilter);
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (connectivityReceiver == null) {
			connectivityReceiver = new NetworkChangeReceiver(this);
		}
		registerReceiver(connectivityReceiver, netFilter);
	}

	@Override
	public void onDestroy() {
		cancelWorker();
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(connectivityReceiver);
		if (blockGrid != null) {
			blockGrid.stopSocket();
			blockGrid = null;
		}
		// Rebuilt with the same action, class and request code as in scheduleUpdateAlarm, so it
		// matches and cancels the registered alarm, which is then recorded as unregistered with
		// the 10-minute default.
		Intent sIntent = new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(this, UpdateService.class);
		PendingIntent pI = PendingIntent.getService(this, 0, sIntent, 0);
		AlarmManager service = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		service.cancel(pI);
		saveAlarmState(this, false, 600000);
		if (stockCache != null) {
			stockCache.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start raises cancelled on the current worker and drops it; only changestyle starts
		// a new one.
		cancelWorker();
		boolean checkData = true;
		Calendar date = Calendar.getInstance();
		Date now = date.getTime();
		int thisDay = now.getDay();
		// "kkmm" gives hours 1 to 24 and minutes as one number, e.g. 09:35 becomes 935; the
		// windows 900–1200 and 1300–1600 are inclusive.
		DateFormat df = new SimpleDateFormat("kkmm");
		String nowD = df.format(now);
		int minute = Integer.valueOf(nowD);

		if (((minute >= 900) && (minute <= 1200)) || ((minute >= 1300) && (minute <= 1600))) {
			// The first start in a window on a new weekday number reactivates or creates the grid
			// and stores that number; only 0 to 6 is kept, so dates exactly a week apart compare
			// equal.
			int lastUpdateDay = getSharedPreferences("UpdateService", 0).getInt(UpdateService.lastUpdateDayKey, 0);
			if (lastUpdateDay != thisDay) {
				if (blockGrid != null) {
					blockGrid.stopped = false;
				} else {
					createBlockGrid(this);
				}
				SharedPreferences stockPrefs = getSharedPreferences("UpdateService", 0);
				SharedPreferences.Editor editor = stockPrefs.edit();
				editor.putInt(UpdateService.lastUpdateDayKey, thisDay);
				editor.commit();
			}
			// Date.getDay(): 0 is Sunday, 6 is Saturday
			if (thisDay == 0 || thisDay == 6) {
				// Weekends get a 10-minute interval and no data check, weekday windows 3 minutes.
				updateAlarmInterval(600000);
				checkData = false;
			} else {
				updateAlarmInterval(180000);
			}
		} else {
			// Outside the windows: 10 minutes, no data check.
			updateAlarmInterval(600000);
			checkData = false;
		}
		String action = "";
		if (intent != null) {
			action = intent.getAction();
			// The first intent carrying an appwidgetid extra fixes widgetId for this instance;
			// later ids are ignored.
			if (widgetId == -1000000) {
				widgetId = intent.getIntExtra("appwidgetid", -1000000);
			}
		}
		new StringBuilder(" checkDateTime : ").append(checkData).append("  onStart() ").append(action).append("  id : ").append(widgetId)
				.append(" block : ").append(blockGrid).append("   service : ").append(this).toString();

		if ((action != null) && action.equals("com.zygj.stock.widget.prepage")) {
			if (hasPreviousPage()) {
				// Moves back one page, or to the last page when pageIndex is out of range.
				if (pageIndex != 0 && pageIndex < pageCount) {
					pageIndex = pageIndex - 1;
				} else {
					pageIndex = pageCount - 1;
				}
				if (blockGrid != null) {
					requestData();
				}
			}
		} else if ((action != null) && action.equals("com.zygj.stock.widget.nextpage")) {
			if (hasNextPage()) {
				// Moves forward one page, or back to page 0 when pageIndex is out of range.
				if ((pageIndex < (pageCount - 1)) && pageIndex >= 0) {
					pageIndex = pageIndex + 1;
				} else {
					pageIndex = 0;
				}
				if (blockGrid != null) {
					requestData();
				}
			}
		} else if ((action != null) && action.equals("com.zygj.stock.widget.requestdata")) {
			requestData();
		} else if ((action != null) && action.equals("com.zygj.stock.widget.refreshdata")) {
			requestData();
		} else if ((action != null) && action.equals("com.zygj.stock.widget.refresh")) {
			if (blockGrid == null) {
				createBlockGrid(this);
			}
			refreshData();
		} else if ((action != null) && action.equals("com.zygj.stock.widget.changestyle")) {
			// Toggles between the full layout and app_widget_provider_one.
			int pos = R.layout.app_widget_provider;
			if (layoutId == R.layout.app_widget_provider) {
				pos = R.layout.app_widget_provider_one;
			}
			refreshWidget(pos);
			// cancelWorker at the top of onStart has already cleared workerThread, so a fresh
			// CycleThread is made here; a Java thread cannot be started twice.
			if (workerThread == null) {
				workerThread = new CycleThread(this);
			}
			cancelled = false;
			workerThread.start();
		} else if ((action != null) && action.equals("com.zygj.stock.widget.zxgset")) {
		} else if ((action != null) && action.equals("com.zygj.stock.widget.IMM_UPDATE_SERVICE")) {
			// The alarm tick requests data when a grid exists and either the weekday window is
			// open or the grid is not stopped, then redraws.
			if (blockGrid != null) {
				if (checkData || !blockGrid.stopped) {
					requestData();
				}
			}
			refreshCurrentLayout();
			// Registers only when updateAlarmInterval cleared the flag or none was set; at 12:30
			// on a weekday a stored 180000 is cleared and the alarm re-registered at 600000.
			if (checkData) {
				scheduleUpdateAlarm(this, 180000);
			} else {
				scheduleUpdateAlarm(this, 600000);
			}
		}
	}
}
