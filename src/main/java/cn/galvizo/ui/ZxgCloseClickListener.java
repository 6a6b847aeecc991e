/*
 * Handles clicks on the input box's close control. If the edt_close_Text label contains a fixed
 * marker text, the input box is removed. Otherwise presetInput is cleared, buildRegisterUrl runs
 * on the owner, and the pressed state is reset.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import com.zygj.stock.R;

final class ZxgCloseClickListener implements View.OnClickListener {
	final ZxgTouchListener parent;

	ZxgCloseClickListener(ZxgTouchListener o) {
		parent = o;
	}

	@Override
	public final void onClick(View view) {
		// A view without that label always takes the second branch.
		TextView tv = (TextView) view.findViewById(R.id.edt_close_Text);
		if (tv != null && tv.getText().toString().contains("\u6536\u8d77")) {
			parent.owner.removeInputBox();
		} else {
			CBlockAddZXG.presetInput = "";
			parent.owner.buildRegisterUrl();
			view.setPressed(false);
		}
	}
}
