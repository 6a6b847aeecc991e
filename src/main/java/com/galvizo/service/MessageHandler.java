package com.galvizo.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the message-count request on the main thread whenever the poll task or the network asks. */
final class MessageHandler extends Handler {
	static final int LOAD = 0;
	final MessageGetor service;

	MessageHandler(MessageGetor service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == LOAD && !service.stopRequested) {
			service.loadMessageCount();
		}
	}
}
