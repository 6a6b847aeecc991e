/*
 * Shows alert text passed in the launching Intent. It reads a result code and a serialized
 * payload, and when the code is 0 it appends the text form of one AlertInfo, or of each AlertInfo
 * in an array, after a fixed prefix.
 */
package com.galvizo.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galvizo.model.AlertInfo;
import com.galvizo.service.SWAlertMessageGetor;
import com.zygj.stock.R;

import java.io.Serializable;

public class ShowAlertMessgeAty extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sywg_show_alert_msg);
		
		//显示内容
		TextView tv = (TextView)findViewById(R.id.sywg_show_alert_msg_text);
		Intent intent = this.getIntent();
		if(tv == null || intent == null)
		{
			return;
		}
		
		//回调结果码;为0时追加提醒内容
		int callbackCode = intent.getIntExtra(SWAlertMessageGetor.KEY_RESULT_CODE, 1);
		//回调内容
		Serializable objHq = intent.getSerializableExtra(SWAlertMessageGetor.KEY_ALERT_DATA);
		StringBuilder tipsSb = new StringBuilder("xxxxxxxxxxxxxx");
		// callbackCode defaults to 1 when the extra is absent, so alert text is added only for an
		// explicit 0 with a non-null payload.
		if(objHq != null && callbackCode == 0)
		{
			if(objHq instanceof AlertInfo[])
			{
				AlertInfo[] alerts = (AlertInfo[])objHq;
				for(AlertInfo ai : alerts)
				{
					tipsSb.append(ai.toString());
				}
			}
			else if(objHq instanceof AlertInfo)
			{
				AlertInfo ai = (AlertInfo)objHq;
				tipsSb.append(ai.toString());
			}
		}
		
		tv.setText(tipsSb.toString());
	}
}
