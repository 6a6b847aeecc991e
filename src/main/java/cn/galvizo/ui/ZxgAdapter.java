/*
 * Binds watch-list rows for a CBlockAddZXG. Each row's data map holds a MessageItem under the key
 * zxg_goods. Its text becomes the name label, and its id is formatted into the code label through
 * DataHeader and PriceText. Rows are recycled through a ZxgViewHolder kept as the view tag. Each
 * bound row gets a ZxgCheckListener, which toggles the item's selected flag, and a
 * ZxgRowClickListener, which opens the stock for that id; both reach back to the owning block.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zygj.stock.R;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Adapter used by CBlockAddZXG's list view.
public final class ZxgAdapter extends SimpleAdapter {
	/**
	 * The per-row listeners reach the owning block through this field.
	 */
	final CBlockAddZXG owner;

	/** Default gravity/color configuration. */
	protected int gravity = Gravity.CENTER;
	protected int nameColor = StockUtils.whiteColor;

	/** Source data list. */
	protected List items = null;
	/** Owning context. */
	protected Context context = null;

	/**
	 * Gives SimpleAdapter the czxg_list layout and also keeps its own references to data and
	 * context, which getView reads directly.
	 */
	public ZxgAdapter(CBlockAddZXG o, Context context,
	                  List<? extends Map<String, ?>> data,
	                  String[] keys, int[] layoutIds) {
		super(context, data, R.layout.czxg_list, keys, layoutIds);
		owner = o;

		items = data;
		this.context = context;
	}

	/**
	 * Inflates each row and binds the stock name, code and check state.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ZxgViewHolder vh;
		View row;
		if (convertView == null) {
			// Inflate a fresh row when there is no view to reuse.
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.czxg_list, null, false);
			// The holder is stored as the tag, so a recycled convertView yields the same widgets
			// without another lookup.
			vh = new ZxgViewHolder(this);
			vh.nameView = (TextView) row.findViewById(R.id.zxg_name);
			vh.codeView = (TextView) row.findViewById(R.id.zxg_code);
			vh.checkBox = (CheckBox) row.findViewById(R.id.addzxg_radio);
			row.setTag(vh);
		} else {
			// A reused view is expected to carry the ZxgViewHolder tag set by the branch above.
			vh = (ZxgViewHolder) convertView.getTag();
			row = convertView;
		}

		// Without an Activity context or a holder, the method returns null instead of a row view.
		if (context == null || vh == null || !(context instanceof Activity)) {
			return null;
		}

		// A root that isn't a LinearLayout is returned without binding.
		if (!(row instanceof LinearLayout)) {
			return row;
		}
		LinearLayout rootView = (LinearLayout) row;

		HashMap rowData = null;
		// If the position is past the end of items or the map is null, the row returns without
		// rebinding, so a recycled row keeps whatever its previous binding set.
		if (items != null && items.size() > position) {
			rowData = (HashMap) items.get(position);
		}
		if (rowData == null) {
			return rootView;
		}

		// Extract stock info embedded in the row data.
		MessageItem goods = (MessageItem) rowData.get("zxg_goods");
		String str = goods.text;
		int goodsId = goods.id;

		// The item id goes in as DataHeader.code, and getValue with format -2 produces the value
		// that PriceText turns into the code label text.
		DataHeader header = new DataHeader();
		PriceText params = new PriceText(null);
		header.code = goodsId;
		params.format = -2;
		params.value = header.getValue(params.format);

		// Bind the stock code label.
		vh.codeView.setTextColor(StockUtils.cyanColor);
		vh.codeView.setTextSize(StockUtils.defaultTextSize);
		vh.codeView.setText(params.getText());

		// Bind the stock name label.
		vh.nameView.setTextColor(StockUtils.whiteColor);
		vh.nameView.setTextSize(StockUtils.defaultTextSize);
		vh.nameView.setText(str);

		// The check state always mirrors goods.selected, and the new listener replaces any
		// listener left by an earlier binding of this recycled row.
		if (vh.checkBox != null) {
			vh.checkBox.setChecked(goods.selected);
			vh.checkBox.setOnClickListener(new ZxgCheckListener(this, goods));
		}

		// The id is boxed for ZxgRowClickListener, which passes it as the first DataHeader
		// argument when the row is tapped.
		Integer goodsRef = goodsId;

		rootView.setOnClickListener(new ZxgRowClickListener(this, goodsRef, str, rootView));

		return rootView;
	}
}
