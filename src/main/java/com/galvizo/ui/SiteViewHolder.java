/*
 * Caches one site row's name, speed and radio views, so recycled rows skip findViewById.
 */
package com.galvizo.ui;

import android.widget.TextView;

final class SiteViewHolder {
	TextView nameView;
	TextView speedView;
	TextView radioView;
	final SwSiteSelection site;

	SiteViewHolder(SwSiteSelection site) {
		this.site = site;
	}
}
