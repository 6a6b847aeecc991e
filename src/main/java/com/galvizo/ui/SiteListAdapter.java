/*
 * Feeds the server-site list to a list view, one row per StockQuote in items. Each row shows the
 * quote's name, a speed or status text, and a radio mark on the row at StockUtils.serverIndex.
 * Rows are recycled through a SiteViewHolder stored as the view tag.
 */
package com.galvizo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.StockQuote;

import com.zygj.stock.R;

import java.util.List;

final class SiteListAdapter extends BaseAdapter {
	final SwSiteSelection site;
	List items;

	public SiteListAdapter(SwSiteSelection site, List items) {
		this.items = null;
		this.site = site;
		this.items = items;
	}

	/**
	 * items must be non-null here, or getCount throws.
	 */
	public final int getCount() {
		List list = this.items;
		return list.size();
	}

	/**
	 * Returns the position itself as an Integer, not the StockQuote.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * get item view
	 * 
	 * @param position
	 *            index
	 * @param convertView
	 *            item view
	 * @param parent
	 *            parent view
	 * @return item view
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		StockQuote quote = null;
		int textColor = StockUtils.blackColor;
		quote = (StockQuote) items.get(position);
		SiteViewHolder holder;
		// Only a new row is inflated, with its text views looked up and given
		// StockUtils.blackColor. A recycled row reuses the holder from its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(site.getContext());
			int layoutId = R.layout.sw_system_site_content;
			convertView = inflater.inflate(layoutId, null);
			holder = new SiteViewHolder(site);
			int nameId = R.id.txt_one;
			holder.nameView = ((TextView) convertView.findViewById(nameId));
			holder.nameView.setTextColor(textColor);
			int speedId = R.id.tv_speed;
			holder.speedView = ((TextView) convertView.findViewById(speedId));
			holder.speedView.setTextColor(textColor);
			int radioId = R.id.radio1;
			holder.radioView = ((TextView) convertView.findViewById(radioId));
			convertView.setTag(holder);
		} else {
			holder = (SiteViewHolder) convertView.getTag();
		}

		// The selected row's radio is remembered in statusText, so a later selection can clear it.
		if (position == StockUtils.serverIndex) {
			holder.radioView.setSelected(true);
			this.site.statusText = holder.radioView;
		} else {
			holder.radioView.setSelected(false);
		}

		if (this.items != null) {
			holder.nameView.setText(quote.getName());
			// The speed text changes only while speedTesting. A null remark shows a requesting
			// message, a remark containing the failure text shows failure, and any other remark
			// gets ms appended, e.g. remark 120 shows 120ms.
			if (this.site.speedTesting) {
				if (quote.getRemark() != null) {
					if (quote.getRemark().contains("连接失败")) {
						holder.speedView.setText("连接失败");
					} else {
						String str = quote.getRemark() + "ms";
						holder.speedView.setText(str);
					}
				} else {
					holder.speedView.setText("正在请求数据");
				}
			}

		}

		return convertView;
	}
}
