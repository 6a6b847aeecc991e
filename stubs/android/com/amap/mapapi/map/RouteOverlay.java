// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls.
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;

/** Draws a route as a line through its points. */
public class RouteOverlay extends Overlay {
	private final Route route;

	public RouteOverlay(MapActivity activity, Route route) {
		this.route = route;
	}

	public void addToMap(MapView mapView) {
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.invalidate();
	}

	public boolean removeFromMap(MapView mapView) {
		boolean removed = mapView.getOverlays().remove(this);
		mapView.invalidate();
		return removed;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		Point last = null;
		for (GeoPoint p : route.getPoints()) {
			Point pt = mapView.getProjection().toPixels(p, null);
			if (last != null) {
				canvas.drawLine(last.x, last.y, pt.x, pt.y, paint);
			}
			last = pt;
		}
	}
}
