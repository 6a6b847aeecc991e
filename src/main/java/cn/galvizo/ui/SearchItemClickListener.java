package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped search result: inside the add-watch dialog it is ticked or unticked; otherwise the
 * stock page of the result opens.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockSearch owner;

	SearchItemClickListener(CBlockSearch search) {
		owner = search;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.results == null || position < 0 || position >= owner.results.length || owner.results[position] == null) {
			return;
		}
		owner.selectedRow = position;
		if (owner.addZxgBlock != null) {
			CBlockSearch.toggleSelection(owner, view, position);
		} else {
			owner.openPagerAt(owner.results[position].id);
		}
	}
}
