/*
 * OK-button handler for the JavaScript alert dialog built by WeiboChromeClient; confirming the
 * JsResult lets the page's alert call return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements
        DialogInterface.OnClickListener {
    final WeiboChromeClient chromeClient;
    private final JsResult result;

    JsAlertOkListener(WeiboChromeClient weiboClient, JsResult jsr) {
        this.chromeClient = weiboClient;
        this.result = jsr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
