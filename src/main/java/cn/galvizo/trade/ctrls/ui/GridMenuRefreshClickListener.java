/*
 * On click it calls isEditable on the owning grid menu and uses no result, so any effect comes
 * from that call alone.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class GridMenuRefreshClickListener implements android.view.View.OnClickListener {
	GridMenuRefreshClickListener(EmClassGridMenu emclassgridmenu) {
		Owner = emclassgridmenu;
	}

	public final void onClick(View view) {
		Owner.isEditable();
	}

	final EmClassGridMenu Owner;
}
