/*
 * Package-private ymEditBox subtype whose only code is a constructor forwarding to super.
 */
package cn.galvizo.trade.inputmethod;

import android.content.Context;
import android.util.AttributeSet;

class ymEditBoxDecimal extends ymEditBox
 {

	public ymEditBoxDecimal(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
}
