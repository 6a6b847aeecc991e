package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;

public class CScrollTable extends android.widget.LinearLayout {
	public CScrollTable(Context context) {
		super(context);
	}

	public CScrollTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
