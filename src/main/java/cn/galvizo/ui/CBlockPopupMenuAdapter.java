/*
 * Adapts a list of hash maps into popup menu cells laid out as a grid. Each map supplies a
 * drawable resource id under item_id, a label under item_name and an optional click listener under
 * item_listener. getView inflates a cell for a position and styles its text. It then hides grid
 * divider lines based on the position, the item count and the shared column count.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹出菜单适配器 
 */
public final class CBlockPopupMenuAdapter extends BaseAdapter {
	final CBlock owner;
    
	LayoutInflater inflater = null;
	Context context = null;
	protected ArrayList items = null;
	
	public CBlockPopupMenuAdapter(CBlock block, Context context, ArrayList data) {
		super();
		owner=block;
		this.context = context;
		this.items = data;
		inflater = LayoutInflater.from(CStock.currentInstance);
	}
    
    /**
     * Lists of more than ten entries count as large and keep bottom dividers on their first ten
     * cells only.
     */
    private static boolean isLargeList(int items) {
		return items > 10;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the boxed item_id integer, the icon's resource id, not the map itself.
		HashMap map = (HashMap)items.get(position);
		int itemid = ((Integer)map.get("item_id")).intValue();
		return itemid;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end yields null instead of throwing.
		if (position >= items.size()) return null;
		HashMap item = (HashMap)items.get(position);
        // convertView is ignored, so every call inflates a new cell.
        View menuItem = inflater.inflate(R.layout.item_popmenu, null);
        
        
        TextView tv = (TextView)menuItem.findViewById(R.id.item_text);
        Drawable icon = context.getResources().getDrawable(((Integer)item.get("item_id")).intValue());
        if (tv != null) {
        	tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null); 
        }
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setText((String)item.get("item_name"));
        tv.setPadding(0, 10, 0, 10);
        Object listener = item.get("item_listener");
        if (listener != null) {
            tv.setOnClickListener((View.OnClickListener)listener);
        }
        
        // lines
        items.size();
		// A list no longer than one row needs no bottom divider.
		if (getCount() <= StockUtils.columnCount) {
			menuItem.findViewById(R.id.item_line_bottom).setVisibility(View.INVISIBLE);
		}

	    // For ten or fewer entries only the first row keeps its bottom divider; with four columns
	    // and seven items, positions 4 to 6 hide it.
	    if (position + 1 > StockUtils.columnCount && !isLargeList(getCount())) {
        	menuItem.findViewById(R.id.item_line_bottom).setVisibility(View.INVISIBLE);
	    }
	    
	    // The last cell of each row drops its right divider, e.g. positions 3 and 7 with four
	    // columns; the column count must not be zero here.
	    if (((position + 1) % StockUtils.columnCount) == 0) {
	    	menuItem.findViewById(R.id.item_line_right).setVisibility(View.INVISIBLE);
	    }
	    // In large lists, position 10 onward hides its bottom divider.
	    if (isLargeList(getCount()) && ((position + 1 - 10) > 0)) {
        	menuItem.findViewById(R.id.item_line_bottom).setVisibility(View.INVISIBLE);
	    }
	    
	    return menuItem;
	}
	
}
