/*
 * Switches the info group to the tab at the stored index, then marks the tapped view in the
 * subtitle bar.
 */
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
		group.showTab(index);
		// newsTab is marked selected only when a subtitle bar exists.
		if (group.subTitleBar != null) {
			group.subTitleBar.selectItem(view);
			if (group.newsTab != null) {
				group.newsTab.setSelected(true);
			}
		}
	}
}
