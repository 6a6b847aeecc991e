/*
 * Any click on the attached view reruns the block's onStart.
 */
package cn.galvizo.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final CBlock block;
	
	RefreshClickListener(CBlock cBlock) {
		this.block = cBlock;
	}

	@Override
	public final void onClick(View v) {
		block.onStart();
	}	
}
