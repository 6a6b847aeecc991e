package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputCheckBox extends EmInputCtrl {
	public EmInputCheckBox(Context context) {
		super(context);
	}

	public EmInputCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
