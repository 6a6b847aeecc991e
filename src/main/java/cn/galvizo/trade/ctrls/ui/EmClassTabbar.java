package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmClassTabbar extends EmClassCtrl {
	public EmClassTabbar(Context context) {
		super(context);
	}

	public EmClassTabbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
