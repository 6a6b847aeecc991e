package cn.galvizo.ui;

import com.zygj.stock.R;

/**
 * Shows the market-tab home's index items on the UI thread; with rebuild set the tabs are laid
 * out again from the items.
 */
final class GoodsPostTask implements Runnable {
	final CBlockMenu3 owner;
	private final boolean rebuild;

	GoodsPostTask(CBlockMenu3 menu, boolean value) {
		owner = menu;
		rebuild = value;
	}

	@Override
	public final void run() {
		MarketTab tab = owner.marketTab2;
		if (tab == null) {
			return;
		}
		if (rebuild) {
			tab.build(new int[] { R.id.text_tab_goodname, R.id.text_tab_goodsum, R.id.text_tab_updown }, owner.items);
			tab.layoutTabs();
		}
		tab.refresh();
	}
}
