/*
 * Task that finishes an asynchronous refresh of a CBlockTip. It dismisses any progress dialog,
 * then lets the tip refresh, lay itself out again and redraw. Finally, if a cache manager is
 * available, it submits a DataRequest built from the tip's dataState, lines and periodType under
 * the tip's block name.
 */
package cn.galvizo.ui;

import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.cache.request.DataRequest;

/**
 * 数据刷新任务类
 * 
 */
final class DataRefreshTask implements Runnable {
    final CBlockTip tip;

    /**
     * 构造函数
     * 
     * @param blockTip
     *            : input, 提示块
     */
    DataRefreshTask(CBlockTip blockTip) {
        this.tip = blockTip;
    }

    @Override
    public final void run() {
        // 结束进度提示
        if (this.tip.progressDialog != null) {
            this.tip.progressDialog.dismiss();
        }
        // 刷新数据
        this.tip.onRefresh();
        // 重刷视图
        this.tip.requestLayout();
        this.tip.invalidate();

        // 完成异步刷新, 通知缓存信息
        CacheManager m = this.tip.getRequestHandler();

        // The request is built after onRefresh, so it carries the values the refresh left in the
        // tip.
        if (m != null) {
            DataRequest request = new DataRequest(
                    this.tip.dataState, this.tip.lines,
                    this.tip.periodType);
            m.submit(
                    this.tip.getBlockName(),
                    request,
                    ModelFactory.getInstance());
        }
    }
}
