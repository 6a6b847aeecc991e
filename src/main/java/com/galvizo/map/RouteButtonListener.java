package com.galvizo.map;

import android.view.View;

/** The "导 航" button: asks for the route from the user's position to the branch. */
final class RouteButtonListener implements View.OnClickListener {
	final SWmapView owner;

	RouteButtonListener(SWmapView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.requestRoute(owner.currentPoint, owner.targetPoint);
	}
}
