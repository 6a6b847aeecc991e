package cn.galvizo.trade.table;

/**
 * OnLoadMoreListener, 条目加载监听
 * 成员： void onLoadMore()
 *     方法名：onLoadMore()
 *     功 能：listView条目重新加载
 *     参 数：null
 *     返 回：null
 */
public interface OnLoadMoreListener{
    /**
     * Called only when the footer is visible and more data exists, before loadRemoteData.
     */
    void onLoadMore();
}
