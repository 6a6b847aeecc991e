/*
 * Builds on SimpleAdapter's row binding: after the base class fills a row from its data map, the
 * name and code columns get StockUtils colors and size, and the radio image shows whether the
 * result is ticked. Owner state is read at every bind, so a redrawn list follows it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.ArrayList;

/**
 * Rows of the search results (csearch_list / csearch_list1): name and code in white; inside the
 * add-watch dialog the radio image shows whether the result is ticked.
 */
final class SearchResultAdapter extends SimpleAdapter {
	final CBlockSearch owner;

	SearchResultAdapter(CBlockSearch search, Context context, ArrayList data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		owner = search;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back through the base class, so colors and image are set again on
		// every call.
		View view = super.getView(position, convertView, parent);
		TextView name = (TextView) view.findViewById(R.id.csearch_column0);
		TextView code = (TextView) view.findViewById(R.id.csearch_column1);
		if (name != null) {
			name.setTextColor(StockUtils.whiteColor);
			name.setTextSize(StockUtils.defaultTextSize);
		}
		if (code != null) {
			code.setTextColor(StockUtils.whiteColor);
			code.setTextSize(StockUtils.defaultTextSize);
		}
		ImageView img = (ImageView) view.findViewById(R.id.csearch_selectedimg);
		if (img != null) {
			// Ticked only in add-watch mode with a non-null result here; a position past the
			// array's end shows off instead of failing.
			boolean on = owner.addZxgBlock != null && owner.results != null && position < owner.results.length
					&& owner.results[position] != null && owner.results[position].selected;
			// Outside the add-watch dialog the image is GONE, though its drawable is still set.
			img.setVisibility(owner.addZxgBlock != null ? View.VISIBLE : View.GONE);
			img.setBackgroundDrawable(owner.getResources().getDrawable(on ? R.drawable.btn_radio_on : R.drawable.btn_radio_off));
		}
		return view;
	}
}
