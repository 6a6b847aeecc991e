/*
 * Web client for the partner list page that never lets the web view navigate itself: tel: URLs
 * stop loading and go to the dialer, and every other URL is opened with an ACTION_VIEW intent from
 * the block's context.
 */
package cn.galvizo.ui.system;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.BaseWebPageClient;
import cn.galvizo.ui.CBlockBaseWebPage;

final class PartnerListWebClient extends BaseWebPageClient {
   final CBlockPartnerList partnerList;

   PartnerListWebClient(CBlockPartnerList partnerList, CBlockBaseWebPage page) {
      super(page);
      this.partnerList = partnerList;
   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(url.toLowerCase().contains("tel:")) {
         view.stopLoading();
         StockUtils.dialNumber(url);
      } else {
         this.partnerList.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      }

      return true;
   }
}
