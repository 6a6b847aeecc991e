/*
 * Web client for the products center page that keeps every link out of the web view: tel: URLs
 * stop loading and are dialed, and any other URL is started as an ACTION_VIEW intent from the
 * block's context.
 */
package cn.galvizo.ui.system;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.BaseWebPageClient;
import cn.galvizo.ui.CBlockBaseWebPage;

final class ProductsCenterWebClient extends BaseWebPageClient {
   final CBlockProductsCenter productsCenter;

   ProductsCenterWebClient(CBlockProductsCenter productsCenter, CBlockBaseWebPage page) {
      super(page);
      this.productsCenter = productsCenter;
   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(url.toLowerCase().contains("tel:")) {
         view.stopLoading();
         StockUtils.dialNumber(url);
      } else {
         this.productsCenter.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      }

      return true;
   }
}
