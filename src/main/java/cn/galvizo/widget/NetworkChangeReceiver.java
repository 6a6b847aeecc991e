/*
 * Reacts to connectivity broadcasts for the owning UpdateService by checking Wi-Fi first and
 * mobile data second, and records the result in shared StockUtils fields. When either network is
 * connected, socket I/O is enabled and the service is asked for fresh data. When neither is
 * connected, socket I/O is disabled and a long toast is shown.
 */
package cn.galvizo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final UpdateService service;
    final String tag;

    NetworkChangeReceiver(UpdateService svc) {
        super();
        service = svc;
        tag = "ConnectionChangeReceiver";
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean flag;
        ConnectivityManager connectivitymanager = (ConnectivityManager) service.getSystemService("connectivity");
        android.net.NetworkInfo wifiInfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
        // A connected Wi-Fi network sets proxyMode to 1 and skips the mobile check entirely.
        if (android.net.NetworkInfo.State.CONNECTED == state) {
            StockUtils.isWifiConnected = true;
            StockUtils.proxyMode = 1;
            flag = true;
        } else {
            StockUtils.isWifiConnected = false;
            // If there is no mobile info, state keeps the Wi-Fi value, which is not CONNECTED
            // here, so the network counts as down.
            state = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : state;
            if (android.net.NetworkInfo.State.CONNECTED == state) {
                StockUtils.isWifiConnected = false;

                try {
                    // Any failure in proxy detection is swallowed, and the mobile link still
                    // counts as connected.
                    StockUtils.detectProxy(service);
                } catch (Exception exception) { }
                flag = true;
            } else {
                flag = false;
            }
        }
        if (!flag) {
            SocketIOThread.enabled = false;
            Toast.makeText(service.getApplicationContext(), "\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5\u5DF2\u4E2D\u65AD", 1).show();
        } else {
            SocketIOThread.enabled = true;
            service.requestData();
        }
        // After every broadcast, any proxyMode other than 0 or 1 is reset to 1.
        if (StockUtils.proxyMode != 0 && StockUtils.proxyMode != 1) {
            StockUtils.proxyMode = 1;
        }
    }
}
