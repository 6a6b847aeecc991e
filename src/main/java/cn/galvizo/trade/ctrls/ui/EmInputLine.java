/*
 * Adds one full-width View whose height is LINE_WIDTH pixels (default 1), coloured with bgColor
 * (default opaque grey); unlike the other inputs, it is built even without an account.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A horizontal separator line ("line"), in the theme's line colour, line_width pixels high. */
public class EmInputLine extends EmInputCtrl {

	public EmInputLine(Context context) {
		super(context);
	}

	public EmInputLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		View line = new View(getContext());
		// The setting is used directly as a pixel height, with no density scaling.
		line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, getIntSetting(ControlKeys.LINE_WIDTH, 1)));
		line.setBackgroundColor(getColorConfig(ControlKeys.bgColor, 0xFF808080));
		addView(line);
	}
}
