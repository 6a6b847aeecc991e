/*
 * Polls a server for alert entries for one user and posts a notification for the newest one. Each
 * start command carries an action that selects a branch in onStart. START and INIT set a repeating
 * alarm that re-sends the reconnect action to this service. That branch and the network receiver
 * both call refreshIfStarted, which queues an HTTP request only while started is true. The started
 * flag, user id, interval, delays and last message time live in one preferences file, so state
 * survives recreation. parseAlerts writes the server's delay and message time back there.
 */
package com.galvizo.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.ServiceBase;
import cn.galvizo.level2.YMNotifyInfoList;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;

import com.galvizo.model.AlertInfo;
import com.zygj.stock.R;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWAlertMessageGetor extends ServiceBase {
	/** 未读消息数量 */
	public static String msgCountKey = "msgCount";
	/** 当前消息状态 */
	public static String msgStateKey = "msgState";
	/** 消息拉取更新时间 */
	public static String freshTimeKey = "freshTime";
	/** 券商名称 */
	public static String brokerName = "示例券商";
	/** 用户帐号 */
	public static String userIdKey = "userID";
	/** ShowAlertMessgeAty 的结果码 (0 = 有预警内容) */
	public static final String KEY_RESULT_CODE = "resultCode";
	/** ShowAlertMessgeAty 的预警内容 (AlertInfo 或 AlertInfo[]) */
	public static final String KEY_ALERT_DATA = "alertData";
	
	
	/** preferences for app setting */
	protected SharedPreferences preferences;
	protected ConnectivityManager connectivityManager;
	protected NotificationManager notificationManager;
	/** 是否已经启动 */
	protected boolean started;
	private NotificationManager notifier;
	/**
	 * Static so startAlert and restartAlert can set them before an instance exists; onStart
	 * restores them from preferences when userId is still null.
	 */
	static String userId;
	static long alertInterval;
	/**
	 * Seconds between polls as parsed from the server's nt field; getDelayTime reads the persisted
	 * copy under nDelayTime.
	 */
	protected int delayTime;
	/** 最大预警提示记录条数 */
	private final int maxAlerts = 19;
	protected Handler handler = new Handler();
	/**
	 * Delay the current alarm was scheduled with, persisted as nLastDelayTime so the reconnect
	 * branch can detect a changed interval.
	 */
	protected int lastDelayTime = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(SWAlertMessageGetor.class.getSimpleName(),
				MODE_PRIVATE);
		connectivityManager =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		notificationManager =
				(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if (loadStarted()) {
			// Must run before started is set, because registerNetworkReceiver does nothing once
			// started is true.
			registerNetworkReceiver();
			started = true;
			scheduleDelayed(this.getApplicationContext());
		}
	}

	@Override
	public void onDestroy() {
		// A started service unregisters through stopAlerts instead; the catch covers a receiver
		// that was never registered.
		if (!this.started) {
			try {
				unregisterReceiver(this.networkReceiver);
			} catch (IllegalArgumentException e) {
			}
		}
		stopAlerts();
		cancelAlarm(this.getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			if(intent != null){
				// Interval and user id are taken only together with a non-empty id, so an intent
				// without one keeps the earlier values.
				long newFreshTime = intent.getLongExtra(freshTimeKey, 60);
				String newUserId=intent.getStringExtra(userIdKey);
				if(newUserId!=null && newUserId.length()>0){
					alertInterval=newFreshTime;
					userId=newUserId;
				}
				// A known id is saved on every start; otherwise the saved id and interval come
				// back, defaulting to an empty id and 60.
				if(userId!=null){
					preferences.edit().putString(userIdKey, userId).commit();
					preferences.edit().putInt(freshTimeKey, (int)alertInterval).commit();
				}
				else{
					userId=preferences.getString(userIdKey, "");
					alertInterval=preferences.getInt(freshTimeKey, 60);
				}
			}
			String message = "[onStart] service, action is " + intent.getAction();
			if(intent.getAction().equals("SYWG.AlertMessageGetor.STOP")){
				stopAlerts();

			} else if (intent.getAction().equals("SYWG.AlertMessageGetor.START")) {
				// Each firing of this repeating alarm returns to onStart with the reconnect
				// action.
				scheduleAlarm(this.getApplicationContext(), getDelayTime());
				setStarted(true);
				refreshIfStarted();
			} else if (intent.getAction().equals("SYWG.AlertMessageGetor.INIT")) {
				//初始化：注册网络监听，未启动时设置定时
				registerNetworkReceiver();

				// started is reloaded only after registering, so registration sees the old
				// in-memory value; only a service that is not started gets an alarm here.
				started = loadStarted();
				if (!started) {
					scheduleAlarm(this.getApplicationContext(), getDelayTime());
				}
			} else if (intent.getAction().equals("SYWG.AlertMessageGetor.RESTART")) {
				//立即刷新一次，一分钟后发送重连
				if (isNetworkConnected()) {
					refreshIfStarted();
				}

				final Context ctx = this.getApplicationContext();
				// 60000 ms later the reconnect branch below runs, even if the network was down
				// now.
				this.handler.postDelayed(new ReconnectRunnable(this, ctx), 1000 * 60);
			}else if(intent.getAction().equals("com.galvizo.service.SWAlertMessageGetor")){
				// Alarm firings and ReconnectRunnable both arrive here. Example: last 60 and
				// current 30 after the server sent nt=30, so the old alarm is cancelled and
				// cancelAlarm posts a reschedule 30 seconds later.
				lastDelayTime = preferences.getInt("nLastDelayTime", 0);
				delayTime = getDelayTime();
				String message3 = "ACTION_RECONNECT  last : " + lastDelayTime + " current : " + delayTime;
				if(lastDelayTime != delayTime){
					//间隔时间有变化，取消原定时
					cancelAlarm(this.getApplicationContext());
				}
				setStarted(true);
				
				if (isNetworkConnected()) {
					refreshIfStarted();
				}
			}
		}
	}

	/**
	 * Called from AlertNetworkReceiver as well as onStart; the lock is shared with requestAlerts
	 * and the request callbacks.
	 */
	final synchronized void refreshIfStarted() {
		if (this.started) {
			this.requestAlerts();
		}
	}
	
	/**
	 * Sets the statics at once and sends START, so onStart also saves the id and interval to
	 * preferences.
	 */
	public static void startAlert(Context context, String uid, long freshTime) 
	{
	  	userId=uid;
	  	alertInterval=freshTime;
	  	
		Intent intent = new Intent(context, SWAlertMessageGetor.class);
		intent.putExtra(freshTimeKey, freshTime);
		intent.putExtra(userIdKey, uid);
		intent.setAction("SYWG.AlertMessageGetor.START");
		context.startService(intent);
	}
	
	/**
	 * Same as startAlert, but the interval is fixed at 60 and the action is RESTART.
	 */
	public static void restartAlert(Context context, String uid) 
	{
	  	userId=uid;
	  	alertInterval=60L;
	  	
		Intent intent = new Intent(context, SWAlertMessageGetor.class);
		intent.putExtra(freshTimeKey, 60L);
		intent.putExtra(userIdKey, uid);
		intent.setAction("SYWG.AlertMessageGetor.RESTART");
		context.startService(intent);
	}
	
	/** query alerts 
	 * 查询预警
	 * */
	private synchronized void requestAlerts() {
		// Without an active connection nothing is queued until another trigger calls
		// refreshIfStarted.
		if (isNetworkConnected()) {
			String urlString = buildUrl();
			
			String message = "预警%%%%%%%%url：" + urlString;
			
			NetRequest netRequest = new NetRequest();
			netRequest.setUrl(urlString);
			//设置回调
			netRequest.setSuccessCallback(this, "onStringRequestSuccess");
			netRequest.setErrorCallback(this, "onStringRequestError");
			RequestQueue.getInstance().add(netRequest);
		}
	}

	/**
	 * Builds serverUrl + resource path + userId + "&date=" + the URL-encoded last message time;
	 * with no saved time the URL ends in date=.
	 */
	private String buildUrl() {
		final String urlSeparator = "&";
		String urlString = StockUtils.serverUrl +
				this.getResources().getString(R.string.sywg_zxg_alert_getAlertUrl);
			
			urlString += userId;
			urlString += urlSeparator + "date=";
			
	        Context context = this.getApplicationContext();  
			String strTime = "";
	        if(context!=null)
	        {
			    // Same file as the preferences field, because the class's simple name is
			    // SWAlertMessageGetor; parseAlerts stores messageTime there.
			    SharedPreferences prefs = context.getSharedPreferences("SWAlertMessageGetor", Context.MODE_PRIVATE);  
			    strTime = prefs.getString("messageTime", "");
				String encodeTime = URLEncoder.encode(strTime);
				urlString += encodeTime;
	        }
			
		return urlString;
	}

	private synchronized void registerNetworkReceiver() {
		if (!this.started) {
			this.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	void scheduleAlarm(Context ctx, int delayTime) {
		Intent intent = new Intent(ctx, SWAlertMessageGetor.class);
		intent.setAction("com.galvizo.service.SWAlertMessageGetor");
		PendingIntent sender = PendingIntent.getService(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// A trigger time of 0 is already past, so the first firing is immediate; the interval
		// converts seconds to milliseconds, e.g. 60 gives 60000.
		am.setRepeating(AlarmManager.RTC,
			        0L, delayTime * 1000, sender);
		// Saved so the reconnect branch can compare it with a newer nDelayTime.
		preferences.edit().putInt("nLastDelayTime", delayTime).commit();
		lastDelayTime = delayTime;
	}
	
	private void cancelAlarm(Context ctx) {
		// The same explicit intent as scheduleAlarm, so the PendingIntent matches and is cancelled.
		Intent intent = new Intent(ctx, SWAlertMessageGetor.class);
		intent.setAction("com.galvizo.service.SWAlertMessageGetor");
		PendingIntent sender = PendingIntent.getService(ctx, 0, intent, 0);
		AlarmManager am =(AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Every cancel is followed by a delayed reschedule, which DelayedScheduler skips once the
		// alerts are stopped.
		am.cancel(sender);
		//按拉取间隔延时后重新设置定时
		this.scheduleDelayed(ctx);
	}
	
	boolean loadStarted() {
		return this.preferences.getBoolean("isStartedSWAlertMessageGetor", false);
	}
	
	private void setStarted(boolean started) {
		// Committed so that onCreate in a recreated service sees the same value through
		// loadStarted.
		this.preferences.edit().putBoolean("isStartedSWAlertMessageGetor", started).commit();
		this.started = started;
	}
	
	int getDelayTime() {
		// Seconds; stays 60 until parseAlerts stores the server's nt value.
		return this.preferences.getInt("nDelayTime", 60);
	}
	
	private void scheduleDelayed(Context ctx) {
		// getDelayTime is in seconds, hence the conversion to milliseconds for postDelayed.
		this.handler.postDelayed(new DelayedScheduler(this, ctx), 
				this.getDelayTime() * 1000);
	}
	
	private BroadcastReceiver networkReceiver = new AlertNetworkReceiver(this);
	
	private synchronized void stopAlerts() {
		// Only a started service is stopped; the catch below covers a receiver that is not
		// registered.
		if (this.started) {
			this.stopSelf();
			setStarted(false);
			
			try {
				unregisterReceiver(this.networkReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean isNetworkConnected() {
		  // A missing connectivity manager or no active network both count as disconnected.
		  NetworkInfo info = this.connectivityManager == null ? null : this.connectivityManager.getActiveNetworkInfo();
		  if (info == null) {
			  return false;
		  } else {
			  return info.isConnected();
		  }
	}
	
	public synchronized void onStringRequestError(NetRequest netRequest){
		//若还可重试，则延时500毫秒重新发送请求，否则重置重试次数
		if (netRequest != null && netRequest.canRetry()) {
			try {
				// The sleep holds this object's lock, so refreshIfStarted and the other
				// synchronized methods wait up to 500 ms.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
			netRequest.setRetryCount(netRequest.getRetryCount() + 1);
			RequestQueue.getInstance().add(netRequest);
		} else {
			netRequest.setRetryCount(0);
		}
	}
	
	/**
	 * 请求成功后解析预警列表，有新预警时发出通知。
	 * @param netRequest
	 */
	public synchronized void onStringRequestSuccess(NetRequest netRequest){
		String response = (String)netRequest.getResult();
		// parseAlerts never returns null, so the size check works even when response is null or
		// unparsable.
		Vector alerts = this.parseAlerts(response);
		String format = "预警：%s";
		String message = String.format(format, response);
		
		if (response != null && alerts.size() > 0) {
			// After merging, this.alerts.get(0) is the last entry of this batch, because addAlerts
			// inserts each one at the front.
			this.addAlerts(alerts);
			
			
			if (this.alerts != null && this.alerts.size() > 0) {
			
			AlertInfo info = (AlertInfo)this.alerts.get(0);
			
			//提醒用户
			if(info != null){
				notifier = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				Intent i = new Intent(this, YMNotifyInfoList.class);
				// A unique action keeps this intent distinct from earlier ones when PendingIntents
				// are matched.
				i.setAction(String.valueOf(System.currentTimeMillis()));
				Bundle bundle = new Bundle();
				//传递当前条目列表到Activity中，直接通过这个参数取出来就Ok了
				bundle.putSerializable("params", this.alerts);
				i.putExtras(bundle);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 
						
				PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				//设置提示文字
				Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
						.setTicker("预警信息" + "  " + info.text).setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
						.setContentTitle("预警信息").setContentText(info.text).setContentIntent(pi).build();
				// The fixed id 1 makes each new alert replace the previous notification.
				notifier.notify(1, notification);
			}
		}}
		
		//重新设置url，供下次请求使用
		netRequest.setUrl(buildUrl());
	}
	
	/**
	 * 解析预警列表，同时保存下次拉取间隔和最新的消息时间。
	 * @param jsonString
	 * @return json parse alerts, empty if none
	 */
	private Vector parseAlerts(String jsonString) {
		Vector v = new Vector();
		if (jsonString != null && jsonString.length() > 0) {
			try {
				JSONObject json = new JSONObject(jsonString);
				final String nextTimeName = "nt";
				
				// Missing nt falls back to 60. The value is stored before o is read, so it is kept
				// even if a later JSONException aborts parsing.
				this.delayTime = json.has(nextTimeName) ?  json.getInt(nextTimeName) : 60;
				preferences.edit().putInt("nDelayTime", this.delayTime).commit();
				final String infoList = "o";
				final String sourceName = "s";
				final String nameName = "n";
				final String valueName = "v";
				final String messageName = "m";
				final String messageTimeName = "b";
				// getJSONArray throws JSONException when o is absent, which leaves the result
				// empty.
				JSONArray alertInfoArray = json.getJSONArray(infoList);
				if (alertInfoArray != null && alertInfoArray.length() > 0) {
					for (int i = 0; i < alertInfoArray.length(); i++) {
						JSONObject alertInfoJSON = (JSONObject)alertInfoArray.get(i);
						if (alertInfoJSON != null) {
							String s = alertInfoJSON.has(sourceName) ? alertInfoJSON.getString(sourceName) : "";
							String n = alertInfoJSON.has(nameName) ? alertInfoJSON.getString(nameName) : "";
							String value = alertInfoJSON.has(valueName) ? alertInfoJSON.getString(valueName) : "";
							String m = alertInfoJSON.has(messageName) ? alertInfoJSON.getString(messageName) : "";
							String messageTime = alertInfoJSON.has(messageTimeName) ? 
									alertInfoJSON.getString(messageTimeName) : "";
							// Each entry with a non-empty b overwrites messageTime, so buildUrl
							// next sends the last such entry in array order.
							if(!messageTime.equals("")){
								SharedPreferences preferences = getApplicationContext().getSharedPreferences(SWAlertMessageGetor.class.getSimpleName(),
										MODE_PRIVATE);
								SharedPreferences.Editor editor=preferences.edit();
								editor.putString("messageTime", messageTime);
								editor.commit();
							}
							// Entries lacking s or n are dropped, though their b time was already
							// saved above.
							if (!s.equals("") && !n.equals("")) {
								v.add(new AlertInfo(s, n, value, m));
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	/**
	 * Newest-first list kept across polls and passed whole to the notification's activity.
	 */
	private Vector alerts = new Vector();
	/**
	 * Before each insert at index 0, a list holding more than maxAlerts (19) entries loses index
	 * 19, so it never exceeds 20. Example: at 20 entries, index 19 is removed (19 left), then the
	 * new alert goes to the front (20).
	 */
	private void addAlerts(Vector v) {
		Iterator it = v.iterator();
		while (it.hasNext()) {
			AlertInfo alertInfo = (AlertInfo)it.next();
			if (this.alerts.size() > maxAlerts) {
				this.alerts.remove(maxAlerts);
			}
			this.alerts.add(0, alertInfo);
		}
	}
}
