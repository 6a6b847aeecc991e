/*
 * Cancel-button handler for WeiboChromeClient's JavaScript confirm dialog; cancelling the JsResult
 * makes the page's confirm() call return false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements
        DialogInterface.OnClickListener {
    final WeiboChromeClient chromeClient;
    private final JsResult result;

    JsConfirmCancelListener(WeiboChromeClient weiboClient, JsResult jsr) {
        this.chromeClient = weiboClient;
        this.result = jsr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
