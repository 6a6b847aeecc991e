package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * Rows of the tick list (分笔): the keys go to text0..text5. The price (text1) is red or green when
 * ZD1 says it rose or fell from the previous tick, the volume (text2) by the trade side in ZD2.
 */
final class BargainAdapter extends SimpleAdapter {
	final CBlockBargain bargain;
	private final ArrayList rows;

	BargainAdapter(CBlockBargain bargain, Context context, ArrayList rows, String[] keys, int[] textIds) {
		super(context, rows, R.layout.cstock_bargain_item, keys, textIds);
		this.bargain = bargain;
		this.rows = rows;
	}

	private static int colorOf(Object mark) {
		return "1".equals(mark) ? StockUtils.upColor : "-1".equals(mark) ? StockUtils.downColor
				: StockUtils.whiteColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map data = (Map) rows.get(position);
		((TextView) row.findViewById(R.id.text1)).setTextColor(colorOf(data.get("ZD1")));
		((TextView) row.findViewById(R.id.text2)).setTextColor(colorOf(data.get("ZD2")));
		return row;
	}
}
