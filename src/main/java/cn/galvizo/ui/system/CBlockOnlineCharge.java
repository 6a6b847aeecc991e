/*
 * Shows the renewal payment page for the registered account in a WebView. On the first initViews
 * the view gets JavaScript and OnlineChargeWebClient, the progress dialog opens with loadingText,
 * and the page is requested with priceText as its phone parameter. Later calls only set the title
 * and bars again.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

/**
 * Online renewal: the payment page of the info server for the registered account, shown in a
 * WebView. Telephone links go to the dialer (OnlineChargeWebClient).
 */
public class CBlockOnlineCharge extends CBlock {
	private WebView webView;

	public CBlockOnlineCharge(Context context) {
		super(context);
	}

	public CBlockOnlineCharge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initTitleBar() {
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		if (titleText != null) {
			titleText.setText("在线延期");
		}
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
		// webView doubles as the first-time flag, so each instance loads the page once.
		if (webView == null) {
			webView = (WebView) findView(R.id.online_charge_web);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new OnlineChargeWebClient(this));
			initProgress();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingText);
				progressDialog.show();
			}
			webView.loadUrl(StockUtils.serverUrl + "/info/pay/index.htm?phone=" + StockUtils.priceText);
		}
	}
}
