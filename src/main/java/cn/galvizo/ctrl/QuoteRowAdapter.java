/*
 * Adapter that fills three text fields per row from maps in the data list, then restyles each
 * view. Colours come from optional per-row keys with fixed defaults, and an empty second or third
 * field is shrunk to a tiny text size.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.List;
import java.util.Map;

public final class QuoteRowAdapter extends SimpleAdapter {
	protected int gravity = Gravity.CENTER;
	/**
	 * Same list handed to SimpleAdapter; getView reads each row's map from it by position.
	 */
	protected List rowData = null;
	
	public QuoteRowAdapter(Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.cinfotitle_list, from, to);
		
		rowData = (List)data;
	}
	
	public final void setGravityLeft() {
		gravity = Gravity.LEFT;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Map row = null;
		// A position outside the list leaves row null.
		if ( (position>=0) && (position<rowData.size()) )
			row = (Map)rowData.get(position);

		ViewGroup v = (ViewGroup)super.getView(position, convertView, parent);
		
		// row1
		TextView r1  = (TextView)v.findViewById(R.id.r_row1);
		// With no second-line text, the first line gets 10 px of left padding; otherwise its left
		// padding is zeroed and the other sides are kept.
		if ( (row!=null) && ((row.get("r_row2")==null) || (row.get("r_row2").toString().length()==0)) )
			r1.setPadding(10, 0, 0, 0);
		else
			r1.setPadding(0, r1.getPaddingTop(), r1.getPaddingRight(), r1.getPaddingBottom());
		r1.setGravity(gravity);
		// A colour entry must be an Integer; a missing entry falls back to the default colour.
		Object o = row.get("r_row1_color");
		if (o != null)
			r1.setTextColor(((Integer)o).intValue());
		else
			r1.setTextColor(StockUtils.cyanColor);
		r1.setTextSize(StockUtils.defaultTextSize);

		// row2
		TextView r2  = (TextView)v.findViewById(R.id.r_row2);
		r2.setGravity(gravity);
		o = row.get("r_row2_color");
		if (o != null)
			r2.setTextColor(((Integer)o).intValue());
		else
			r2.setTextColor(StockUtils.whiteColor);
		// Size 2 makes an empty second line nearly vanish; a filled one is 4 smaller than the
		// default size.
		if ( (row!=null) && ((row.get("r_row2")==null) || (row.get("r_row2").toString().length()==0)) )
			r2.setTextSize(2f);
		else
			r2.setTextSize(StockUtils.defaultTextSize-4);

		// row3
		TextView r3  = (TextView)v.findViewById(R.id.r_row3);
		// The third field is always right-aligned, whatever setGravityLeft chose.
		r3.setGravity(Gravity.RIGHT);
		o = row.get("r_row3_color");
		if (o != null)
			r3.setTextColor(((Integer)o).intValue());
		else
			r3.setTextColor(StockUtils.backgroundColor);
		if ( (row!=null) && ((row.get("r_row3")==null) || (row.get("r_row3").toString().length()==0)) )
			r3.setTextSize(2f);
		else
			r3.setTextSize(StockUtils.defaultTextSize-6);
		
		return v;
	}
}
