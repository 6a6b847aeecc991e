/*
 * Toggles the row item's selected flag, then updates the owner's delete button. The button is
 * disabled only when this item was just unchecked and hasSelection reports nothing else selected.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.MessageItem;

final class ZxgCheckListener implements View.OnClickListener {
	final ZxgAdapter adapter;
	private final MessageItem item;

	ZxgCheckListener(ZxgAdapter a, MessageItem i) {
		adapter = a;
		item = i;
	}

	@Override
	public final void onClick(View view) {
		if (item.selected) {
			item.selected = false;
		} else {
			item.selected = true;
		}
		if (!item.selected && !adapter.owner.hasSelection()) {
			adapter.owner.deleteButton.setClickable(false);
			// The disabled state goes with setSelected(true), and the enabled state with
			// setSelected(false).
			adapter.owner.deleteButton.setSelected(true);
		} else {
			adapter.owner.deleteButton.setClickable(true);
			adapter.owner.deleteButton.setSelected(false);
		}
	}
}
