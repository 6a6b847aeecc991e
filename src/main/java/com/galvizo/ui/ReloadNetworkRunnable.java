/*
 * Closes any open progress dialog, then rebuilds the sales network page's popup, all as one posted
 * step.
 */
package com.galvizo.ui;

final class ReloadNetworkRunnable
	implements Runnable
{
	final SwCBlockSalesNetwork network;

	ReloadNetworkRunnable(SwCBlockSalesNetwork swcblocksalesnetwork)
	{
		network = swcblocksalesnetwork;
	}

	@Override
	public final void run()
	{
		if (network.progressDialog != null)
			network.progressDialog.cancel();
		network.initPopup();
	}
}
