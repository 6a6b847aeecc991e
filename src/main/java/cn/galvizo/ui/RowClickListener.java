package cn.galvizo.ui;

import android.view.View;

/**
 * The "兑换" row of the points screen: tells how many months of use the points buy (one month per
 * threshold of points).
 */
final class RowClickListener implements View.OnClickListener {
	final CBlockQueryAward owner;

	RowClickListener(CBlockQueryAward o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		v.setPressed(false);
		owner.showDialogOptional("积分兑换", "您目前总积分" + owner.points + "，可兑换"
				+ owner.points / owner.exchangeThreshold + "个月使用期。", owner.confirmText, false);
	}
}
