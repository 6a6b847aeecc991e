/*
 * Callback that performs some operation on a given view.
 */
package cn.galvizo.ctrl;

import android.view.View;

public interface ViewAction {
	public void apply(View view);
}
