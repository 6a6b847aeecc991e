/*
 * Handles the confirm button of a dialog by adding each selected search result that isn't already
 * in the watch list. When StockUtils.flags is nonzero, each add goes through startOperation and
 * the batch is then submitted. When flags is zero, each item is added locally with updateZxgList
 * and the name and watch lists are saved. Afterwards the static pendingQuery is cleared and the
 * dialog dismissed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;

final class ZxgAddConfirmClickListener implements DialogInterface.OnClickListener {
	final CBlockAddZXG owner;

	ZxgAddConfirmClickListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void onClick(DialogInterface dlgMsg, int dlgWhich) {
		if (owner.addList != null) {
			owner.addList.removeAllElements();
		}

		// Results are scanned only when the array is non-empty and selectedRow falls inside it.
		if (owner.searchBlock.results != null && owner.searchBlock.results.length > 0 && owner.searchBlock.selectedRow < owner.searchBlock.results.length) {
			// cnt stays -1 when nothing was sent to the server
			int cnt = -1, changed = 0;
			for (MessageItem info : owner.searchBlock.results) {
				if (info == null) {
					continue;
				}

				if (info.selected && !owner.isInWatchList(info.id)) {
					if (StockUtils.flags != 0) {
						// Only the first add passes true to startOperation. For example, three
						// selected items give cnt 0, 1, 2 and pass true, false, false.
						if (++cnt == 0) {
							owner.startOperation(null, (short) 1, info, true);
						} else {
							owner.startOperation(null, (short) 1, info, false);
						}
					} else {
						owner.updateZxgList(info, (short) 1, false);
					}
					// Clearing selected keeps a later confirm from adding the same item again.
					info.selected = false;
					changed = 1;
				}
			}

			if (StockUtils.flags == 0) {
				CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
				owner.saveWatchList();
			}

			owner.stopped = false;
			if (changed != 0) {
				// Only the startOperation path submits. Local adds show a fixed message instead,
				// and either way the list is refreshed.
				if (cnt >= 0) {
					owner.submit();
				} else {
					owner.showMessage("\u6dfb\u52a0\u81ea\u9009\u6210\u529f");
				}
				owner.refreshList();
			}
		}

		CBlockAddZXG.pendingQuery = "";
		dlgMsg.dismiss();
	}
}
