/*
 * Package-private ymEditBox subtype adding nothing beyond a constructor that calls super.
 */
package cn.galvizo.trade.inputmethod;

import android.content.Context;
import android.util.AttributeSet;

class ymEditBoxLetter extends ymEditBox
 {

	public ymEditBoxLetter(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
}
