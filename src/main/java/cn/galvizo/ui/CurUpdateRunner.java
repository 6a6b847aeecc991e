/*
 * Runnable that finishes a chart update. It dismisses the chart's progress dialog, refreshes and
 * repaints the chart, refreshes an enclosing pager's quote, and then submits a new PicRequest
 * through the chart's cache manager.
 */
package cn.galvizo.ui;

import com.zygj.stock.R;

import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.request.model.PicRequest;

@SuppressWarnings("all")
final class CurUpdateRunner implements Runnable {

	final CBlockPicCur cur;
	private final int mode;

	CurUpdateRunner(
	final CBlockPicCur cur, final int mode) {
		this.cur = cur;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// A chart with no progress dialog skips the dismissal.
		if (this.cur.progressDialog != null) {
			this.cur.progressDialog.dismiss();
		}

		this.cur.onRefresh();
		// postInvalidate queues the repaint onto the UI thread, so this works even when the runner
		// is not on that thread.
		this.cur.postInvalidate();
		this.cur.requestLayout();
		// A block found under c_block has its quote header refreshed only if it is a CBlockPager.
		final CBlock block = (CBlock) this.cur.findView(R.id.c_block);
		if (block != null && block instanceof CBlockPager) {
			((CBlockPager) block).refreshQuote();
		}

		// Without a cache manager no new request goes out, but the refresh and repaint above have
		// already happened.
		final CacheManager cacheManager = this.cur.getRequestHandler();
		if (cacheManager != null) {
			final PicRequest request = new PicRequest(this.cur.dataState,
					this.cur.code, this.cur.timeScale, this.cur.timeMode,
					this.cur.drawGrid);

			// The mode given to the constructor is sent as the request's maxValue, and the request
			// is filed under the chart's block name.
			request.maxValue = this.mode;
			request.setCounts(this.cur.indicatorCounts);

			cacheManager.submit(this.cur.getBlockName(), request, ModelFactory.getInstance());
		}
	}
}
