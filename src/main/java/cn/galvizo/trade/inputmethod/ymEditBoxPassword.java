/*
 * Package-private ymEditBox subtype that only forwards its inflation constructor to super.
 */
package cn.galvizo.trade.inputmethod;

import android.content.Context;
import android.util.AttributeSet;

class ymEditBoxPassword extends ymEditBox
 {

	public ymEditBoxPassword(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

}
