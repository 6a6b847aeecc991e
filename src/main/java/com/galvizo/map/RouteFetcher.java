package com.galvizo.map;

import com.amap.mapapi.route.Route;

import java.util.List;

/** Computes the route off the UI thread and hands the first one (or a failure) to the handler. */
final class RouteFetcher implements Runnable {
	final SWmapView owner;
	private final Route.FromAndTo fromAndTo;

	RouteFetcher(SWmapView owner, Route.FromAndTo fromAndTo) {
		this.owner = owner;
		this.fromAndTo = fromAndTo;
	}

	public final void run() {
		List<Route> routes = null;
		try {
			routes = Route.calculateRoute(owner, fromAndTo, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (routes != null && routes.size() > 0) {
			owner.messageHandler.obtainMessage(MapMessageHandler.ROUTE_READY, routes.get(0)).sendToTarget();
		} else {
			owner.messageHandler.sendEmptyMessage(MapMessageHandler.ROUTE_FAILED);
		}
	}
}
