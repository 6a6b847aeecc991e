/*
 * Click handler on a broker row's image that deselects the broker. Each click removes the broker's
 * name from the manager's checkedBrokers map. If this listener is marked selected, the click also
 * clears its own selected flag and the paired BrokerButtonListener's flag. It then removes the
 * clicked view's background and image, and resets the button to the circle background with a minus
 * icon.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.zygj.stock.R;

/**
 * 经纪商行点击监听
 */
final class BrokerSelectListener implements View.OnClickListener {
    final CBlockTelOrderManager telOrderManager;
    /**
     * Selection flag for this row; the visuals are reset only when it is true.
     */
    public boolean selected;
    BrokerButtonListener rowHolder;
    ImageView minusButton;
    public BrokerInfo broker;

    public BrokerSelectListener(CBlockTelOrderManager manager, ImageView btn,
            BrokerButtonListener row, BrokerInfo broker) {
        this.telOrderManager = manager;
        this.selected = false;
        this.rowHolder = null;
        this.minusButton = null;
        this.broker = null;

        this.minusButton = btn;
        this.rowHolder = row;
        this.broker = broker;
    }

    @Override
    public final void onClick(View v) {
        this.telOrderManager.checkedBrokers.remove(broker.name);
        // 如果已点过加
        if (selected) {
            selected = false;
            v.setBackgroundDrawable(null);
            if (v instanceof ImageView)
                ((ImageView) v).setImageDrawable(null);
            rowHolder.selected = false;
            minusButton.setBackgroundDrawable(telOrderManager.getResources()
                    .getDrawable(R.drawable.btn_circle));
            minusButton.setImageResource(R.drawable.ic_btn_round_minus);
        }
    }
}
