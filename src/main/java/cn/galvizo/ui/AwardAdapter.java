/*
 * Binds points history rows through SimpleAdapter, then restyles every mapped column. Its text
 * drops to three below the default size and takes the colour stored under the column key plus
 * "_color", falling back to white.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Points history rows (layout caward_list): each column's text comes from its key and its colour
 * from "<key>_color" when the row has one.
 */
final class AwardAdapter extends SimpleAdapter {
	final CBlockQueryAward owner;
	private final ArrayList rows;
	private final String[] keys;
	private final int[] ids;

	AwardAdapter(CBlockQueryAward o, Context context, ArrayList data, String[] from, int[] to) {
		super(context, data, R.layout.caward_list, from, to);
		owner = o;
		rows = data;
		keys = from;
		ids = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// rows is the same list handed to super, so one position indexes both.
		Map row = (Map) rows.get(position);
		for (int i = 0; i < keys.length; i++) {
			TextView tv = (TextView) view.findViewById(ids[i]);
			Object color = row.get(keys[i] + "_color");
			// A column id missing from the row layout is skipped.
			if (tv != null) {
				tv.setTextSize(StockUtils.defaultTextSize - 3);
				// A missing or non-Integer colour entry, such as a String, gives white.
				tv.setTextColor(color instanceof Integer ? ((Integer) color).intValue() : StockUtils.whiteColor);
			}
		}
		return view;
	}
}
