package cn.galvizo.ui;

import android.view.View;

/** "系统功能" tab of the recommend screen: opens the system group. */
final class RecommendSystemTabListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendSystemTabListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		CBlock.openSystemGroup(owner);
	}
}
