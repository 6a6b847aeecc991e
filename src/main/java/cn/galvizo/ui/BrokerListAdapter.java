/*
 * Adapter that renders broker rows for a CBlockTelOrderManager. Each list entry is a HashMap whose
 * "broker_obj" value is a BrokerInfo. getView fills the row's name and detail texts and sizes the
 * image to the manager's image width. It then wires two linked listeners: a BrokerButtonListener
 * on the plus/minus button and a BrokerSelectListener on the image. Brokers already marked true in
 * the manager's checkedBrokers map are selected again by simulating a button click while the row
 * is built.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

import java.util.HashMap;
import java.util.List;

/**
 * 经纪商列表适配器类
 */
public final class BrokerListAdapter extends SimpleAdapter {
    final CBlockTelOrderManager telOrderManager;
    protected int gravity;
    protected int textColor;
    /**
     * Backing list of row maps, the same list given to SimpleAdapter; getView reads rows from it
     * by position.
     */
    protected List brokerList;

    /**
     * 构造函数
     */
    public BrokerListAdapter(CBlockTelOrderManager manager, Context cx,
            List l, String[] from, int[] to) {
        super(cx, l, R.layout.cbroker_list, from, to);
        this.telOrderManager = manager;
        this.gravity = Gravity.CENTER;
        this.textColor = StockUtils.whiteColor;
        this.brokerList = null;

        this.brokerList = l;
    }

    // 获取视图信息
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context cx = telOrderManager.getContext();
        // When the manager's context is an Activity, every call inflates a fresh row and replaces
        // any recycled convertView; otherwise the passed view is used as it is.
        if (cx instanceof Activity)
            convertView = ((Activity) cx).getLayoutInflater().inflate(
                    R.layout.cbroker_list, parent, false);
        // Only LinearLayout rows are filled; any other view, including null, is returned
        // unchanged.
        if (convertView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) convertView;
            HashMap item = null;
            // A null list or a position past the end leaves item null, so the row stays unfilled.
            if (brokerList != null && brokerList.size() > position) {
                item = (HashMap) brokerList.get(position);
            }
            if (item != null) {
                // The broker's name and detail are read below, so each row map must carry a
                // non-null BrokerInfo under broker_obj.
                BrokerInfo broker = (BrokerInfo) item.get("broker_obj");
                TextView tv1 = (TextView) ll.findViewById(R.id.r_row1);
                tv1.setTextColor(StockUtils.cyanColor);
                tv1.setTextSize(StockUtils.defaultTextSize);
                tv1.setText(broker.name.trim());
                TextView tv2 = (TextView) ll.findViewById(R.id.r_row2);
                tv2.setTextColor(StockUtils.whiteColor);
                // The detail text is 3 units smaller than the default size; with a default of 16
                // it becomes 13.
                tv2.setTextSize(StockUtils.defaultTextSize - 3);
                tv2.setText(broker.detail.trim());
                ImageView imageView = (ImageView) ll
                        .findViewById(R.id.e_broker_img_view);
                // The width comes from the manager's static image width for this context, and the
                // height wraps the image content.
                LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
                        CBlockTelOrderManager.getImageWidth(telOrderManager.getContext()),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(ip);
                imageView.setClickable(true);
                ImageView imgButton = (ImageView) ll
                        .findViewById(R.id.e_broker_img_button);
                imgButton.setClickable(true);

                // The two listeners are linked: the select listener receives rowHolder in its
                // constructor, so it can reset rowHolder.selected when the row is deselected, and
                // rowHolder receives brokerSL through setSelectListener.
                BrokerButtonListener rowHolder = new BrokerButtonListener(
                        telOrderManager, ll, broker);
                BrokerSelectListener brokerSL = new BrokerSelectListener(
                        telOrderManager, imgButton, rowHolder, broker);
                rowHolder.setSelectListener(brokerSL);
				// 点击查看
                if (imageView != null)
                    imageView.setOnClickListener(brokerSL);
                
				// 加减按钮
                if (imgButton != null) {
                    imgButton.setOnClickListener(rowHolder);
                    // A broker is selected again only when checkedBrokers maps its name to true;
                    // the cast assumes the map stores Boolean values.
                    if (broker != null
                            && telOrderManager.checkedBrokers.containsKey(broker.name)
                            && (Boolean) telOrderManager.checkedBrokers.get(broker.name)) {
                        // Simulates the user pressing the button, so BrokerButtonListener runs its
                        // click handling for this freshly built row.
                        imgButton.performClick();
                    }
                }
            }
        }
        return convertView;
    }

}
