package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * "马上注册" of a pushed notice: opens the pushed page, or the register page when the notice
 * carries no address.
 */
final class RegisterNowListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String url;

    RegisterNowListener(CBlock block, String pushUrl) {
        owner = block;
        url = pushUrl;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (url != null && url.length() > 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            CBlock.openWebPage(owner, url, "马上注册");
        } else {
            new CBlockRegisterClickListener(owner).onClick(dialog, whichButton);
        }
    }
}
