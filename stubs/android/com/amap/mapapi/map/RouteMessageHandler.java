// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/** Receives drag and click events of a RouteOverlay. */
public interface RouteMessageHandler {
	void onDragBegin(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDragEnd(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int eventId, int index);
}
