/*
 * Toggles one stock code in the watch list on each click. It checks StockUtils.indexNameList,
 * passes the chosen action to the block's two update calls, then redraws the icon from the list's
 * new state.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;

import com.zygj.stock.R;

/** 自选: adds the stock to the watch list, or removes it when it is there, and flips the icon. */
final class AddButtonClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	private final int code;
	private final ImageView icon;

	AddButtonClickListener(CBlockGoods goods, int code, ImageView icon) {
		this.goods = goods;
		this.code = code;
		this.icon = icon;
	}

	@Override
	public void onClick(View view) {
		boolean listed = StockUtils.indexOfItemById(StockUtils.indexNameList, code) >= 0;
		// Action 2 when the code is already listed, 1 otherwise; both update calls get the same
		// value.
		short action = listed ? (short) 2 : (short) 1;
		MessageItem item = new MessageItem(code, goods.dataState.name);
		goods.updateZxgList(item, action, true);
		goods.addZxgItem(item, action);
		// Checked again rather than negated, so the icon shows what the updates actually left in
		// the list.
		listed = StockUtils.indexOfItemById(StockUtils.indexNameList, code) >= 0;
		if (icon != null) {
			icon.setImageDrawable(goods.getResources().getDrawable(
					listed ? R.drawable.optional_del : R.drawable.optional_add));
		}
	}
}
