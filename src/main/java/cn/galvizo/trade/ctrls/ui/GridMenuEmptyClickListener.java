/*
 * Click listener for an EmClassGridMenu whose onClick is empty, so a click changes no state.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class GridMenuEmptyClickListener implements android.view.View.OnClickListener {
	GridMenuEmptyClickListener(EmClassGridMenu emclassgridmenu) {
		Owner = emclassgridmenu;
	}

	public final void onClick(View view) {
	}

	final EmClassGridMenu Owner;
}
