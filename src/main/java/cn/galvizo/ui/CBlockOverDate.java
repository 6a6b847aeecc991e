/*
 * Block with two text buttons whose click listeners are attached in initViews. sendSms and
 * dialPhone open the system SMS editor and the dialer for the configured numbers, and each does
 * nothing when its number is null or empty. startNetwork and clearData are empty, so the block
 * neither requests nor clears data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zygj.stock.R;

public class CBlockOverDate extends CBlock {

	private TextView registerButton;
	private TextView buyButton;
	
	public CBlockOverDate(Context context) {
		super(context);
	}
	
	public CBlockOverDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CBlockOverDate(Context context, CBlock parent) {
		super(context, parent);
	}
	
	/**
	 * 拨打的电话号码
	 */
	String phoneNumber = "tel:4000000000";
	
	/**
	 * 发送短信的号码
	 */
	String smsNumber = "smsto:10690000000";

	// 打开短信编辑界面
	void sendSms() {
		if (smsNumber != null && smsNumber.length() > 0) {
			Uri uri = Uri.parse(smsNumber);
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			// The editor opens with its body prefilled through the sms_body extra.
			intent.putExtra("sms_body", "A");
			getContext().startActivity(intent);
		}
	}

	// 打开拨号界面
	void dialPhone() {
		if (phoneNumber != null && phoneNumber.length() > 0) {
			// DIAL only opens the dialer with the number filled in; the user still places the
			// call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(phoneNumber));
			getContext().startActivity(intent);
		}
	}

	@Override
	public final void initViews() {
		super.initViews();

		registerButton = (TextView) findViewById(R.id.overdateRegister);
		// Each button gets a listener only if its view exists in the layout.
		if (registerButton != null) registerButton.setOnClickListener(new RegisterClickListener(this));
		buyButton = (TextView) findViewById(R.id.overdateBuy);
		if (buyButton != null) buyButton.setOnClickListener(new BuyClickListener(this));
	}

	@Override
	public final void startNetwork() {
	}

	@Override
	public final void clearData() {
	}
	
}
