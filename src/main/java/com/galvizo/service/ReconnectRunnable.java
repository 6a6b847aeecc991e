/*
 * Sends a start command with the reconnect action back to SWAlertMessageGetor, which then runs its
 * reconnect branch in onStart. The service posts it 60 seconds after a RESTART.
 */
package com.galvizo.service;

import android.content.Context;
import android.content.Intent;

final class ReconnectRunnable implements Runnable {
    final SWAlertMessageGetor service;
    
    private final Context context;

    ReconnectRunnable(SWAlertMessageGetor alertsService,
        Context context) {
      this.service = alertsService;
      this.context = context;
    }

    @Override
	public final void run() {
      Intent sendIntent = new Intent(this.context, SWAlertMessageGetor.class); 
      sendIntent.setAction("com.galvizo.service.SWAlertMessageGetor");
      context.startService(sendIntent);
    }
}
