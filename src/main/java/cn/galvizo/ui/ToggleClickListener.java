package cn.galvizo.ui;

import android.view.View;

import com.zygj.stock.R;

/** Title tap on the market-tab home: shows or hides the channel strip and turns the arrow. */
final class ToggleClickListener implements View.OnClickListener {
	final CBlockMenu3 owner;

	ToggleClickListener(CBlockMenu3 menu) {
		owner = menu;
	}

	@Override
	public final void onClick(View v) {
		View strip = owner.findViewById(R.id.c_gellryChannelContent);
		if (strip != null) {
			strip.setVisibility(strip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		owner.buildChannelViews();
	}
}
