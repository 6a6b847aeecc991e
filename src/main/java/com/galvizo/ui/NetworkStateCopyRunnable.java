/*
 * Copies the branch list, load flag, request URL and selected city from another
 * SwCBlockSalesNetwork into this one, then rebuilds the popup from that state.
 */
package com.galvizo.ui;

import cn.galvizo.ui.CBlock;

final class NetworkStateCopyRunnable
	implements Runnable
{
	final SwCBlockSalesNetwork network;
	private final CBlock source;

	NetworkStateCopyRunnable(SwCBlockSalesNetwork swcblocksalesnetwork, CBlock cblock)
	{
		network = swcblocksalesnetwork;
		source = cblock;
	}

	@Override
	public final void run()
	{
		// source must be a SwCBlockSalesNetwork, or these casts throw ClassCastException.
		network.branches = ((SwCBlockSalesNetwork)source).branches;
		network.loadBranches = ((SwCBlockSalesNetwork)source).loadBranches;
		network.branchUrl = ((SwCBlockSalesNetwork)source).branchUrl;
		// cityCache and cityNames are static, so these two assignments affect every instance.
		SwCBlockSalesNetwork.cityCache = ((SwCBlockSalesNetwork)source).cityCache;
		SwCBlockSalesNetwork.cityNames = ((SwCBlockSalesNetwork)source).cityNames;
		network.selectedCity = ((SwCBlockSalesNetwork)source).selectedCity;
		network.initPopup();
	}
}
