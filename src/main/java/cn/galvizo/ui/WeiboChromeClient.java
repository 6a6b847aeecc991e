/*
 * WebChromeClient for a CTencentBlockWeibo page. It replaces the page's JavaScript alert and
 * confirm with non-cancelable dialogs on the block's stock context; their buttons resolve the
 * JsResult through the small listener classes. It also drives the block's progress bar from load
 * progress and copies page titles to the stock screen's title.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 事件监控类
 * 
 */
public final class WeiboChromeClient extends WebChromeClient {
    final CTencentBlockWeibo weibo;

    /**
     * 构造函数
     */
    public WeiboChromeClient(CTencentBlockWeibo blockWeibo) {
        this.weibo = blockWeibo;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(weibo.getStock());
        b.setTitle("提示对话框");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this,
                result));
        // Non-cancelable, so only a button press can resolve the JsResult; while it is unresolved,
        // the page's script stays waiting.
        b.setCancelable(false);
        b.create();
        b.show();

        // Returning true tells the WebView that this client handles the dialog, so its default
        // dialog is not shown.
        return true;
    };

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(weibo.getStock());
        b.setTitle("带选择的对话框");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this,
                result));
        // Cancel sits in the neutral button slot, and its listener cancels the JsResult.
        b.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(
                this, result));
        b.setCancelable(false);
        b.create();
        b.show();

        return true;
    };

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // 设置进度
        if (weibo.progressBar != null) {
            // The bar is shown for every update below 100 and hidden once progress reaches 100;
            // for example, 40 shows it at 40 percent and 100 hides it.
            if (newProgress < 100) {
                weibo.progressBar.setVisibility(View.VISIBLE);
            }
            weibo.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
        // 如果打开100%,就隐藏进度条
        if (weibo.progressBar != null) {
            if (newProgress >= 100) {
                weibo.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // 设置标题
        weibo.getStock().setTitle(title);
        super.onReceivedTitle(view, title);
    }
}
