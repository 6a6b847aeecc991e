package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmClassMenubar extends EmClassCtrl {
	public EmClassMenubar(Context context) {
		super(context);
	}

	public EmClassMenubar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
