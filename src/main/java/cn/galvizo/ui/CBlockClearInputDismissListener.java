/*
 * When a dialog closes, resets the search text shared by all blocks to empty and blanks the
 * order-entry input field, if the owner's layout contains one.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zygj.stock.R;

final class CBlockClearInputDismissListener implements DialogInterface.OnDismissListener {
    final CBlock owner;

    CBlockClearInputDismissListener(CBlock block) {
        owner = block;
    }

    public final void onDismiss(DialogInterface dialog) {
        CBlock.searchText = "";
	    EditText view = (EditText) owner.findView(R.id.addorder_inputedt);
	    if (view != null) {
	        view.setText("");
	    }
    }
}
