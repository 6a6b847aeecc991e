package com.galvizo.service;

import android.content.Context;

/**
 * Posted by cancelAlarm (and onCreate) one delay interval later: sets the repeating alarm again
 * with the current interval, unless the alerts were stopped in the meantime.
 */
final class DelayedScheduler implements Runnable {
	final SWAlertMessageGetor service;
	private final Context context;

	DelayedScheduler(SWAlertMessageGetor service, Context context) {
		this.service = service;
		this.context = context;
	}

	public final void run() {
		if (service.loadStarted()) {
			service.scheduleAlarm(context, service.getDelayTime());
		}
	}
}
