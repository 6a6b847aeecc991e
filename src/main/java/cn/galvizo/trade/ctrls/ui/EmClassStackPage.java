package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmClassStackPage extends EmClassCtrl {
	public EmClassStackPage(Context context) {
		super(context);
	}

	public EmClassStackPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
