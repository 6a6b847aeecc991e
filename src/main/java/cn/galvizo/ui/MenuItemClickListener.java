package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/** An icon of the home grid: dispatches on the item's drawable id. */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockMenu2 owner;

	MenuItemClickListener(CBlockMenu2 menu) {
		owner = menu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap item = (HashMap) owner.menuItems2.get(position);
		owner.getUrlForType(((Integer) item.get("item_id")).intValue());
	}
}
