package cn.galvizo.ui;

import android.view.View;

final class InfoGroupClickListener implements View.OnClickListener {
	final CBlockInfoGroup group;
	private final int index;

	InfoGroupClickListener(CBlockInfoGroup groupParam, int indexParam) {
		group = groupParam;
		index = indexParam;
	}

	@Override
	public final void onClick(View view) {
		group.selectTab(index);
		// newsTab is marked selected only when a tabSelector exists.
		if (group.tabSelector != null) {
			group.tabSelector.onSelected(view);
			if (group.newsTab != null) {
				group.newsTab.setSelected(true);
			}
		}
	}
}
