package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * "马上购买", "马上续费" or "马上开通" of a pushed notice: after the pay login check, opens the
 * pushed service page.
 */
final class ServiceOpenListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String url;

    ServiceOpenListener(CBlock block, String pushUrl) {
        owner = block;
        url = pushUrl;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (owner.checkLoginForPay() && url != null && url.length() > 0) {
            CBlock.openWebPage(owner, url, "温馨提示");
        }
    }
}
