// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls. Addresses come from the platform geocoder.
package com.amap.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.util.List;

public class Geocoder {
	private final android.location.Geocoder geocoder;

	public Geocoder(Context context) {
		geocoder = new android.location.Geocoder(context);
	}

	public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		return geocoder.getFromLocation(latitude, longitude, maxResults);
	}
}
