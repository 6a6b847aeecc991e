package com.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.StockQuote;

import com.zygj.stock.R;

final class SiteItemClickListener implements AdapterView.OnItemClickListener {
	final SwSiteSelection site;
	private final SiteListAdapter adapter;
	SiteItemClickListener(SwSiteSelection site, SiteListAdapter adapter) {
		this.site = site;
		this.adapter = adapter;
	}

	/**
	 * Selecting a row sets the global server index and addresses. The trade and quote addresses
	 * come from getCode, and the server URL comes from getPrice.
	 */
	public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
		StockQuote quote = (StockQuote) this.site.sites.get(position);
		StockUtils.serverIndex = position;
		TextView radio = (TextView) itemView.findViewById(R.id.radio1);
		if (this.site.statusText != null) {
			this.site.statusText.setSelected(false);
		}

		radio.setSelected(true);
		this.site.selectedSite = quote.getCode();
		String url = quote.getCode();
		if (this.site.selectedSite != null && this.site.selectedSite.length() > 0) {
			if (this.site.selectedSite.contains("http://")) {
				StockUtils.tradeServerAddr = this.site.selectedSite;
			} else {
				StockUtils.tradeServerAddr = "http://" + this.site.selectedSite;
			}
		}

		if (url != null && url.length() > 0) {
			String info = quote.getPrice();
			StockUtils.serverUrl = info.contains("http://") ? info : "http://" + info;
			StockUtils.quoteServerAddr = url.contains("http://") ? url : "http://" + url;
			// The page URLs are built from serverUrl, so they follow the chosen site.
			UrlConfig.resetUrls();
		}

		// Remember the selected radio so the next click can clear it.
		this.site.statusText = radio;
		// Redraw so getView marks the row that matches serverIndex.
		this.adapter.notifyDataSetChanged();
	}
}
