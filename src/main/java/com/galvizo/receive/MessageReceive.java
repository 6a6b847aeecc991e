/*
 * Receives a broadcast and keeps its message type and text in instance fields, falling back to -1
 * and null when the Intent lacks those extras.
 */
package com.galvizo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvizo.service.MessageGetor;

/**
 * 广播接收
 * 
 * 
 */
public class MessageReceive extends BroadcastReceiver {

	private int messageType = -1; //消息类型
	private String messageText = null; //消息内容

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			messageType = intent
					.getIntExtra(MessageGetor.msgStateKey, -1);
			messageText = intent.getStringExtra(MessageGetor.msgCountKey);
		}
	}

}
