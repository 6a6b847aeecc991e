package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The trading menu as a toolbar ("toolbar"): a grid menu whose submenus open over it (isExpanded). */
public class EmClassToolbar extends EmClassGridMenu {

	public EmClassToolbar(Context context) {
		super(context);
	}

	public EmClassToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
