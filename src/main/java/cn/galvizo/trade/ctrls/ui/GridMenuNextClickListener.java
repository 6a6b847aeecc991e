/*
 * Moves the owner's selectedIndex one step forward through Items, wrapping at the end. It then
 * shows the control keyed by the chosen pair's value.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.ids.FieldCodes;

final class GridMenuNextClickListener implements android.view.View.OnClickListener {
	GridMenuNextClickListener(EmClassGridMenu emclassgridmenu, List list) {
		Owner = emclassgridmenu;
		Items = list;
	}

	public final void onClick(View view) {
		int i = Items.size();
		// Example: with 3 items, index 2 becomes 3, which is above 2 and wraps to 0.
		Owner.selectedIndex = Owner.selectedIndex + 1;
		// wrap around to the first item
		if (Owner.selectedIndex > i - 1)
			Owner.selectedIndex = 0;
		BasicNameValuePair basicnamevaluepair = (BasicNameValuePair) Items.get(Owner.selectedIndex);
		// FieldCodes.toInt converts the pair's value, which is the key passed to
		// CtrlFactory.findItem.
		AccessBase accessbase = CtrlFactory.getInstance().findItem(FieldCodes.toInt(basicnamevaluepair.getValue()));
		Owner.showControl(basicnamevaluepair, accessbase, Items);
	}

	final EmClassGridMenu Owner;
	private final List Items;
}
