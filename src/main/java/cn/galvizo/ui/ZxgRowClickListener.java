/*
 * On a row tap, offers processUpdate a task that can replay the tap. If processUpdate returns
 * false, it opens a goods pager for the stored id and name and attaches that pager's view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galvizo.data.DataHeader;

final class ZxgRowClickListener implements View.OnClickListener {
	final ZxgAdapter adapter;
	private final Integer position;
	private final String name;
	private final LinearLayout row;

	ZxgRowClickListener(ZxgAdapter a, Integer p, String n, LinearLayout l) {
		adapter = a;
		position = p;
		name = n;
		row = l;
	}

	@Override
	public final void onClick(View view) {
		if (!adapter.owner.processUpdate(new ZxgRowClickTask(this, row))) {
			// The Integer field holds the stock id that ZxgAdapter passed in, not a list position.
			DataHeader dh = new DataHeader(position.intValue(), name);
			CBlockGoods block = adapter.owner.createGoodsPager(adapter.owner);
			block.onDataLoaded(dh);
			CBlockAddZXG.attachView((ViewGroup) block);
		}
	}
}
