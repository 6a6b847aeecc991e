/*
 * Dialog button handler that clears the shared session token and dismisses the dialog. It then
 * opens a registration page built from a no-menu scroll frame and the register layout, with the
 * owner as its parent block.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

import cn.galvizo.StockUtils;

import com.galvizo.ui.SWRegisterPage;
import com.zygj.stock.R;

final class CBlockRegisterClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockRegisterClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        StockUtils.sessionToken = "";
        if (dialog != null) {
            dialog.dismiss();
        }
        SWRegisterPage page = (SWRegisterPage) CBlock.createView(R.layout.cstock_frame_nomenuscroll, R.layout.sywg_register_page);
        page.parentBlock = owner;
        CBlock.attachView((ViewGroup) page);
    }
}
