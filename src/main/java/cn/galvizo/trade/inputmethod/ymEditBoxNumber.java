/*
 * Package-private ymEditBox subtype; its constructor only forwards to the base keyboard.
 */
package cn.galvizo.trade.inputmethod;

import android.content.Context;
import android.util.AttributeSet;

class ymEditBoxNumber extends ymEditBox
 {

	public ymEditBoxNumber(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	
}
