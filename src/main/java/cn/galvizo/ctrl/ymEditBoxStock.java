/*
 * Stock-keyboard variant: its initKeyboard inflates the stock key layout into keyboardView before
 * the base class binds the keys and adds the layout, so it needs an Activity context.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zygj.stock.R;

class ymEditBoxStock extends ymEditBox {

	
	public ymEditBoxStock(Context context) {
		super(context);
	}

	public ymEditBoxStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initKeyboard(boolean withEditText) {
		Activity activity = (Activity)getContext();
		keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
		super.initKeyboard(withEditText);
	}
}
