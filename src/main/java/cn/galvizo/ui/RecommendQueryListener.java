package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

import com.zygj.stock.R;

/** "查询积分" link of the recommend screen: opens the points screen and sends its query (2003). */
final class RecommendQueryListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendQueryListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		CBlockQueryAward award = (CBlockQueryAward) CBlock.inflateLayout(R.layout.cstock_queryaward);
		award.bindParent(owner);
		MainController.instance.showContent(award);
		award.startNetwork();
	}
}
