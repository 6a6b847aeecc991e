/*
 * On each broadcast it checks the active network and, when it is connected, sends LOAD to the
 * service's handler, so the message count is fetched without waiting for the next poll.
 */
package com.galvizo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Asks for the message count as soon as a connection comes back. */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final MessageGetor service;

	NetworkChangeReceiver(MessageGetor service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Nothing is sent while offline or while the service has no handler.
		if (info != null && info.isConnected() && service.handler != null) {
			service.handler.sendEmptyMessage(MessageHandler.LOAD);
		}
	}
}
