/*
 * Handles group taps in the owner's expandable list menu, keeping at most one group open. A tap on
 * the group whose value equals the data source's exit id asks CTrade to confirm exit instead.
 * Otherwise the tapped group or its first child becomes the selection. The pair's value is
 * converted to a code, its control is fetched from CtrlFactory and set as the owner's data source,
 * and an itemClick event is applied.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ListMenuGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
	ListMenuGroupClickListener(EmClassListMenu emclasslistmenu) {
		owner = emclasslistmenu;
	}

	public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
		// The exit id is compared as text with the group's value, and returning true stops the
		// list from toggling the group itself.
		if (((BasicNameValuePair) EmClassListMenu.groupItems.get(i)).getValue().equals(String.valueOf(owner.dataSource.getExitId()))) {
			CTrade.instance.confirmExit();
			return true;
		}
		owner.initialized = false;
		owner.groupCount = i;
		owner.childCount = 0;
		int j = EmClassListMenu.groupItems.size();
		// toggle the clicked group and collapse all others
		for (int k = 0; k < j; k++)
			if (i == k) {
				if (owner.expandableList.isGroupExpanded(k))
					owner.expandableList.collapseGroup(k);
				else
					owner.expandableList.expandGroup(k);
			} else if (owner.expandableList.isGroupExpanded(k))
				owner.expandableList.collapseGroup(k);

		// The branch is chosen after the toggle. A collapsed group with children selects nothing.
		// A collapsed or expanded childless group selects itself with selectedChild -1. An
		// expanded group with children selects child 0.
		List list = (List) EmClassListMenu.childItems.get(i);
		if (!owner.expandableList.isGroupExpanded(i)) {
			if (list.size() == 0) {
				owner.selectedGroup = i;
				owner.selectedChild = -1;
				owner.selectedItem = (BasicNameValuePair) EmClassListMenu.groupItems.get(owner.selectedGroup);
				int i1 = FieldCodes.toInt(owner.selectedItem.getValue());
				AccessBase accessbase = CtrlFactory.getInstance().findItem(i1);
				owner.onDataSourceSet(accessbase);
				owner.applyItemValue(owner, "itemClick");
			}
		} else if (list.size() > 0) {
			owner.selectedGroup = i;
			owner.selectedChild = 0;
			owner.selectedItem = (BasicNameValuePair) ((List) EmClassListMenu.childItems.get(owner.selectedGroup)).get(owner.selectedChild);
			int j1 = FieldCodes.toInt(owner.selectedItem.getValue());
			AccessBase accessbase1 = CtrlFactory.getInstance().findItem(j1);
			owner.onDataSourceSet(accessbase1);
			owner.applyItemValue(owner, "itemClick");
		} else {
			owner.selectedGroup = i;
			owner.selectedChild = -1;
			owner.selectedItem = (BasicNameValuePair) EmClassListMenu.groupItems.get(owner.selectedGroup);
			int k1 = FieldCodes.toInt(owner.selectedItem.getValue());
			AccessBase accessbase2 = CtrlFactory.getInstance().findItem(k1);
			owner.onDataSourceSet(accessbase2);
			owner.applyItemValue(owner, "itemClick");
		}
		// Returns true so ExpandableListView does not toggle the group a second time after the
		// loop above already did.
		return true;
	}

	final EmClassListMenu owner;
}
