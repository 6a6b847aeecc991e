/*
 * Shows the registered phone number and device number from StockUtils static fields, and lets the
 * user clear the registration after confirming. initViews and refresh both bind the views, so the
 * displayed values follow any changes to those fields. The title bar gets the registration title
 * plus search and share buttons wired to this click handler.
 */
package com.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

public class SwCBlockRegisterInfo extends CBlock implements View.OnClickListener {
	private TextView backText;
	private TextView clearInfoText;
	private ImageButton shareButton;
	private ImageButton cxgpButton;

	public SwCBlockRegisterInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwCBlockRegisterInfo(Context context) {
		super(context);
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		// With no title bar, the search and share fields stay null and their onClick branches
		// never match.
		if (titleBar != null) {
			((TextView) this.titleBar.findViewById(R.id.title_text))
					.setText(getResources().getString(
							R.string.system_reg_info_title));
			this.cxgpButton = ((ImageButton) this.titleBar
					.findViewById(R.id.title_cxgp));
			this.cxgpButton.setOnClickListener(this);
			this.shareButton = ((ImageButton) this.titleBar
					.findViewById(R.id.title_share));
			this.shareButton.setOnClickListener(this);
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
		TextView phoneText = (TextView) findView(R.id.tv_reg_phone);
		TextView pnText = (TextView) findView(R.id.tv_regnum);
		clearInfoText = (TextView) findView(R.id.tv_clear_info);
		clearInfoText.setTextColor(Color.BLACK);
		clearInfoText.setOnClickListener(this);
		// An empty field leaves the text from the layout in place instead of showing a bare label.
		if (StockUtils.priceText.length() > 0) {
			phoneText
					.setText("注册手机号:" + StockUtils.priceText);
		}
		if (StockUtils.userText.length() > 0) {
			pnText.setText("注册设备号:" + StockUtils.userText);
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		this.bindViews();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.backText)) {
			MainController.instance.goBackIfLoggedIn();
		} else if (v.equals(this.cxgpButton)) {
			showSearchDialog();
		} else if (v.equals(this.shareButton)) {
			this.shareScreen();
		} else if (v.equals(clearInfoText)) {
			// The positive button hands off to LogoutConfirmListener and the negative one to
			// DismissDialogListener. Builder.show() builds and displays the dialog.
			AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
			ab.setTitle("温馨提示")
					.setMessage("是否确定清除注册信息重新登录？")
					.setPositiveButton("确定",
							new LogoutConfirmListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this))
					.create();
			ab.show();
		}
	}
}
