package cn.galvizo.trade.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CGalleryMenuBar extends android.widget.LinearLayout {
	public CGalleryMenuBar(Context context) {
		super(context);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
