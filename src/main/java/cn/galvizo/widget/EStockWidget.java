/*
 * Widget provider that fills StockUtils statics from the local emstock.db database and starts
 * UpdateService to refresh the widget. loadSettings parses the Setting record, and onEnabled also
 * rebuilds StockUtils.indexNameList from the ZXGNAME record. An empty StockUtils.proxyList decides
 * the path: onUpdate then shows the login layout and onReceive sends the init action, otherwise
 * the service gets the IMM_UPDATE_SERVICE action. The isStarted flag in the EStockWidget shared
 * preferences is set true on enable and false on delete or disable, where the service is also
 * stopped.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.galvizo.StockUtils;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.DbHelper;
import cn.galvizo.data.MessageItem;

import com.zygj.stock.R;

import java.util.Vector;

public class EStockWidget extends AppWidgetProvider {
   /**
    * Text view ids for the widget's cells as eight rows of four columns; textIdRow holds only the
    * first row.
    */
   protected static final int[][] textIdGrid = new int[][]{{R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4}, {R.id.appwidget_text_b1, R.id.appwidget_text_b2, R.id.appwidget_text_b3, R.id.appwidget_text_b4}, {R.id.appwidget_text_c1, R.id.appwidget_text_c2, R.id.appwidget_text_c3, R.id.appwidget_text_c4}, {R.id.appwidget_text_d1, R.id.appwidget_text_d2, R.id.appwidget_text_d3, R.id.appwidget_text_d4}, {R.id.appwidget_text_e1, R.id.appwidget_text_e2, R.id.appwidget_text_e3, R.id.appwidget_text_e4}, {R.id.appwidget_text_f1, R.id.appwidget_text_f2, R.id.appwidget_text_f3, R.id.appwidget_text_f4}, {R.id.appwidget_text_g1, R.id.appwidget_text_g2, R.id.appwidget_text_g3, R.id.appwidget_text_g4}, {R.id.appwidget_text_h1, R.id.appwidget_text_h2, R.id.appwidget_text_h3, R.id.appwidget_text_h4}};
   protected static final int[][] textIdRow = new int[][]{{R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4}};
   protected static int widgetMode = 0;
   protected static int widgetState = 0;
   /**
    * Created on demand and closed and reset to null in the finally blocks of loadSettings and
    * onEnabled, so a later call opens a fresh helper.
    */
   protected DbHelper dbHelper = null;
   /**
    * Layout that onUpdate pushes when the proxy list is empty.
    */
   private int layoutId = R.layout.app_widget_provider_login;

   /**
    * True when StockUtils.proxyList is null or has no entries; onUpdate and onReceive use it to
    * choose between the login or init path and a normal service update.
    */
   private static boolean isWatchlistEmpty() {
      boolean z = false;
      if(StockUtils.proxyList == null || StockUtils.proxyList.size() == 0) {
         z = true;
      }

      return z;
   }

   // Reads the stored "Setting" record into StockUtils
   private boolean loadSettings(Context ctx) {
      // Returns true only when a non-empty Setting record is parsed without an exception; a
      // missing or empty record, or a failure while reading, returns false, and any fields already
      // assigned before the failure keep their new values.
      if(this.dbHelper == null) {
         this.dbHelper = new DbHelper(ctx, "emstock.db", "estock");
      }

      if (this.dbHelper == null) {
         return false;
      }
      byte[] settingsData;

      settingsData = this.dbHelper.getLocalData().loadRecord("Setting");
      try {
         if(settingsData != null) {
            if(settingsData.length > 0) {
               // The leading string and int are read and discarded; the third field picks the
               // layout, with the marker x choosing the newer one and anything else being parsed
               // as an integer, e.g. "12" takes the older branch with capabilityFlags 12.
               ByteReader sr = new ByteReader("", settingsData);
               sr.readString();
               sr.readInt();
               String first = sr.readString();
               if(first.equals("x")) {
                  // Each optional field is read only while bytes remain, so a shorter record still
                  // loads and the fields it lacks keep their current values.
                  if(sr.remaining() > 0) {
                     StockUtils.displayMode = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.maxRetries = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.priceText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.codeText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.capabilityFlags = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.connectionMode = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.flags = sr.readShort();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.userText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.serverIndex = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.requestId = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.protocolVersion = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     // A stored 1 sets isFirstLaunch; any other value clears it.
                     if(sr.readInt() == 1) {
                        StockUtils.isFirstLaunch = true;
                     } else {
                        StockUtils.isFirstLaunch = false;
                     }
                  }

                  // The proxy count is read without a remaining-check, so this layout must contain
                  // it; a count of 2 clears the list and reads two strings, while 0 keeps the
                  // current proxies.
                  int e = sr.readInt();
                  if(StockUtils.proxyList != null && e > 0) {
                     StockUtils.proxyList.clear();
                  }

                  for(int i = 0; i < e; ++i) {
                      StockUtils.proxyList.add(sr.readString());
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.poolSize = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.launchCount = sr.readInt();
                  }
               } else {
                  // older record layout, fields stored in reverse order
                  StockUtils.capabilityFlags = Integer.parseInt(first);
                  // Unlike the newer layout, the pool size and proxy list come first here, and the
                  // proxy count is likewise read unconditionally.
                  StockUtils.poolSize = sr.readInt();
                  int e = sr.readInt();
                  if(StockUtils.proxyList != null && e > 0) {
                     StockUtils.proxyList.clear();
                  }

                  // Old-layout proxies replace the existing list; a count of 0 keeps it.
                  for(int i = 0; i < e; ++i) {
                      StockUtils.proxyList.add(sr.readString());
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.protocolVersion = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.requestId = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.serverIndex = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.userText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     // In this layout flags is stored as a single byte, whereas the newer layout
                     // reads a short.
                     StockUtils.flags = sr.readByte();
                  }

                  if(sr.remaining() > 0) {
                     // When present, this value replaces the capabilityFlags parsed from the
                     // leading string.
                     StockUtils.capabilityFlags = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.zoomLevel = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.codeText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.priceText = sr.readString();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.maxRetries = sr.readInt();
                  }

                  if(sr.remaining() > 0) {
                     StockUtils.proxyMode = sr.readInt();
                  }
               }

               // A null priceText becomes empty, which the length check on priceText further down
               // relies on.
               if(StockUtils.priceText == null) {
                  StockUtils.priceText = "";
               } else if(StockUtils.priceText.length() > 11) {
                  StockUtils.priceText = StockUtils.priceText.substring(0, 10);
               }

               if(StockUtils.codeText == null) {
                  StockUtils.codeText = "";
               } else if(StockUtils.codeText.length() > 6) {
                  StockUtils.codeText = StockUtils.codeText.substring(0, 5);
               }

               // When the telephony service yields a non-empty device id, that id replaces
               // whatever userText the record held.
               TelephonyManager tm = null;
               if(ctx != null) {
                  tm = (TelephonyManager)ctx.getSystemService("phone");
               }

               String IMEI = "";
               if(tm != null) {
                  IMEI = tm.getDeviceId();
               }

               if(IMEI != null && IMEI.length() > 0) {
                  StockUtils.userText = IMEI;
               }

               if(StockUtils.priceText.length() > 0) {
                  if(StockUtils.userText.length() > 0 && StockUtils.flags == 0) {
                     StockUtils.flags = 0;
                  } else if(StockUtils.userText.length() > 0) {
                     StockUtils.flags = 1;
                  }
               }

               sr.close();
               return true;
            }
         }
      } catch (Exception ex) {
         // Failures such as a non-numeric third field reaching Integer.parseInt are printed here
         // and end in false.
         ex.printStackTrace();
      } finally {
         if(this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
         }

      }

      return false;
   }

   /**
    * Stops the update service and clears isStarted whenever widgets are deleted, without checking
    * whether other instances remain.
    */
   public void onDeleted(Context context, int[] appWidgetIds) {
      context.stopService(new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(context, UpdateService.class));
      SharedPreferences p = context.getSharedPreferences("EStockWidget", 0);
      SharedPreferences.Editor editor = p.edit();
      editor.putBoolean("isStarted", false);
      editor.commit();
      super.onDeleted(context, appWidgetIds);
   }

   /**
    * Runs when the last instance is removed; stops the update service and clears isStarted, as
    * onDeleted does.
    */
   public void onDisabled(Context context) {
      context.stopService(new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(context, UpdateService.class));
      super.onDisabled(context);
      SharedPreferences p = context.getSharedPreferences("EStockWidget", 0);
      SharedPreferences.Editor editor = p.edit();
      editor.putBoolean("isStarted", false);
      editor.commit();
   }

   /**
    * Loads settings, rebuilds StockUtils.indexNameList from the ZXGNAME record, then sets
    * isStarted true; the flag is written even when that record is missing or fails to parse.
    */
   public void onEnabled(Context context) {
      super.onEnabled(context);
      this.loadSettings(context);
      Vector element = StockUtils.indexNameList;
      if(this.dbHelper == null) {
         this.dbHelper = new DbHelper(context, "emstock.db", "estock");
      }

      if(this.dbHelper != null) {
         byte[] buf = null;

         try {
            // A missing record leaves indexNameList untouched; a present one first empties it.
            buf = this.dbHelper.getLocalData().loadRecord("ZXGNAME");
            if(buf != null) {
               element.removeAllElements();
               ByteReader reader = new ByteReader("ZXGNAME", buf);
               reader.readString();
               // streamPos is the offset where the id data starts; in the unnamed layout the loop
               // bound is the bytes after it divided by four, e.g. a 48-byte record with streamPos
               // 8 gives 10.
               int streamPos = reader.readInt();
               int length = reader.readInt();
               int i = 0;
               boolean has_names = false;
               int len2 = 0;
               // a leading -1 marks the layout in which every id carries a name
               if(length > 0 || length != -1) {
                  element.insertElementAt(new MessageItem(length, ""), 0);
                  len2 = (buf.length - streamPos) / 4;
                  i = 1;
               } else {
                  // In the named layout the next int is the entry count and each id is followed by
                  // its name string.
                  len2 = reader.readInt();
                  has_names = true;
               }

               // The first id read fixes direction: a 0 appends later ids in order, any other
               // value inserts each non-zero id at the front, e.g. ids 5 then 7 end up as 7, 5
               // ahead of earlier items; ids of 0 are never stored.
               int direction = 0;
               String symbolName = "";
               int symbolId = -1;

               for(; i < len2; ++i) {
                  // Stops early when the reader runs out, so a count larger than the data ends the
                  // loop instead of reading past the end.
                  if(reader.remaining() <= 0) {
                     break;
                  }

                  symbolId = reader.readInt();
                  symbolName = "";
                  if(has_names) {
                     symbolName = reader.readString();
                  }

                  if(direction == 0) {
                     if(symbolId == 0) {
                        direction = 1;
                     } else {
                        direction = -1;
                     }
                  }

                  if(symbolId != 0) {
                     if(direction > 0) {
                        element.addElement(new MessageItem(symbolId, symbolName));
                     } else {
                        element.insertElementAt(new MessageItem(symbolId, symbolName), 0);
                     }
                  }
               }

               reader.close();
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         } finally {
            this.dbHelper.close();
            this.dbHelper = null;
         }
      }

      SharedPreferences p = context.getSharedPreferences("EStockWidget", 0);
      SharedPreferences.Editor editor = p.edit();
      editor.putBoolean("isStarted", true);
      editor.commit();
   }

   /**
    * Only update broadcasts get extra handling here: settings are reloaded and UpdateService is
    * started with the normal action, or with the init action when the proxy list is empty. Because
    * super.onReceive also dispatches that broadcast to onUpdate, an update reaches the service
    * through both paths.
    */
   public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
      if(!intent.getAction().equals("android.appwidget.action.APPWIDGET_ENABLED")) {
         if(intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            this.loadSettings(context);
            Intent updateIntent;
            if(!isWatchlistEmpty()) {
               updateIntent = new Intent(context, UpdateService.class);
               updateIntent.setAction("com.zygj.stock.widget.IMM_UPDATE_SERVICE");
               context.startService(updateIntent);
            } else {
               updateIntent = new Intent(context, UpdateService.class);
               updateIntent.setAction("com.zygj.stock.widget.init");
               context.startService(updateIntent);
            }
         }
      }

   }

   /**
    * With an empty proxy list, pushes the login layout to the given ids, or to every instance of
    * this provider when ids is null; otherwise starts UpdateService once per id, or once with no
    * id when none are given.
    */
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      if(isWatchlistEmpty()) {
         int updateIntent = this.layoutId;
         if(context != null && appWidgetManager != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), this.layoutId);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if(appWidgetIds != null) {
               widgetManager.updateAppWidget(appWidgetIds, views);
            } else {
               widgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
            }
         }
      } else if(appWidgetIds != null && appWidgetIds.length > 0) {
         int count = appWidgetIds.length;

         for(int i = 0; i < count; ++i) {
            // Each start carries a single id in the appwidgetid extra, e.g. ids 3 and 8 produce
            // two separate starts.
            Intent updateIntent = new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(context, UpdateService.class);
            updateIntent.putExtra("appwidgetid", appWidgetIds[i]);
            context.startService(updateIntent);
         }
      } else {
         Intent serviceIntent = new Intent("com.zygj.stock.widget.IMM_UPDATE_SERVICE").setClass(context, UpdateService.class);
         context.startService(serviceIntent);
      }

   }
}
