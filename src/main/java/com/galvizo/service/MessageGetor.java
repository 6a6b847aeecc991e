/*
 * Fetches a user's message count and broadcasts it. onCreate builds a MessageHandler and an
 * unstarted MessagePollTask thread and registers a NetworkChangeReceiver. onStart records the
 * refresh time and user id and starts the thread on the first command only. loadMessageCount
 * queues an HTTP request whose success callback broadcasts the count with state 0. onDestroy
 * unregisters the receiver and sets stopRequested.
 */
package com.galvizo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.StockUtils;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;

import com.zygj.stock.R;

public class MessageGetor extends Service{
	//Extra的Key
	public static String freshTimeKey = "freshTime";
	public static String userIdKey = "userID";
	public static String msgStateKey = "msgState";
	public static String msgCountKey = "msgCount";
	
	/**
	 * 初始状态
	 */
	private final int initialState = 0;
	/**
	 * 服务销毁时置为true，通知轮询线程停止
	 */
	protected boolean stopRequested = false;
	
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	
	/**
	 * 刷新间隔
	 */
	long freshTime;
	
	//添加一个Handler和Thread处理类
	Handler handler;
	private Thread thread;
	private String userId;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化handler和thread
		handler = new MessageHandler(this);
		// Created here but started in onStart, so a thread exists even before any start command
		// arrives.
		thread = new Thread(new MessagePollTask(this));
		
		//注册广播接受者，用于网络IO连接变化时的监听
		registerReceiver(connectivityReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销网络监听，并通知轮询线程停止
		if(connectivityReceiver != null)
			unregisterReceiver(connectivityReceiver);
		// thread is assigned in onCreate, so after creation this always raises stopRequested.
		if(thread != null) 
			stopRequested = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent != null){
			// Defaults to 10*1000 = 10000 when the extra is absent; a null intent keeps the
			// previous values.
			freshTime = intent.getLongExtra(freshTimeKey, 10*1000);
			userId = intent.getStringExtra(userIdKey);
		}
		//启动轮询线程 (only once; later start commands just update the extras)
		if(thread != null && thread.getState() == Thread.State.NEW)
			thread.start();
	}
	
	/**
	 * 请求当前用户的消息数量
	 */
	protected final void loadMessageCount(){
		// replaceAll reads the fixed host prefix as a regular expression and swaps it for
		// StockUtils.serverUrl before the user id is appended.
		String urlString = getResources().getString(R.string.sywg_msg_getCount).replaceAll("http://203.0.113.10:8040", StockUtils.serverUrl);
		urlString += userId;
		NetRequest netRequest = new NetRequest();
		netRequest.setUrl(urlString);
		//此处的设置回调接口
		netRequest.setSuccessCallback(this, "onStringRequestSuccess");
		netRequest.setErrorCallback(this,"onStringRequestError");
		RequestQueue.getInstance().add(netRequest);
	}
	
	//请求失败时不做处理
	public void onStringRequestError(NetRequest netRequest){
		
	}
	
	/**
	 * 请求成功后广播消息状态和消息数量。
	 * @param netRequest
	 */
	public void onStringRequestSuccess(NetRequest netRequest){
		// The reply body is the unread message count.
		String count = (String) netRequest.getResult();
		Intent intent = new Intent("com.sywg.receive.MessageReceive");
		//表示正常消息广播
		intent.putExtra(msgStateKey, 0);
		// A null or blank reply broadcasts "0"; otherwise the trimmed text is sent, e.g. " 3 "
		// becomes "3".
		intent.putExtra(msgCountKey, count == null || count.trim().length() == 0 ? "0" : count.trim());
		sendBroadcast(intent);
	}

}
