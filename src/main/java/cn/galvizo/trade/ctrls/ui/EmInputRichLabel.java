package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EmInputRichLabel extends EmInputCtrl {
	public EmInputRichLabel(Context context) {
		super(context);
	}

	public EmInputRichLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
