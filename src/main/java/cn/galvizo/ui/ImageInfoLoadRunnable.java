/*
 * Closes the block's progress dialog and redraws its views, then submits an InfoRequest to the
 * block's cache manager under the block's name. The request is built from the block's data state,
 * articles, source id and current item. Nothing is submitted when the block has no request
 * handler.
 */
package cn.galvizo.ui;

import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.InfoRequest;

final class ImageInfoLoadRunnable implements Runnable {
	final CBlockImageInfo imageInfo;

	ImageInfoLoadRunnable(CBlockImageInfo imageInfoParam) {
		imageInfo = imageInfoParam;
	}

	@Override
	public final void run() {
		if (imageInfo.progressDialog != null) {
			imageInfo.progressDialog.dismiss();
		}
		imageInfo.refreshViews();
		CacheManager cacheManager = imageInfo.getRequestHandler();
		if (cacheManager != null) {
			InfoRequest request = new InfoRequest(imageInfo.dataState, imageInfo.articles, imageInfo.sourceId, imageInfo.currentItem);
			cacheManager.submit(imageInfo.getBlockName(), request, ModelFactory.getInstance());
		}
	}
}
