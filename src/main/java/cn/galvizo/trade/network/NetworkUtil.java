package cn.galvizo.trade.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state, for the trade downloads and the crash report. */
public final class NetworkUtil {
	/** The type of the active network ("WIFI", "MOBILE" ... or "NONE"). */
	public final String networkType;

	public NetworkUtil(Context context) {
		NetworkInfo info = activeNetwork(context);
		networkType = info == null || info.getTypeName() == null ? "NONE" : info.getTypeName();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
