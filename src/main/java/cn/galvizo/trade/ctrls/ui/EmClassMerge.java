package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmClassMerge extends EmClassCtrl {
	public EmClassMerge(Context context) {
		super(context);
	}

	public EmClassMerge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
