/*
 * Blocks typed or pasted characters by returning an empty replacement, and cancels pure deletions
 * by returning the removed span itself.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class EditInputFilter implements InputFilter
{
	final EmInputCtrl ctrl;
	
	EditInputFilter(EmInputCtrl ctrl)
	{
		this.ctrl = ctrl;
	}
	
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		if (source.length() <= 0)
		{
			return dest.subSequence(dstart, dend);
		}
		return "";
	}
	
}
