// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/** Moves and zooms its MapView. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public int setZoom(int zoom) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}
}
