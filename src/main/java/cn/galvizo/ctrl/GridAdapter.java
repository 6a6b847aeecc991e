package cn.galvizo.ctrl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.ArrayList;

/**
 * Adapter of a ScrollListView: GridRow items on a movable-items row layout whose R.id.cgrid_scroll
 * group holds one TextView per scroll column. Each row view's scroll group is registered in the
 * shared holder list, so the table can scroll them with its header.
 */
public class GridAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList rows;
	private final ArrayList holders;
	private final int columnWidth;
	private final int layoutId;
	private int fixedColumns = 1;

	/**
	 * holders is emptied: the rows of a former adapter no longer follow the table.
	 */
	public GridAdapter(Activity activity, ArrayList rows, ArrayList holders, int columnWidth, int layoutId) {
		this.activity = activity;
		this.rows = rows;
		this.holders = holders;
		this.columnWidth = columnWidth;
		this.layoutId = layoutId;
		holders.clear();
	}

	/**
	 * 1 shows only the name cell as fixed; 2 also shows "column0_three" beside it.
	 */
	public final void setFixedColumns(int count) {
		fixedColumns = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewGroup scroll;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(layoutId, parent, false);
			scroll = (ViewGroup) row.findViewById(R.id.cgrid_scroll);
			// A new row takes the offset the other rows are scrolled to.
			if (!holders.isEmpty())
				scroll.scrollTo(((View) holders.get(0)).getScrollX(), 0);
			holders.add(scroll);
		} else {
			scroll = (ViewGroup) row.findViewById(R.id.cgrid_scroll);
		}
		GridRow item = (GridRow) rows.get(position);
		row.findViewById(R.id.column0).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT));
		setCell((TextView) row.findViewById(R.id.column0_one), item, "column0_one");
		setCell((TextView) row.findViewById(R.id.column0_two), item, "column0_two");
		TextView third = (TextView) row.findViewById(R.id.column0_three);
		third.setVisibility(fixedColumns > 1 ? View.VISIBLE : View.GONE);
		third.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT));
		setCell(third, item, "column0_three");
		for (int i = 0; i < scroll.getChildCount(); i++) {
			TextView cell = (TextView) scroll.getChildAt(i);
			cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT));
			cell.setVisibility(i < item.columnCount ? View.VISIBLE : View.GONE);
			setCell(cell, item, "cgrid_column" + i);
		}
		return row;
	}

	private static void setCell(TextView cell, GridRow item, String key) {
		cell.setText(item.getText(key));
		cell.setTextColor(item.getColor(key, StockUtils.whiteColor));
	}
}
