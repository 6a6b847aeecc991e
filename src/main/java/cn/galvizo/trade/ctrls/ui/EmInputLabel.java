package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputLabel extends EmInputCtrl {
	public EmInputLabel(Context context) {
		super(context);
	}

	public EmInputLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
