/*
 * Builds a customer service phone page: tapping either of two layout rows dials its number through
 * callPhone, and the title bar carries search and share buttons. initViews and refresh both bind
 * the rows. bindViews hides the scroll text, and refresh shows it again and rebuilds the title bar
 * after binding.
 */
package com.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

public class SwCBlockCustomerServicePhone extends CBlock implements
		View.OnClickListener {
	private ImageButton shareButton;
	private TextView backText;
	private View layoutPhone1;
	private String phoneNumber1;
	private String phoneNumber2;
	private View layoutPhone2;
	private ImageButton cxgpButton;

	public SwCBlockCustomerServicePhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors set the same two numbers, so the dial targets do not depend on how the
		// view is inflated.
		phoneNumber1 = "4000000001";
		phoneNumber2 = "02100000002";
	}

	public SwCBlockCustomerServicePhone(Context context) {
		super(context);
		phoneNumber1 = "4000000001";
		phoneNumber2 = "02100000002";
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		// With no title bar, the buttons stay null and their onClick branches never match.
		if(titleBar != null){
			((TextView) titleBar.findViewById(R.id.title_text))
					.setText(getResources().getString(
							R.string.system_telphone_num));
			this.cxgpButton = ((ImageButton) this.titleBar
					.findViewById(R.id.title_cxgp));
			this.cxgpButton.setOnClickListener(this);
			this.shareButton = ((ImageButton) this.titleBar.findViewById(R.id.title_share));
			this.shareButton.setOnClickListener(this);
			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void startNetwork() {
	}

	@Override
	public final void initViews() {
		super.initViews();
		bindViews();
	}

	@Override
	public final void bindViews() {
		if(scrollText != null){
			// The scroll text is hidden here. refresh makes it visible again after calling this
			// method.
			scrollText.setVisibility(View.GONE);
		}
		layoutPhone1 = findView(R.id.layout_csp1);
		layoutPhone1.setOnClickListener(this);
		layoutPhone2 = findView(R.id.layout_csp2);
		layoutPhone2.setOnClickListener(this);
	}

	@Override
	public final void refresh() {
		super.refresh();
		this.bindViews();
		if(scrollText != null){
			scrollText.setVisibility(View.VISIBLE);
		}
		initTitleBar();
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the clicked view with the stored references, so each
		// branch needs its field set during binding.
		if (v.equals(layoutPhone1)) {
			callPhone(phoneNumber1);
		} else if (v.equals(layoutPhone2)) {
			callPhone(phoneNumber2);
		} else if (v.equals(backText)) {
			MainController.instance.goBackIfLoggedIn();
		} else if (v.equals(this.cxgpButton)) {
			showSearchDialog();
		}else if (v.equals(this.shareButton)) {
			this.shareScreen();
		}
	}

}
