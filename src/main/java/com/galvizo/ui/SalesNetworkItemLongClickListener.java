package com.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.BranchInfo;

final class SalesNetworkItemLongClickListener
	implements android.widget.AdapterView.OnItemLongClickListener
{

	final SwCBlockSalesNetwork network;

	SalesNetworkItemLongClickListener(SwCBlockSalesNetwork swcblocksalesnetwork)
	{
		network = swcblocksalesnetwork;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
	{
		BranchInfo branch = (BranchInfo)network.branches.get(i);
		String s = branch.getPhone();
		if ("null" == s){
			s = branch.getAltPhone();
		}
		if (s != "null" && s != "" && s.length() > 0){
			network.dialNumber(s);
		}
		return false;
	}
}
