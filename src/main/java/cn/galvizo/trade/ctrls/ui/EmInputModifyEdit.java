package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputModifyEdit extends EmInputCtrl {
	public EmInputModifyEdit(Context context) {
		super(context);
	}

	public EmInputModifyEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
