/*
 * Clicking a pattern entry builds a CBlockChooseStockFeature screen from its layout, gives it the
 * entry's title and the stored query at the entry's index, shows it and starts its request.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

import com.zygj.stock.R;

/** A 形态选股 entry: opens the stock list of that pattern (xgjson, type 4..8). */
final class XtItemClickListener implements View.OnClickListener {
	final CBlockChooseStock owner;
	private final int index;
	private final String title;

	XtItemClickListener(CBlockChooseStock o, int i, String t) {
		owner = o;
		index = i;
		title = t;
	}

	@Override
	public final void onClick(View v) {
		CBlockChooseStockFeature feature = (CBlockChooseStockFeature) CBlock.inflateLayout(R.layout.cstock_choose_feature);
		feature.parentBlock = owner;
		feature.title = title;
		// index must lie within xgQueries, or the array lookup throws.
		feature.setQuery(CBlockChooseStock.xgQueries[index]);
		MainController.instance.showContent(feature);
		feature.startNetwork();
	}
}
