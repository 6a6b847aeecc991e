/*
 * Reloads the branch list when a city is picked in the spinner. The position selects the city
 * name, a URL for the branch service is built, and the page's network request is started.
 */
package com.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.CityEntry;

import java.net.URLEncoder;

final class SalesNetworkSelectListener
	implements android.widget.AdapterView.OnItemSelectedListener
{
	final SwCBlockSalesNetwork network;

	SalesNetworkSelectListener(SwCBlockSalesNetwork swcblocksalesnetwork)
	{
		network = swcblocksalesnetwork;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		network.selectedCity = SwCBlockSalesNetwork.cityNames[i];
		// Picking the city equal to StockUtils.title requests a list with id and id2 taken from
		// two StockUtils values divided by 1,000,000; for example, 121473700 becomes 121.4737.
		if (network.selectedCity.equals(cn.galvizo.StockUtils.title)) {
			network.listRequest = true;
			network.branchUrl = (new StringBuilder(String.valueOf(cn.galvizo.StockUtils.serverUrl))).append("/info/branch.ashx?flag=4&id=").append((double)cn.galvizo.StockUtils.fontSize / 1000000D).append("&id2=").append((double)cn.galvizo.StockUtils.lineSpacing / 1000000D).toString();
			network.startNetwork();
		} else {
			// Other cities need a cached entry at the same position, whose key is URL-encoded as
			// id. Without such an entry nothing is requested.
			if (network.cityCache != null && i < network.cityCache.size()) {
				String str = URLEncoder.encode(((CityEntry)network.cityCache.get(i)).getKey());
				network.branchUrl = (new StringBuilder(String.valueOf(cn.galvizo.StockUtils.serverUrl))).append("/info/branch.ashx?flag=2&id=").append(str).toString();
				network.loadBranches = true;
				network.listRequest = false;
				network.startNetwork();
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview)
	{
	}
}
