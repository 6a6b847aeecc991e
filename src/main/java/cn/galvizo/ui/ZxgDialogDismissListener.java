/*
 * On dismiss, clears the shared search text and empties the addorder_inputedt field, then posts
 * any pending action to the owner's handler. The action is cleared afterwards so it isn't posted
 * twice.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zygj.stock.R;

final class ZxgDialogDismissListener implements DialogInterface.OnDismissListener {
	final CBlockAddZXG owner;

	ZxgDialogDismissListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		CBlock.searchText = "";
		EditText edt = (EditText) owner.findView(R.id.addorder_inputedt);
		if (edt != null) {
			edt.setText("");
		}
		if (owner.pendingAction != null) {
			owner.handler.post(owner.pendingAction);
		}
		owner.pendingAction = null;
	}
}
