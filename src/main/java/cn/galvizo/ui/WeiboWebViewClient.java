/*
 * WebViewClient for a CTencentBlockWeibo page. It keeps every navigation inside the same WebView.
 * It shows the block's progress bar when a page starts and hides it when a page finishes. It also
 * stores the session id from login-jump URLs in StockUtils.weiboSid.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.StockUtils;

/**
 * 微博数据显示类
 * 
 */
public final class WeiboWebViewClient extends WebViewClient {
    final CTencentBlockWeibo weibo;

    /**
     * 构造函数
     */
    protected WeiboWebViewClient(CTencentBlockWeibo blockWeibo) {
        super();
        this.weibo = blockWeibo;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 加载结束，关闭等待界面
        if (weibo.progressBar != null) {
            weibo.progressBar.setVisibility(View.GONE);
        }
    }

    // 页面开始加载时，从登录跳转地址中取出sid
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only login-jump URLs are scanned; every &-separated part containing sid= overwrites
        // weiboSid, so the last one wins. Example: ...aid=loginjump&sid=ab12&t=1 gives ab12.
        if (url != null && url.contains("aid=loginjump")) {
            // The value runs to the end of its part, and because indexOf finds sid= anywhere, a
            // part such as foosid=x also matches.
            String[] s = url.split("&");
            for (int m = 0; m < s.length; m++) {
                int csid = s[m].indexOf("sid=");
                if (csid >= 0) {
                    StockUtils.weiboSid = s[m].substring(csid + "sid=".length());
                }
            }
        }
        super.onPageStarted(view, url, favicon);
        // 加载开始打开等待界面
        if (weibo.progressBar != null) {
            weibo.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 使用当前WebView处理跳转
        view.loadUrl(url);
        // true表示此事件在此处被处理，不需要再广播
        return true;
    }
}
