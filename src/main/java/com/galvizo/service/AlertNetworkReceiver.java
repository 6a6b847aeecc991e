/*
 * Listens for connectivity broadcasts on behalf of SWAlertMessageGetor. It checks Wi-Fi first and
 * then mobile, and records in StockUtils.isWifiConnected whether Wi-Fi is up. When either network
 * type reports CONNECTED, it asks the service to refresh, and that refresh polls only while the
 * service's started flag is set.
 */
package com.galvizo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.StockUtils;

final class AlertNetworkReceiver extends BroadcastReceiver {
	  final SWAlertMessageGetor service;

	  AlertNetworkReceiver(SWAlertMessageGetor service) {
	    this.service = service;
	  }

	@Override
	public final void onReceive(Context context, Intent intent) {
		 ConnectivityManager cm = (ConnectivityManager)service.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
		    boolean isConnectChanged = false;
		    if (NetworkInfo.State.CONNECTED == state) {
		    	StockUtils.isWifiConnected = true;
		    	isConnectChanged = true;
		    } else {
		    	StockUtils.isWifiConnected = false;
		        // If mobile info is null, state keeps the non-CONNECTED Wi-Fi value, so no refresh
		        // happens.
		        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
		          state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		        if (NetworkInfo.State.CONNECTED == state) {
		        	StockUtils.isWifiConnected = false;
		        	isConnectChanged = true;
		        }
		    } 
		    if (isConnectChanged) {
		    	service.refreshIfStarted();
		    }
	}
}
