package cn.galvizo.ui;

import android.view.View;

/**
 * Only rebuilds the register URL. The group, sort and data stay unchanged.
 */
final class GridUpdateClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridUpdateClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.buildRegisterUrl();
	}
}
