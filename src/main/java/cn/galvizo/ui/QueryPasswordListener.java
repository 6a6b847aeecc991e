/*
 * Closes the notice dialog when one is given, then inflates the find-password layout and shows it
 * as the current content.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.MainController;
import cn.galvizo.ui.system.CBlockSystemSearchPWD;

import com.zygj.stock.R;

/**
 * The "查询密码" button of the registration notice: opens the find-password page.
 */
final class QueryPasswordListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    QueryPasswordListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CBlockSystemSearchPWD page = (CBlockSystemSearchPWD) CBlock.inflateLayout(R.layout.cstock_system_searchpwd);
        // The parent is the controller's block at the moment of the tap, not owner.
        page.parentBlock = MainController.instance.currentBlock;
        MainController.instance.showContent(page);
    }
}
