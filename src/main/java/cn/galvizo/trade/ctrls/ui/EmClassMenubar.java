package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

/** A bar of entries along the screen edge ("menubar"): a tab bar whose entries open classes. */
public class EmClassMenubar extends EmClassTabbar {

	public EmClassMenubar(Context context) {
		super(context);
	}

	public EmClassMenubar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
