/*
 * Web view client for the online charge page: a finished page makes the owning block dismiss its
 * progress and clear, and any URL containing tel: goes to the dialer.
 */
package cn.galvizo.ui.system;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.StockUtils;

final class OnlineChargeWebClient extends WebViewClient {
   final CBlockOnlineCharge charge;

   OnlineChargeWebClient(CBlockOnlineCharge charge) {
      super();
      this.charge = charge;
   }

   public final void onPageFinished(WebView view, String url) {
      this.charge.dismissProgressAndClear();
      super.onPageFinished(view, url);
   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean handled;
      // tel: links are dialed instead of loaded
      if(url.toLowerCase().contains("tel:")) {
         view.stopLoading();
         StockUtils.dialNumber(url);
         // Returning true marks the URL as handled, so the web view does not try to load it.
         handled = true;
      } else {
         handled = super.shouldOverrideUrlLoading(view, url);
      }

      return handled;
   }
}
