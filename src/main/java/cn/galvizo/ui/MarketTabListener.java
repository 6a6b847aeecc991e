package cn.galvizo.ui;

import java.util.HashMap;

import cn.galvizo.data.DataHeader;

/**
 * A tap on an index tab of the market-tab home: the trend chart switches to that index and is
 * reloaded.
 */
final class MarketTabListener {
	final CBlockMenu3 owner;

	MarketTabListener(CBlockMenu3 menu) {
		owner = menu;
	}

	final void onTabClick(int index, HashMap item) {
		owner.pageIndex = index;
		Object id = item.get(Integer.valueOf(1));
		Object name = item.get(Integer.valueOf(com.zygj.stock.R.id.text_tab_goodsum));
		if (owner.curChart != null && id != null) {
			owner.curChart.onDataLoaded(new DataHeader(((Integer) id).intValue(), name == null ? "" : name.toString()));
			owner.curChart.onReload();
		}
	}
}
