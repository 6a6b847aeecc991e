package cn.galvizo.ui;

import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.result.OrderCountResult;

/**
 * After an order-count reply: closes the progress and either shows the server's message (flag
 * 0x40, kept in lastCode) or redraws the pie and keeps the figures in the cache with the refresh
 * mark (100000 while trading, 190500 once the server said stop).
 */
final class ShowChartTask implements Runnable {
	final CBlockOrderCount owner;
	private final int mark;

	ShowChartTask(CBlockOrderCount o, int m) {
		owner = o;
		mark = m;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		if (owner.stopped && owner.lastCode != null && owner.lastCode.length() > 0) {
			owner.showMessageDialog(owner.lastCode, "确定");
			owner.lastCode = "";
			return;
		}
		owner.maxValue = mark;
		owner.onRefresh();
		owner.requestLayout();
		owner.invalidate();
		CacheManager cm = owner.getRequestHandler();
		if (cm != null) {
			OrderCountResult result = new OrderCountResult(owner.dataState, owner.buyOrderCount,
					owner.buyVolume, owner.buyAmounts, owner.sellOrderCount, owner.sellVolume,
					owner.sellAmounts, owner.pendingCount);
			result.maxValue = mark;
			cm.submit(owner.getBlockName(), result, ModelFactory.getInstance());
		}
	}
}
