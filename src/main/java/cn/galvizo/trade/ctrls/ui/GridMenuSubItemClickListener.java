/*
 * Handles a sub-item tap in the grid menu. The pair is stored as selectedItem; then the listener
 * either pushes a layout built from Items onto the container and viewStack, or shows the control
 * for Position with the current pageList.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;

final class GridMenuSubItemClickListener implements android.view.View.OnClickListener {
	GridMenuSubItemClickListener(EmClassGridMenu emclassgridmenu, BasicNameValuePair basicnamevaluepair, List list, int i) {
		Owner = emclassgridmenu;
		Id = basicnamevaluepair;
		Items = list;
		Position = i;
	}

	public final void onClick(View view) {
		Owner.selectedItem = Id;
		// The "itemClick" event is applied only when viewStack has exactly one layout.
		if (Owner.viewStack.size() == 1)
			Owner.applyItemValue(Owner, "itemClick");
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
