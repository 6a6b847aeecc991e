package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlockBaseWebPage;

/**
 * The 产品中心 page of the info server. Its links leave the app: telephone links go to the dialer,
 * others to the browser (ProductsCenterWebClient).
 */
public class CBlockProductsCenter extends CBlockBaseWebPage {
	public CBlockProductsCenter(Context context) {
		super(context);
	}

	public CBlockProductsCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		super.initViews();
		if (webView != null) {
			webView.setWebViewClient(new ProductsCenterWebClient(this, this));
			webView.loadUrl(StockUtils.serverUrl + "/info/products/index.htm");
		}
	}
}
