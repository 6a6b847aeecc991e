package cn.galvizo.trade.table;

import android.widget.AbsListView;
import android.widget.Toast;

/**
 * 方法名：onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
 * 功 能：监听滚屏事件
 * 参 数：AbsListView view    -- 控件 
 *       int firstVisibleItem -- 可视列表的第一个条目
 *       int visibleItemCount -- 当前可视列表的所有条目
 *       int totalItemCount)  -- 当前加载列表的所有条目
 * 返 回：null 
 * 方法名：onScrollStateChanged(AbsListView view, int scrollState)
 * 功 能：监听滚屏状态变化事件
 * 参 数：AbsListView view -- 控件
 *       int scrollState  -- 当前滚屏的状态  
 * 返 回：null
 */
final class ScrollLoadListener implements AbsListView.OnScrollListener
{
    // 主控件
    private final CSlistView listView;
    
    
    /**
     * 类初始化
     * @param CSlistView -- 主控件对象
     */
    ScrollLoadListener(CSlistView listview)
    {
        this.listView = listview;
    }
    
    /**
     * 方法名：onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
     * 功 能：监听滚屏事件
     * 参 数：AbsListView view    -- 控件 
     *       int firstVisibleItem -- 可视列表的第一个条目
     *       int visibleItemCount -- 当前可视列表的所有条目
     *       int totalItemCount)  -- 当前加载列表的所有条目
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, 
        int visibleItemCount, int totalItemCount)
    {
        // Index just past the last visible data row. Footers are subtracted so that this equals
        // adapter.getCount() once the last data row is on screen. Example: first 10, visible 6,
        // one footer gives 15, which matches 15 data rows.
        listView.scrollOffset = firstVisibleItem + visibleItemCount - 
            listView.listView.getFooterViewsCount();
    }

    /**
     * 方法名：onScrollStateChanged(AbsListView view, int scrollState)
     * 功 能：监听滚屏状态变化事件
     * 参 数：AbsListView view -- 控件
     *       int scrollState  -- 当前滚屏的状态  
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 系统结尾条目出现，同时当前滚屏的状态为SCROLL_STATE_IDLE
        if(listView.scrollOffset == listView.adapter.getCount() && 
            scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // 底部条目可见
            if(listView.footerVisible)
            {
                // 还有更多数据时才加载
                if(listView.itemListener != null && listView.canLoadMore)
                {
                    // 调用加载更多调用
                    listView.itemListener.onLoadMore();
                    // 数据加载
                    listView.loadRemoteData();
                    // 底部样式设置
                    listView.setFooterLoading(true);
                }
            }
            else
            {
                // 没有更多数据显示的逻辑
                if(listView.itemListener != null && listView.toast == null)
                {
                    // Guarded by toast == null, so the message and footer removal happen only once
                    // while listView.toast stays set.
                    listView.toast = Toast.makeText(
                        listView.getContext(), 
                        "没有更多数据了......",
                        Toast.LENGTH_SHORT
                    );
                    listView.toast.show();
                    // With the footer gone, getFooterViewsCount() drops. Later scrollOffset values
                    // are no longer reduced for it.
                    listView.listView.removeFooterView(listView.listFooterView);
                }
            }
        }
    }
}
