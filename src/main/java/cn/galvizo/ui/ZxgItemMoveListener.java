/*
 * Moves one watch-list entry from src to dst, keeping displayList and adapterData in the same
 * order, then notifies the adapter and the owner.
 */
package cn.galvizo.ui;

import java.util.HashMap;

import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.data.MessageItem;

final class ZxgItemMoveListener implements ItemMoveListener {
	final CBlockAddZXG owner;

	ZxgItemMoveListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void move(int src, int dst) {
		int limit = owner.displayList.size();

		// Out-of-range indexes, null adapterData, or src equal to dst make the move a no-op.
		if (src >= 0 && src < limit && dst >= 0 && dst < limit && owner.adapterData != null) {
			if (src != dst) {
				MessageItem item = (MessageItem) owner.displayList.remove(src);
				// The entry is removed, then inserted at dst. For example, src 1 and dst 3 turn
				// [a,b,c,d] into [a,c,d,b]. Because limit was read before the removal, dst is
				// always a valid insert index.
				owner.displayList.insertElementAt(item, dst);
				HashMap mapEntry = (HashMap) owner.adapterData.remove(src);
				owner.adapterData.add(dst, mapEntry);
				owner.adapter.notifyDataSetChanged();
				owner.onListChanged();
			}
		}
	}
}
