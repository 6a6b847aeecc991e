/*
 * Shows a web page in the shared WebView with JavaScript, DOM storage and zoom turned on, and
 * exposes a SwBlock bridge to page scripts. The page keeps its title bar text in step with the
 * stored title and with product names found in visited URLs. The back key is resolved in layers:
 * web history, a system settings parent, then a pending URL that the page falls back to.
 * productMode must be switched on through setProductMode before onUrlChanged does anything, and
 * resetStage turns on the pending URL back path.
 */
package com.galvizo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;
import cn.galvizo.trade.finance.TradeEntry;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.SwWebChromeClient;
import cn.galvizo.ui.system.CBlockSystemGroup;
import cn.galvizo.ui.system.CBlockSystemOthers;
import cn.galvizo.ui.system.CBlockSystemSettings;

import com.zygj.stock.R;

import java.net.URLDecoder;

public class SWWebViewPage extends CBlockBaseWebPage {
	public boolean webReady = false;
	/**
	 * Starts at -1. Only the value 0, set by resetStage, turns on the pending URL handling in
	 * onKeyDown. copyFrom carries it across.
	 */
	protected int stage = -1;
	/**
	 * Stays -1 until setProductMode sets it to 0. onUrlChanged returns at once for any other
	 * value, and copyFrom does not carry it.
	 */
	protected int productMode = -1;

	public SWWebViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SWWebViewPage(Context context) {
		super(context);
	}

	@Override
	public final void onTitleChanged(String url) {
		// A null title is ignored, so the previous title and title text stay in place.
		if (url != null) {
			this.title = url;
			setTitleText(url);
		}
	}

	@Override
	public final void reload() {
		// Re-applies the stored title through onTitleChanged. Nothing is sent to the WebView here.
		onTitleChanged(this.title);
	}

	public final void submitOrder(int buyFlag, int coupon, String code,
			String price) {
		// Builds a TradeEntry for the current stock and passes the order values on. The
		// FundCertCallback is given this page.
		new TradeEntry(getStock()).openFinancePage(buyFlag, coupon,
				code, price, new FundCertCallback(this));
	}

	@Override
	public final void onUrlChanged(String url) {
		if (productMode != 0)
			return;
		// Decodes percent escapes and '+', so the product name is matched and shown in readable
		// form.
		String temp = URLDecoder.decode(url);
		// For example, "...?id=3&fin_productName=Fund%20A" decodes to "...fin_productName=Fund A",
		// and the title text becomes "Fund A".
		if ((temp != null) && (temp.contains("fin_productName"))) {
			int index = temp.indexOf("?");
			String result = null;
			if (index >= 0) {
				result = temp.substring(index + 1);
				if (result.contains("fin_productName")) {
					String[] split = result.split("&");
					// Every pair that matches overwrites the title text, so the last matching pair
					// wins.
					for (int i = 0; i < split.length; i++) {
						if ((split[i].contains("fin_productName"))) {
							int value = split[i].indexOf("=");
							// A pair without '=' gives indexOf -1, so substring(0) shows the whole
							// pair.
							result = split[i].substring(value + 1);
							if (titleText != null) {
								titleText.setText(result);
							}
						}
					}
				}
			}
		} else if (temp.contains(pendingUrl)) {
			// Going back to a URL that contains pendingUrl restores the saved title, replacing any
			// product name shown earlier.
			setTitleText(title);
		}
	}

	@Override
	public final boolean copyFrom(CBlock other) {
		if (!(other instanceof SWWebViewPage)) {
			return false;
		}
		if (!super.copyFrom(other)) {
			return false;
		}
		title = ((SWWebViewPage) other).title;
		stage = ((SWWebViewPage) other).stage;
		return true;
	}

	@Override
	public final void initViews() {
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		setWebChromeClient(new SwWebChromeClient(this));
		setWebViewClient(new SwWebViewClient(this));
		webView.requestFocus();
	}

	@Override
	protected final void configureWebSettings() {
		webView.getSettings().setCacheMode(StockUtils.loginLevel);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		webView.getSettings().setBuiltInZoomControls(true);
		// setDomStorageEnabled is only called on API level 7 or later.
		if (Build.VERSION.SDK_INT >= 7) {
			webView.getSettings().setDomStorageEnabled(true);
		}
		// Page scripts reach the SwBlock bridge through the global name "goods".
		webView.addJavascriptInterface(new SwBlock(this), "goods");
	}

	public final void setProductMode() {
		productMode = 0;
	}

	public final void resetStage() {
		stage = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// A page with no parent block first steps back through WebView history, and only
			// leaves through the controller when there is no history left.
			if (parentBlock == null) {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				MainController.instance.goBackIfLoggedIn();
				return true;
			}
			if (((parentBlock instanceof CBlockSystemOthers)
					|| (parentBlock instanceof CBlockSystemSettings))) {
				// A parent from the system others or settings screens is replaced by a fresh
				// system group that shows the last selected tab, so leaving lands on that group.
				SwCBlockSystemGroup block = (SwCBlockSystemGroup) (inflateLayout(R.layout.sw_cstock_system_group));
				block.showTab(CBlockSystemGroup.currentPage);
				parentBlock = block;
				MainController.instance.goBackIfLoggedIn();
				return true;
			}
			if (((this.stage == 0) && (currentUrl != null) && (pendingUrl != null))) {
				// Being on the pending URL already, or having none, means there is nothing to fall
				// back to. An open input dialog is closed first and uses up this key press.
				if ((currentUrl.equals(pendingUrl) || (pendingUrl.length() <= 0))) {// 混合回退功能
					searchText = "";
					if (inputDialog != null && inputDialog.isShowing()) {
						inputDialog.dismiss();
						inputDialog = null;
						return true;
					}
					MainController.instance.goBackIfLoggedIn();
					return true;
				}
				// Otherwise the page loads the pending URL and restores its title. Clearing
				// pendingUrl makes the next back press take the leave branch above.
				webView.loadUrl(pendingUrl);
				setTitleText(title);
				pendingUrl = "";
				return true;
			}
		}
		// Other keys, and back presses that fall through every case above, go to the base class.
		return super.onKeyDown(keyCode, event);
	}
}
