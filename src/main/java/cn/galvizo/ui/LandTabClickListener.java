/*
 * Tab handler for the landscape pager that switches to its tab and carries the indicator and
 * period of the previously shown history layout over to the new one.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class LandTabClickListener implements View.OnClickListener {

	final CBlockPagerLand land;
	private final int index;

	LandTabClickListener(
	final CBlockPagerLand land, final int index) {
		this.land = land;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		// The old index must be read before showTab changes it.
		int oldIdx = this.land.getCurrentIndex();
		this.land.showTab(this.index);
		// Tab 0 has no layout; tab i maps to landLayouts[i - 1], so tab 3 uses landLayouts[2].
		if (this.index > 0 && this.land.landLayouts != null) {
			if (oldIdx > 0) {
				this.land.currentHis = this.land.landLayouts[oldIdx - 1];
			}
			if (this.land.currentHis != null) {
				this.land.indCode = this.land.currentHis.getIndCode();
				this.land.periodType = this.land.currentHis.getPeriodType();
			}
			// A value of -1 is skipped, so the new layout keeps its own indicator or period.
			if (this.land.indCode != -1) {
				this.land.landLayouts[this.index - 1].setIndicator(this.land.indCode);
			}
			if (this.land.periodType != -1) {
				this.land.landLayouts[this.index - 1].setPeriodType(this.land.periodType);
			}
			// The new layout becomes currentHis, which the next tab switch reads from.
			this.land.currentHis = this.land.landLayouts[this.index - 1];
		}

		if (this.land.subTitleBar != null) {
			this.land.subTitleBar.selectItem(view);
		}

		this.land.refreshLayout();
	}
}
