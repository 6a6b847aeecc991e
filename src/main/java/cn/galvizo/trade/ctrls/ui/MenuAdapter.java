/*
 * Feeds the list menu's expandable view from EmClassListMenu's static groupItems and childItems.
 * Each group is a BasicNameValuePair, and childItems holds, per group position, a List of such
 * pairs. getGroupView and getChildView both build their rows through row and highlight the entry
 * matching the owner's selectedGroup and selectedChild.
 */
package cn.galvizo.trade.ctrls.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/** The groups (EmClassListMenu.groupItems) and their entries (childItems) of the list menu, as text rows; the selection is highlighted. */
final class MenuAdapter extends BaseExpandableListAdapter {
	final EmClassListMenu owner;

	MenuAdapter(EmClassListMenu owner) {
		this.owner = owner;
	}

	public final int getGroupCount() {
		return EmClassListMenu.groupItems.size();
	}

	public final int getChildrenCount(int group) {
		return ((List) EmClassListMenu.childItems.get(group)).size();
	}

	public final Object getGroup(int group) {
		return EmClassListMenu.groupItems.get(group);
	}

	public final Object getChild(int group, int child) {
		return ((List) EmClassListMenu.childItems.get(group)).get(child);
	}

	public final long getGroupId(int group) {
		return group;
	}

	public final long getChildId(int group, int child) {
		return child;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int group, int child) {
		return true;
	}

	private TextView row(View convertView, BasicNameValuePair pair, boolean selected, int indent) {
		// A recycled TextView is reused but fully restyled, since it may last have shown a
		// selected row or the other level's indent.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.getContext());
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 64));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(indent, 0, 8, 0);
		view.setText(pair.getName());
		// Size and colour come from the owner's settings, with 18 and 0xFF202020 as defaults; a
		// selected row is drawn white on 0xFF3060A0 instead.
		view.setTextSize(owner.getIntSetting(ControlKeys.ITEM_TEXT_SIZE, 18));
		view.setTextColor(selected ? Color.WHITE : owner.getColorConfig(ControlKeys.ITEM_TEXT_COLOR, 0xFF202020));
		view.setBackgroundColor(selected ? 0xFF3060A0 : Color.TRANSPARENT);
		return view;
	}

	public final View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		// A group is highlighted only while no child is selected (selectedChild -1); with group 2
		// and child 0 selected, the child is highlighted and not the group. Groups are indented 16
		// px and children 40.
		return row(convertView, (BasicNameValuePair) getGroup(group), group == owner.selectedGroup && owner.selectedChild == -1, 16);
	}

	public final View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		return row(convertView, (BasicNameValuePair) getChild(group, child), group == owner.selectedGroup && child == owner.selectedChild, 40);
	}
}
