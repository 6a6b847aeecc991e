package cn.galvizo.ui;

import android.content.Context;
import android.view.View;

import cn.galvizo.StockUtils;

/**
 * 除权/复权: switches the K-line between ex-rights and restored prices, keeps the choice in the
 * "ZYCFQ" preferences (read back by CStock.loadCfq) and reloads the chart.
 */
final class RightsListener implements View.OnClickListener {
	final CBlockPager owner;
	private final CBlockPicHis his;

	RightsListener(CBlockPager owner, CBlockPicHis his) {
		this.owner = owner;
		this.his = his;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		StockUtils.sortOrder = StockUtils.sortOrder == 0 ? (byte) 2 : (byte) 0;
		owner.getContext().getSharedPreferences("ZYCFQ", Context.MODE_PRIVATE).edit()
				.putInt("cfq", StockUtils.sortOrder).commit();
		his.startNetwork();
	}
}
