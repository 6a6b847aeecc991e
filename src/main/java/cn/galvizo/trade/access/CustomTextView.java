/*
 * A TextView that centres its content when constructed, does nothing on size changes and otherwise
 * defers to TextView.
 */
package cn.galvizo.trade.access;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CustomTextView extends TextView {
	
	int maxLines = 0;
	private static float smallTextSize = 10;
	private static float largeTextSize = 20;
	
	/**
	 * This is the only constructor, the Context and AttributeSet form that layout inflation calls.
	 */
	public CustomTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

}
