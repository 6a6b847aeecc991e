/*
 * SimpleAdapter that restyles each row's r_column1 text view after the standard binding. It
 * applies the adapter's gravity, its text color and the shared default text size.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.List;

public final class CBlockTextGravityAdapter extends SimpleAdapter {
    private boolean colorSet;
	final CBlock owner;
	protected int gravity = 17;
	protected int textColor = StockUtils.whiteColor;
	public CBlockTextGravityAdapter(CBlock block, Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		owner=block;
	}
	
	/**
	 * Applies to rows bound after the call; rows already on screen keep their old gravity until
	 * they are rebound.
	 */
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = super.getView(position, convertView, parent);
    	// Every row layout must contain r_column1, or the next line throws a NullPointerException.
    	TextView tv = (TextView)view.findViewById(R.id.r_column1);
    	tv.setGravity(gravity);
		// The text color is applied only while colorSet is false.
		if (!colorSet) {
	    	tv.setTextColor(textColor);
		}
    	tv.setTextSize(StockUtils.defaultTextSize);
    	return view;
    }
}
