/*
 * Package-private ymEditBox subtype with no behavior beyond a constructor forwarding to super.
 */
package cn.galvizo.trade.inputmethod;

import android.content.Context;
import android.util.AttributeSet;

class ymEditBoxStock extends ymEditBox
 {

	public ymEditBoxStock(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
}
