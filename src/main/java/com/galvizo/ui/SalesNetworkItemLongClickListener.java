/*
 * Offers to call a branch's phone when its row gets a long press.
 */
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
		String s = branch.getZPhone();
		// The main phone falls back to the other one when it is the text "null". The press is
		// consumed only when a usable number remains and the call prompt has been shown.
		if ("null".equals(s)){
			s = branch.getWPhone();
		}
		if (!"null".equals(s) && s.length() > 0){
			network.showCallConfirm(s);
			return true;
		}
		return false;
	}
}
