/*
 * Validates the typed phone number and, when the network is up, opens the register popup and hides
 * the keyboard. The number travels through the shared StockUtils.priceText field.
 */
package com.galvizo.ui;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockReadZXG;

final class PhoneSubmitListener implements View.OnClickListener {
	final SWRegisterPage page;

	PhoneSubmitListener(SWRegisterPage page) {
		this.page = page;
	}

	public final void onClick(View view) {
		Editable editable;
		// With no phoneEdit, priceText keeps whatever value it already had.
		if (this.page.phoneEdit != null) {
			editable = this.page.phoneEdit.getEditableText();
			StockUtils.priceText = editable == null ? "" : editable.toString();
		}

		if (StockUtils.priceText != null
				&& (StockUtils.priceText == null || StockUtils.priceText.length() != 0)) {
			if (!SocketIOThread.enabled) {
				CStock.currentInstance
						.showMessageDialog("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
			} else {
				// Resets both CBlockReadZXG flags before the popup is built.
				CBlockReadZXG.zxgLoaded = false;
				CBlockReadZXG.keepExisting = true;
				// The keyboard is hidden afterwards; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				this.page.initPopup();
				((InputMethodManager) this.page.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.page.getStock().getCurrentFocus().getWindowToken(), 2);
			}
		} else {
			// A null or empty number gets this prompt dialog instead.
			this.page.showDialog("温馨提示", "请输入正确的手机号", "确定");
		}

	}
}
