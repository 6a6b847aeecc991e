/*
 * Carries work for SWmapView from background threads to the main looper. SHOW_POPUP makes the
 * branch bubble visible. ROUTE_READY replaces the drawn route with the Route in msg.obj.
 * ROUTE_FAILED shows a toast. Both route cases close the progress dialog first.
 */
package com.galvizo.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;

/** UI-thread side of the map: shows the bubble and draws or reports the fetched route. */
final class MapMessageHandler extends Handler {
	static final int SHOW_POPUP = 0;
	static final int ROUTE_READY = 1;
	static final int ROUTE_FAILED = 2;
	final SWmapView owner;

	MapMessageHandler(SWmapView owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_POPUP:
			if (owner.popupView != null) {
				owner.popupView.setVisibility(View.VISIBLE);
				owner.popupView.invalidate();
				owner.popupReady = false;
			}
			break;
		case ROUTE_READY:
			dismissProgress();
			if (owner.routeOverlay != null) {
				// The old overlay is removed first, so only one route is drawn at a time.
				owner.routeOverlay.removeFromMap(owner.mapView);
			}
			owner.routeOverlay = new RouteOverlay(owner, (Route) msg.obj);
			owner.routeOverlay.addToMap(owner.mapView);
			break;
		case ROUTE_FAILED:
			dismissProgress();
			owner.showToast("获取线路失败");
			break;
		}
	}

	private void dismissProgress() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
