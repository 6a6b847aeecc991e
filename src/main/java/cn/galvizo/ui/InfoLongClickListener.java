/*
 * Long-press handler that returns true, consuming the press so no further long-click handling
 * runs.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoLongClickListener implements View.OnLongClickListener {
	final CBlockInfoNew infoNew;

	InfoLongClickListener(CBlockInfoNew infoNewParam) {
		infoNew = infoNewParam;
	}

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}
}
