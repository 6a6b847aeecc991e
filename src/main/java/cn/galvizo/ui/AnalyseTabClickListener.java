/*
 * Handles a tap on one analysis tab by storing the requested index on the shared group, showing a
 * tab, and marking the tapped item in the sub-title bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

final class AnalyseTabClickListener implements View.OnClickListener {
	final CBlockAnalyseGroup group;
	private final int tabIndex;

	AnalyseTabClickListener(CBlockAnalyseGroup grp, int idx) {
		group = grp;
		tabIndex = idx;
	}

	@Override
	public final void onClick(View v) {
		int idx = tabIndex;
		group.selectedTab = tabIndex;
		// The requested index stays in selectedTab. The shown tab changes to 3 only when the data
		// isn't ready, the tab isn't the first, and StockUtils.fullAccess is false.
		if (!group.checkDataReadyAlt()) {
			if (tabIndex > 0 && !StockUtils.fullAccess) {
				idx = 3;
			}
		}
		group.showTab(idx);
		if (group.subTitleBar != null) {
			group.subTitleBar.selectItem(v);
			if (group.newsTab != null) {
				group.newsTab.setSelected(true);
			}
		}
	}
}
