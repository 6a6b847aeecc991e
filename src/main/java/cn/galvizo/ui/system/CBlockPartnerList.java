package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlockBaseWebPage;

/**
 * The 合作伙伴 page of the info server. Its links leave the app: telephone links go to the dialer,
 * others to the browser (PartnerListWebClient).
 */
public class CBlockPartnerList extends CBlockBaseWebPage {
	public CBlockPartnerList(Context context) {
		super(context);
	}

	public CBlockPartnerList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		super.initViews();
		if (webView != null) {
			webView.setWebViewClient(new PartnerListWebClient(this, this));
			webView.loadUrl(StockUtils.serverUrl + "/info/partner/index.htm");
		}
	}
}
