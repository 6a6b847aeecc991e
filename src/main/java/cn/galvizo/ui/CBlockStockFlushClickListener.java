/*
 * Dialog button handler that dismisses its dialog, if there is one, and then calls
 * CStock.exitApplication for any button.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.level2.CStock;

final class CBlockStockFlushClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockStockFlushClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CStock.exitApplication();
    }
}
