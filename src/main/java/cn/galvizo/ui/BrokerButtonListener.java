package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * The plus/minus button of a broker row: the first press checks the broker (kept in the
 * manager's checkedBrokers and marked on the row's image), a second press unchecks it as a tap on
 * the image does (BrokerSelectListener).
 */
final class BrokerButtonListener implements View.OnClickListener {
	final CBlockTelOrderManager telOrderManager;
	final LinearLayout row;
	final BrokerInfo broker;
	boolean selected = false;
	private BrokerSelectListener selectListener;

	BrokerButtonListener(CBlockTelOrderManager manager, LinearLayout row, BrokerInfo broker) {
		this.telOrderManager = manager;
		this.row = row;
		this.broker = broker;
	}

	void setSelectListener(BrokerSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public final void onClick(View v) {
		ImageView mark = (ImageView) row.findViewById(R.id.e_broker_img_view);
		if (selected) {
			if (selectListener != null && mark != null)
				selectListener.onClick(mark);
			return;
		}
		selected = true;
		if (selectListener != null)
			selectListener.selected = true;
		telOrderManager.checkedBrokers.put(broker.name, Boolean.TRUE);
		if (mark != null) {
			mark.setBackgroundColor(StockUtils.cyanColor);
			mark.setImageResource(R.drawable.btn_circle);
		}
		v.setBackgroundDrawable(null);
		if (v instanceof ImageView)
			((ImageView) v).setImageDrawable(null);
	}
}
