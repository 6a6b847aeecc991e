/*
 * Feeds a ListView with rows built from a List of InfoItem2 objects, each row a vertical
 * LinearLayout with two TextViews, title above time. getView reuses a recycled row when one is
 * passed and otherwise builds one, then sets text, size and color on both children, so a reused
 * row shows only the new item. setTextSize stores the size and calls notifyDataSetChanged so the
 * visible rows are redrawn with it.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.InfoItem2;

import java.util.List;

/**
 * Adapter of a news list loaded from the info server: each InfoItem2 shows its title over its
 * time.
 */
public class ServerListAdapter extends BaseAdapter {
	private final Context context;
	private final List items;
	private int textSize = 16;

	public ServerListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Title size in sp; the time line is 4 sp smaller.
	 */
	public final void setTextSize(int size) {
		textSize = size;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView asks for no views.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter reports a single view type, so a convertView handed back is a row this
		// method built, with two TextView children.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(10, 8, 10, 8);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		InfoItem2 item = (InfoItem2) items.get(position);
		TextView title = (TextView) row.getChildAt(0);
		title.setText(item.getTitle());
		title.setTextSize(textSize);
		title.setTextColor(StockUtils.blackColor);
		TextView time = (TextView) row.getChildAt(1);
		time.setText(item.getTime());
		// With the default 16 sp title, the time line is 12 sp.
		time.setTextSize(textSize - 4);
		time.setTextColor(StockUtils.borderColor);
		return row;
	}
}
