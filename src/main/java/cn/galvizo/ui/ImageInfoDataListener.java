/*
 * Callback run when info types finish loading. It scans every cached vector of InfoItems for
 * entries named like the block's current item. Each match becomes the current item, with the old
 * one kept as previousItem. A load is then started whether or not anything matched.
 */
package cn.galvizo.ui;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import cn.galvizo.ui.ActionCallback;
import cn.galvizo.data.InfoItem;

final class ImageInfoDataListener implements ActionCallback {
	final CBlockImageInfo imageInfo;

	ImageInfoDataListener(CBlockImageInfo imageInfoParam) {
		imageInfo = imageInfoParam;
	}

	@Override
	public final void onComplete() {
		Map<?, ?> dataMap = cn.galvizo.StockUtils.dataCache.getTypes();
		if (dataMap != null && dataMap.size() > 0) {
			Iterator<?> iterator = dataMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
				Vector<?> items = (Vector<?>) entry.getValue();
				Iterator<?> itemIterator = items.iterator();
				while (itemIterator.hasNext()) {
					InfoItem cachedItem = (InfoItem) itemIterator.next();
					// If several items share the name, the last one scanned wins. previousItem
					// then holds an earlier match, not the original item.
					if (cachedItem.getName().equals(imageInfo.currentItem.getName())) {
						imageInfo.previousItem = imageInfo.currentItem;
						imageInfo.currentItem = cachedItem;
					}
				}
			}
		}
		imageInfo.startNetwork();
	}
}
