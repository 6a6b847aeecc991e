package cn.galvizo.trade.table;

/**
 * Ties the header's horizontal scroll to one row's scroll view.
 */
final class ScrollSyncListener implements ScrollPositionListener {
    MyHScrollView scrollView;
    final TableAdapter adapter;
    
    
    public ScrollSyncListener(TableAdapter tableAdapter , MyHScrollView scrollView) {
       this.adapter = tableAdapter;
       this.scrollView = scrollView;
    }
    
    /**
     * 方法名：onPositionChanged(int x, int y)
     * 功 能：滑动监听
     * 参 数：int x -- 滑动位置
     *       int y -- 滑动位置
     * 返 回：null
     */
    @Override
    public final void onPositionChanged(int x, int y) {
        // Moves the row to the header's offset so its columns stay aligned with the header.
        scrollView.smoothScrollTo(x, y);
    }
}
