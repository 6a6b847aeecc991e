/*
 * Opens a memo page on click. It inflates a CBlockMemo, sets it up with the current block as
 * parent and the arguments 202, 0 and "", then attaches it.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.MainController;
import cn.galvizo.ui.CBlockMemo;

final class RechargeMemoListener implements View.OnClickListener {
	final CBlockSystemRecharge owner;
	RechargeMemoListener (CBlockSystemRecharge block) {
		owner = block;
	}

	@Override
	public final void onClick(View v) {
		CBlockMemo cb = (CBlockMemo) CBlockSystemRecharge.inflateMemo();
		cb.setup(MainController.instance.currentBlock, 202, 0, "");
		CBlockSystemRecharge.attachPage( cb );
	}
}
