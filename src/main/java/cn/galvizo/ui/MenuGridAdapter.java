/*
 * Feeds the icon home grid from the owner's menuItems2 list. The count and every item are read
 * from that list on each call, so the grid follows whatever the list holds when it next draws.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import java.util.HashMap;

/** Cells of the icon home grid: the item's icon above its name ("item_id", "item_name"). */
final class MenuGridAdapter extends BaseAdapter {
	final CBlockMenu2 owner;
	private final Context context;

	MenuGridAdapter(CBlockMenu2 menu, Context ctx) {
		owner = menu;
		context = ctx;
	}

	@Override
	public final int getCount() {
		return owner.menuItems2.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.menuItems2.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView, and every property is set again
		// because it may still show another item.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		HashMap item = (HashMap) owner.menuItems2.get(position);
		// item_id must be present as an Integer drawable id, drawn above the name; a missing key
		// fails on unboxing.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, ((Integer) item.get("item_id")).intValue(), 0, 0);
		cell.setText((String) item.get("item_name"));
		cell.setTextColor(StockUtils.whiteColor);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 10, 0, 10);
		return cell;
	}
}
