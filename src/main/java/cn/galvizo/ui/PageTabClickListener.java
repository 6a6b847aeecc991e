package cn.galvizo.ui;

import android.view.View;

/** A tab of the trend group's subtitle bar: shows its page of the flipper and marks the tab. */
final class PageTabClickListener implements View.OnClickListener {
	final CBlockPiccurGroup group;
	private final int index;

	PageTabClickListener(CBlockPiccurGroup groupParam, int indexParam) {
		group = groupParam;
		index = indexParam;
	}

	@Override
	public final void onClick(View view) {
		// With three tabs (no level-2 rights) the last tab, 分笔, is the fifth page of the flipper.
		int page = group.tabNames.length == 3 && index == 2 ? 4 : index;
		group.onTabSelected(page);
		if (group.subTitleBar != null) {
			group.subTitleBar.selectItem(view);
		}
	}
}
