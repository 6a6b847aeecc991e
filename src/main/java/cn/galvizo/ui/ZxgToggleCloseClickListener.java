/*
 * Toggles through the close control. When the edt_close_Text label contains a fixed marker text,
 * the input box is removed. Otherwise presetInput is cleared, buildRegisterUrl runs, and the
 * pressed state is reset.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import com.zygj.stock.R;

final class ZxgToggleCloseClickListener implements View.OnClickListener {
	final CBlockAddZXG owner;

	ZxgToggleCloseClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		TextView tv = (TextView) v.findViewById(R.id.edt_close_Text);
		if (tv != null && tv.getText().toString().contains("\u6536\u8d77")) {
			owner.removeInputBox();
		} else {
			CBlockAddZXG.presetInput = "";
			owner.buildRegisterUrl();
			v.setPressed(false);
		}
	}
}
