// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls. Fixes come from the platform LocationManager; the SDK's
// "lbs" provider is the platform network provider.
package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	public static final String LBS_PROVIDER = "lbs";
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> providers = new ArrayList<String>(manager.getProviders(enabledOnly));
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			providers.add(LBS_PROVIDER);
		}
		return providers;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		manager.requestLocationUpdates(LBS_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, listener);
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}
}
