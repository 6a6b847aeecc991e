/*
 * Feeds the F10 topic grid from owner.items2, which is read on every call. Each cell's colour
 * comes from its item's F10TabClickListener, so the notifyDataSetChanged after a tap repaints the
 * newly current topic yellow.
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

/** Cells of the F10 topic grid: each item's name ("item_name"), opening its topic when tapped. */
final class GridItemAdapter extends BaseAdapter {
	final CBlockGoodsInfoNew owner;
	private final Context context;

	GridItemAdapter(CBlockGoodsInfoNew info, Context ctx) {
		owner = info;
		context = ctx;
	}

	@Override
	public final int getCount() {
		return owner.items2.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.items2.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled TextViews are reused, and their text, colour and listener are set again each
		// time, so no stale topic state remains.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		HashMap item = (HashMap) owner.items2.get(position);
		cell.setText((String) item.get("item_name"));
		cell.setTextSize(StockUtils.defaultTextSize);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 8, 0, 8);
		// The topic being shown stands out from the others.
		F10TabClickListener listener = (F10TabClickListener) item.get("item_listener");
		// The cast above requires every item's item_listener to be an F10TabClickListener; a
		// missing one fails here in isCurrent.
		cell.setTextColor(listener.isCurrent() ? StockUtils.highlightYellow : StockUtils.whiteColor);
		cell.setOnClickListener(listener);
		return cell;
	}
}
