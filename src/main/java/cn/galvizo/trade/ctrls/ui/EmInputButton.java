package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputButton extends EmInputCtrl {
	public EmInputButton(Context context) {
		super(context);
	}

	public EmInputButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
