package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputAdvancedEdit extends EmInputCtrl {
	public EmInputAdvancedEdit(Context context) {
		super(context);
	}

	public EmInputAdvancedEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
