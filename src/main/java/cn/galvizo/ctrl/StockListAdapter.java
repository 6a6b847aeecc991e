package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.widget.goods.WidgetCell;

import java.util.List;

/**
 * Adapter of a stock ranking list: each item is a List of WidgetCell (name, code, then the
 * values). The first column holds the name over the code, each further cell takes a column of
 * its own, all columns of equal width.
 */
public class StockListAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public StockListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
		List line = (List) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(0, 8, 0, 8);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout first = new LinearLayout(context);
		first.setOrientation(LinearLayout.VERTICAL);
		first.setGravity(Gravity.CENTER);
		row.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		int n = line == null ? 0 : line.size();
		for (int i = 0; i < n; i++) {
			WidgetCell cell = (WidgetCell) line.get(i);
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine();
			tv.setText(cell.getText());
			tv.setTextColor(cell.getTextColor());
			if (i < 2) {
				tv.setTextSize(i == 0 ? 16 : 13);
				first.addView(tv);
			} else {
				tv.setTextSize(16);
				row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		return row;
	}
}
