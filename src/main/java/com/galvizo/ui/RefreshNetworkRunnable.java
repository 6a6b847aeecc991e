/*
 * Closes any open progress dialog, then binds the sales network page's views again, all as one
 * posted step.
 */
package com.galvizo.ui;

final class RefreshNetworkRunnable
	implements Runnable
{
	final SwCBlockSalesNetwork network;

	RefreshNetworkRunnable(SwCBlockSalesNetwork swcblocksalesnetwork)
	{
		network = swcblocksalesnetwork;
	}

	@Override
	public final void run()
	{
		if (network.progressDialog != null)
			network.progressDialog.cancel();
		network.bindViews();
	}
}
