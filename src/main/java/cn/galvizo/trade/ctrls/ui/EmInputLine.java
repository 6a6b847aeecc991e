package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputLine extends EmInputCtrl {
	public EmInputLine(Context context) {
		super(context);
	}

	public EmInputLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
