/*
 * Input filter whose filter method returns null, which under the InputFilter contract keeps each
 * proposed edit as it is.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class RejectAllInputFilter implements InputFilter
{

	final EmInputCtrl ctrl;
	
	RejectAllInputFilter(EmInputCtrl ctrl)
	{
		this.ctrl = ctrl;
	}
	
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {		
		return null;
    }
	
}
