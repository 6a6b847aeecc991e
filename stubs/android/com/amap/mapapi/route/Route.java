// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls. It has no road data: a route is the straight way from
// start to target.
package com.amap.mapapi.route;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

public class Route {
	/** Start and target of a route request. */
	public static class FromAndTo {
		public final GeoPoint mFrom;
		public final GeoPoint mTo;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			mFrom = from;
			mTo = to;
		}
	}

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	private Route(GeoPoint from, GeoPoint to) {
		points.add(from);
		points.add(to);
	}

	/** The routes between the two points of fromAndTo; empty when a point is missing. */
	public static List<Route> calculateRoute(MapActivity activity, FromAndTo fromAndTo, int mode) {
		List<Route> routes = new ArrayList<Route>();
		if (fromAndTo != null && fromAndTo.mFrom != null && fromAndTo.mTo != null) {
			routes.add(new Route(fromAndTo.mFrom, fromAndTo.mTo));
		}
		return routes;
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
