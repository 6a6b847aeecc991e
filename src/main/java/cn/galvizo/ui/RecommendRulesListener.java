package cn.galvizo.ui;

import android.view.View;

import com.zygj.stock.R;

/** "使用规则" link of the recommend screen: shows or hides the rules text below it. */
final class RecommendRulesListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendRulesListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		View rules = owner.findViewById(R.id.recommend_rules_des);
		if (rules != null) {
			rules.setVisibility(rules.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
