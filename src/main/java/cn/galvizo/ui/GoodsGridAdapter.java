/*
 * Feeds the stock page's menu grid from owner.menuItems, which is read on every call. Each cell is
 * a centred white TextView, and its top icon, label and click action come from one item map.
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

/**
 * Cells of a stock page's menu grid: the owner's menu items ("item_name", "item_id" as the icon,
 * "item_listener" as the click), the same list the popup menu shows.
 */
final class GoodsGridAdapter extends BaseAdapter {
	final CBlockGoods owner;
	private final Context context;

	GoodsGridAdapter(CBlockGoods goods, Context ctx) {
		owner = goods;
		context = ctx;
	}

	@Override
	public final int getCount() {
		return owner.menuItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.menuItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, and its icon, text, style, padding and listener are all
		// set again below, so nothing from an earlier item carries over.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		HashMap item = (HashMap) owner.menuItems.get(position);
		Object icon = item.get("item_id");
		// An item without an Integer item_id gets 0 here, which leaves the cell with no top
		// drawable.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, icon instanceof Integer ? ((Integer) icon).intValue() : 0, 0, 0);
		cell.setText((String) item.get("item_name"));
		cell.setTextColor(StockUtils.whiteColor);
		cell.setTextSize(12);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 10, 0, 10);
		cell.setOnClickListener((View.OnClickListener) item.get("item_listener"));
		return cell;
	}
}
