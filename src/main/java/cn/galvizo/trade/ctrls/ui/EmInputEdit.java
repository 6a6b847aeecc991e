package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputEdit extends EmInputCtrl {
	public EmInputEdit(Context context) {
		super(context);
	}

	public EmInputEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
