package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page made of other classes ("merge"), laid out one under the other; on load only its class
 * children load (EmClassCtrl.onLoad).
 */
public class EmClassMerge extends EmClassPage {

	public EmClassMerge(Context context) {
		super(context);
	}

	public EmClassMerge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
