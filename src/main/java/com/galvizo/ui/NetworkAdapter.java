/*
 * Feeds a list of BranchInfo records to a list view, one row per branch, showing its name,
 * address, phone and distance. Rows are recycled. A new row is inflated and its four text views
 * are cached in a RoadViewHolder stored as the view's tag, so later calls only fetch the holder
 * and refill it.
 */
package com.galvizo.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.data.BranchInfo;

import com.zygj.stock.R;

import java.math.BigDecimal;
import java.util.List;

final class NetworkAdapter extends BaseAdapter {	
	final SwCBlockSalesNetwork network;
	private List items;
	
	public NetworkAdapter(SwCBlockSalesNetwork swcblocksalesnetwork, List list){
		network = swcblocksalesnetwork;
		items = list;
	}
	
	@Override
	public final int getCount(){
		return items.size();
	}

	@Override
	public final Object getItem(int i){
		// Returns the position itself, not the branch; the click listeners look branches up in
		// network.branches by position instead.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i){
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup){	
		// A null entry still gets a row, but a recycled view then keeps the texts of the branch it
		// showed before.
		BranchInfo branch = (BranchInfo)items.get(i);
		RoadViewHolder roadViewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(network.getContext()).inflate(R.layout.sw_cstock_system_sn_content, null);
			roadViewHolder = new RoadViewHolder();
			roadViewHolder.roadView = (TextView)view.findViewById(R.id.tv_road);
			roadViewHolder.roadView.setTypeface(Typeface.DEFAULT_BOLD, 1);
			roadViewHolder.numView = (TextView)view.findViewById(R.id.tv_num);
			roadViewHolder.telView = (TextView)view.findViewById(R.id.tv_tel);
			roadViewHolder.distanceView = (TextView)view.findViewById(R.id.distance);
			view.setTag(roadViewHolder);
		}else{
			roadViewHolder = (RoadViewHolder) view.getTag();
		}
		if (branch != null) {
			roadViewHolder.roadView.setText(branch.getBranchName());
			roadViewHolder.numView.setText(branch.getAddress());
			String tel = null;
			// The literal text "null" marks a missing main phone, and the other phone is shown
			// instead; an empty string is shown as it is.
			if("null".equals(branch.getZPhone())){
				tel = branch.getWPhone();
			}else{
				tel = branch.getZPhone();
			}
			roadViewHolder.telView.setText(tel);
			// The distance text is divided by 1000 and rounded half up to one decimal place. For
			// example, "2345" gives 2.3 and "1250" gives 1.3. Non-numeric text throws
			// NumberFormatException.
			double distance = Double.valueOf(branch.getDistance()).doubleValue() / 1000D;
			distance = (new BigDecimal(distance)).setScale(1, 4).doubleValue();
			// Zero or negative results, including anything under 50 that rounds to 0.0, make the
			// label invisible while it keeps its space.
			if (distance > 0){
				roadViewHolder.distanceView.setText("距离" + distance + "公里");
				roadViewHolder.distanceView.setVisibility(View.VISIBLE);
			}else{
				roadViewHolder.distanceView.setVisibility(4);
			}
		}	
		return view;
	}
	
}
