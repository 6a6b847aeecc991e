package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

/**
 * "确定" of the recommend screen: an 11-digit number is sent to the server (request 1903);
 * anything else is reported and nothing is sent.
 */
final class RecommendConfirmListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendConfirmListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.removeInputBox();
		String phone = owner.phoneInput == null ? "" : owner.phoneInput.getText().toString().trim();
		if (phone.length() != 11 || !StockUtils.isNumeric(phone)) {
			owner.showDialog("推荐好友", "请输入正确的11位手机号码。", "确定");
			return;
		}
		owner.friendPhones.removeAllElements();
		owner.friendPhones.addElement(phone);
		owner.stopped = false;
		owner.initPopup();
	}
}
