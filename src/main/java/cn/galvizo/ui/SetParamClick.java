/*
 * Menu click that opens the parameter settings block. It builds the block from two layouts, links
 * it back to this pager, loads the pager's data state into it and makes it the controller's
 * current block.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

import com.zygj.stock.R;

@SuppressWarnings("all")
final class SetParamClick implements View.OnClickListener {

	final CBlockPager pager;

	SetParamClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		final CBlockSetParamHome home = (CBlockSetParamHome) CBlockPager.createView(
				R.layout.cstock_frame_nomenuscroll,
				R.layout.cstock_setparamhome);
		// If the view cannot be built, nothing further happens.
		if (home != null) {
			home.parentBlock = this.pager;
			// The pager's title takes the stock name from its data state before the settings views
			// are set up.
			this.pager.title = this.pager.dataState.name;
			home.initViews();
			home.onDataLoaded(this.pager.dataState);
			MainController.instance.currentBlock = home;
		}
	}
}
