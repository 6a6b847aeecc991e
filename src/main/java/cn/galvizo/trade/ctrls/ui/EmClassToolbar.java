package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmClassToolbar extends EmClassCtrl {
	public EmClassToolbar(Context context) {
		super(context);
	}

	public EmClassToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
