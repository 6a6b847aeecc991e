/*
 * Background thread that asks the grid's cache manager to load rows for one position. It copies
 * the grid's current paging, group and sort fields into a CachedBlock request and submits it under
 * the grid's block name. If the grid has no request handler, the thread ends without doing
 * anything.
 */
package cn.galvizo.ui;

import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.BaseRequest;
import cn.galvizo.net.request.CachedBlock;

final class GridDataLoadThread extends Thread {
	final CBlockGrid grid;
	private final int index;

	GridDataLoadThread(CBlockGrid gridParam, int position) {
		grid = gridParam;
		index = position;
	}

	@Override
	public final void run() {
		CacheManager cacheManager = grid.getRequestHandler();
		if (cacheManager != null) {
			// The grid fields are read when the thread runs, not when it is built, so the request
			// reflects the grid at that moment.
			BaseRequest cachedBlock = new CachedBlock(grid.lines, grid.lineCount, grid.groupType, grid.groupName, grid.goodsIds, grid.offset, grid.valueTime, grid.sortId, grid.sortType, grid.pagesPerScreen, grid.totalCount);
			// The position given to the constructor travels to the cache manager in the request's
			// maxValue field.
			cachedBlock.maxValue = index;
			cacheManager.submit(grid.getBlockName(), cachedBlock, ModelFactory.getInstance());
		}
	}
}
