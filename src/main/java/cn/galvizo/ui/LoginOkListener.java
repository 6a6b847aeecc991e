package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * The button of the "用户登录" notice: opens the login page.
 */
final class LoginOkListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    LoginOkListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CBlock.openLoginPage(owner);
    }
}
