package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.widget.goods.WidgetCell;

import java.util.List;

/**
 * A row of the stock-picking list: opens the stock page of the row's stock (the cells' view id
 * is the stock's code). The footer and header rows are not in the data and are skipped.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockChooseStockFeature owner;
	private final List rows;

	ListItemClickListener(CBlockChooseStockFeature o, List data) {
		owner = o;
		rows = data;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int row = position - ((android.widget.ListView) parent).getHeaderViewsCount();
		if (rows == null || row < 0 || row >= rows.size()) {
			return;
		}
		List line = (List) rows.get(row);
		if (line != null && line.size() > 0) {
			owner.openPagerAt(((WidgetCell) line.get(0)).getViewId());
		}
	}
}
