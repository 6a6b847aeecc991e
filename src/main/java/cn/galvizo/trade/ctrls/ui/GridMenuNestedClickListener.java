/*
 * Records the tapped pair as the grid menu's selection. It then stacks a new menu layout built
 * from a non-empty Items list, or, with no sub-items, shows the control that CtrlFactory returns
 * for Position.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;

final class GridMenuNestedClickListener implements android.view.View.OnClickListener {
	GridMenuNestedClickListener(EmClassGridMenu emclassgridmenu, BasicNameValuePair basicnamevaluepair, List list, int i) {
		Owner = emclassgridmenu;
		Id = basicnamevaluepair;
		Items = list;
		Position = i;
	}

	public final void onClick(View view) {
		Owner.selectedItem = Id;
		// itemClick fires only while the root layout is the only one on viewStack.
		if (Owner.viewStack.size() == 1)
			Owner.applyItemValue(Owner, "itemClick");
		// A null or empty Items list falls through to showing the control, using the pageList
		// already set on the owner.
		if (Items != null && Items.size() > 0) {
			Owner.pageList = Items;
			Owner.menuLayout = Owner.createMenuLayout(Items);
			Owner.container.addView(Owner.menuLayout);
			Owner.container.bringChildToFront(Owner.menuLayout);
			Owner.viewStack.add(Owner.menuLayout);
		} else {
			AccessBase accessbase = CtrlFactory.getInstance().findItem(Position);
			Owner.showControl(Owner.selectedItem, accessbase, Owner.pageList);
		}
	}

	final EmClassGridMenu Owner;
	private final BasicNameValuePair Id;
	private final List Items;
	private final int Position;
}
