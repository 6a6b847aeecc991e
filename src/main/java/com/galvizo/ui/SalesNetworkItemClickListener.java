/*
 * Opens the map screen for a tapped branch. The intent extras carry the branch's address, name,
 * contact and seat number, plus the currently selected city. The row position indexes
 * network.branches directly, so that list must match the one the adapter shows.
 */
package com.galvizo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.BranchInfo;

import com.galvizo.map.SWmapView;

final class SalesNetworkItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final SwCBlockSalesNetwork network;

	SalesNetworkItemClickListener(SwCBlockSalesNetwork swcblocksalesnetwork)
	{
		network = swcblocksalesnetwork;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		Intent intent = new Intent();
		BranchInfo branch = (BranchInfo)network.branches.get(i);
		intent.setClass(network.getStock(), SWmapView.class);
		intent.putExtra("address", branch.getAddress());
		intent.putExtra("city", network.selectedCity);
		intent.putExtra("road", branch.getBranchName());
		intent.putExtra("contactor", branch.getContactor());
		intent.putExtra("seat_num", branch.getSeatNum());
		network.getContext().startActivity(intent);
	}
}
