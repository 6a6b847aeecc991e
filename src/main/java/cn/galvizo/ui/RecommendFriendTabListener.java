package cn.galvizo.ui;

import android.view.View;

/** "推荐好友" tab of the recommend screen: shows the phone input page again. */
final class RecommendFriendTabListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendFriendTabListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.bindViews();
	}
}
