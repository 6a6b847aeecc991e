/*
 * Handles a tap on a grid menu item. The pair becomes the owner's selection; then the listener
 * either opens a submenu built from items or shows the control found by position.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;

final class GridMenuItemClickListener implements android.view.View.OnClickListener {
	GridMenuItemClickListener(EmClassGridMenu emclassgridmenu, BasicNameValuePair basicnamevaluepair, List list, int i) {
		owner = emclassgridmenu;
		pair = basicnamevaluepair;
		items = list;
		position = i;
	}

	public final void onClick(View view) {
		owner.selectedItem = pair;
		// The itemClick event is applied only at the top level, where viewStack holds a single
		// layout.
		if (owner.viewStack.size() == 1)
			owner.applyItemValue(owner, "itemClick");
		// A submenu layout is added to the container, raised above earlier layouts and pushed on
		// viewStack, so deeper levels stack in tap order.
		if (items != null && items.size() > 0) {
			owner.pageList = items;
			owner.menuLayout = owner.createMenuLayout(items);
			owner.container.addView(owner.menuLayout);
			owner.container.bringChildToFront(owner.menuLayout);
			owner.viewStack.add(owner.menuLayout);
		} else {
			AccessBase accessbase = CtrlFactory.getInstance().findItem(position);
			owner.showControl(owner.selectedItem, accessbase, owner.pageList);
		}
	}

	final EmClassGridMenu owner;
	private final BasicNameValuePair pair;
	private final List items;
	private final int position;
}
