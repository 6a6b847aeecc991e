/*
 * Clicking a list entry takes the query at the entry's index from phQueries, sets the column keys
 * stored at the same index, then opens a CBlockChooseStockFeature with that query and starts its
 * request.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;
import cn.galvizo.data.ListQuery;

import com.zygj.stock.R;

import java.util.Vector;

/**
 * An 异动选股 entry: opens the named list (phjson) whose rows are read with the entry's column
 * keys.
 */
final class YdItemClickListener implements View.OnClickListener {
	final CBlockChooseStock owner;
	private final int index;
	private final Vector<String[]> columnKeys;
	private final String title;

	YdItemClickListener(CBlockChooseStock o, int i, Vector<String[]> keys, String t) {
		owner = o;
		index = i;
		columnKeys = keys;
		title = t;
	}

	@Override
	public final void onClick(View v) {
		ListQuery query = CBlockChooseStock.phQueries[index];
		// The query is the static array's own element, not a copy, so setting its columns changes
		// it for every later user; index must be valid in both phQueries and columnKeys.
		query.setColumns(columnKeys.get(index));
		CBlockChooseStockFeature feature = (CBlockChooseStockFeature) CBlock.inflateLayout(R.layout.cstock_choose_feature);
		feature.parentBlock = owner;
		feature.title = title;
		feature.setQuery(query);
		MainController.instance.showContent(feature);
		feature.startNetwork();
	}
}
