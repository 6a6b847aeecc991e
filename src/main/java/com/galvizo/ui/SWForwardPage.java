/*
 * Builds the navigation bar once, in code: one ImageView per drawable in BUTTONS, each tagged with
 * its index and given an equal share of the width. Every click reaches onClick, which reads the
 * tag back and hands the index to ForwardButtonListener, built with the same array so indexes
 * match.
 */
package com.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

/**
 * Navigation page: a bar of six buttons (home, info, market ranking, trade, financial, hall), each
 * opening its part of the app through ForwardButtonListener.
 */
public class SWForwardPage extends CBlock implements View.OnClickListener {
	private static final int[] BUTTONS = { R.drawable.sywg_forward_home_btn_bg, R.drawable.sywg_forward_info_btn_bg,
			R.drawable.sywg_forward_market_btn_bg, R.drawable.sywg_forward_trade_btn_bg, R.drawable.sywg_forward_financial_btn_bg,
			R.drawable.sywg_forward_hall_btn_bg };
	private ForwardButtonListener buttonListener;

	public SWForwardPage(Context context) {
		super(context);
	}

	public SWForwardPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		super.initViews();
		// buttonListener doubles as the first-time flag, so repeated initViews calls add no second
		// bar.
		if (buttonListener == null) {
			buttonListener = new ForwardButtonListener(this, BUTTONS);
			LinearLayout bar = new LinearLayout(getContext());
			for (int i = 0; i < BUTTONS.length; i++) {
				ImageView button = new ImageView(getContext());
				button.setImageResource(BUTTONS[i]);
				button.setTag(Integer.valueOf(i));
				button.setOnClickListener(this);
				// Width 0 with weight 1 splits the bar's width equally among the six buttons.
				bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void onClick(View v) {
		// The tag is the button's index into BUTTONS, e.g. the third button (market ranking)
		// passes 2.
		buttonListener.onButtonClick(((Integer) v.getTag()).intValue());
	}
}
