package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.ExpandableListView;
import cn.galvizo.trade.ids.FieldCodes;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/** A child entry of the list menu: it becomes the selection, its class is shown and "itemClick" fires. */
final class ListMenuChildClickListener implements ExpandableListView.OnChildClickListener {
	final EmClassListMenu owner;

	ListMenuChildClickListener(EmClassListMenu owner) {
		this.owner = owner;
	}

	public final boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		owner.selectedGroup = group;
		owner.selectedChild = child;
		owner.selectedItem = (BasicNameValuePair) ((List) EmClassListMenu.childItems.get(group)).get(child);
		owner.onDataSourceSet(CtrlFactory.getInstance().findItem(FieldCodes.toInt(owner.selectedItem.getValue())));
		owner.applyItemValue(owner, "itemClick");
		return true;
	}
}
