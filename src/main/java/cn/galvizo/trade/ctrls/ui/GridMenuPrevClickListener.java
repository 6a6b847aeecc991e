package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.ids.FieldCodes;

final class GridMenuPrevClickListener implements android.view.View.OnClickListener {
	GridMenuPrevClickListener(EmClassGridMenu emclassgridmenu, List list) {
		Owner = emclassgridmenu;
		Items = list;
	}

	/**
	 * Steps back and shows that item's control, wrapping from index 0 to the last item. Items must
	 * not be empty.
	 */
	public final void onClick(View view) {
		int i = Items.size();
		Owner.selectedIndex = Owner.selectedIndex - 1;
		// wrap around to the last item
		if (Owner.selectedIndex < 0)
			Owner.selectedIndex = i - 1;
		BasicNameValuePair basicnamevaluepair = (BasicNameValuePair) Items.get(Owner.selectedIndex);
		// The control is looked up by the id parsed from the pair's value, not by list position.
		AccessBase accessbase = CtrlFactory.getInstance().findItem(FieldCodes.toInt(basicnamevaluepair.getValue()));
		Owner.showControl(basicnamevaluepair, accessbase, Items);
	}

	final EmClassGridMenu Owner;
	private final List Items;
}
