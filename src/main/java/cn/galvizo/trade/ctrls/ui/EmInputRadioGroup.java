package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputRadioGroup extends EmInputCtrl {
	public EmInputRadioGroup(Context context) {
		super(context);
	}

	public EmInputRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
