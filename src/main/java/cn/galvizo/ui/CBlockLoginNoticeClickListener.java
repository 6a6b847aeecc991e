/*
 * Dialog button handler that dismisses its dialog and marks the owner's panel closed. It then
 * starts the login-or-register flow with the welcome title, notice text and login frame layout,
 * even when the dialog is null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import com.zygj.stock.R;

final class CBlockLoginNoticeClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockLoginNoticeClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
            owner.panelOpen = false;
        }
        BlockUtils.loginOrRegister(owner, R.string.login_notice_title_welcome, R.string.login_notice_text, R.layout.cstock_login_frame_a, 1);
    }
}
