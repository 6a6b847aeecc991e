// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

/**
 * Maps points to view pixels around the view centre (Web Mercator, 256-pixel tiles at the view's
 * zoom level).
 */
public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = 256.0 * (1 << mapView.zoom);
		GeoPoint c = mapView.center;
		double cx = c == null ? 0 : x(c.getLongitudeE6()) * scale;
		double cy = c == null ? 0 : y(c.getLatitudeE6()) * scale;
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + x(point.getLongitudeE6()) * scale - cx);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 + y(point.getLatitudeE6()) * scale - cy);
		return out;
	}

	private static double x(int lonE6) {
		return (lonE6 / 1e6 + 180.0) / 360.0;
	}

	private static double y(int latE6) {
		double s = Math.sin(Math.toRadians(latE6 / 1e6));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
