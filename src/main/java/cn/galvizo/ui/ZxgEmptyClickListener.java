/*
 * Dialog click handler with an empty onClick, so a click on its button runs no block code.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ZxgEmptyClickListener implements DialogInterface.OnClickListener {
	final CBlockAddZXG owner;

	ZxgEmptyClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
