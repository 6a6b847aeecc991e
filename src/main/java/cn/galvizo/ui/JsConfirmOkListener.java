/*
 * OK-button handler for WeiboChromeClient's JavaScript confirm dialog; confirming the JsResult
 * makes the page's confirm() call return true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements
        DialogInterface.OnClickListener {
    final WeiboChromeClient chromeClient;
    private final JsResult result;

    JsConfirmOkListener(WeiboChromeClient weiboClient, JsResult jsr) {
        this.chromeClient = weiboClient;
        this.result = jsr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
