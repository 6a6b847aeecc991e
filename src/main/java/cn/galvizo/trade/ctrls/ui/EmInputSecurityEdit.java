package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputSecurityEdit extends EmInputCtrl {
	public EmInputSecurityEdit(Context context) {
		super(context);
	}

	public EmInputSecurityEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
