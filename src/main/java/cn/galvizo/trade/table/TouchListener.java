package cn.galvizo.trade.table;

import android.view.MotionEvent;
import android.view.View;

/**
 * 方法名：onTouch(View v, MotionEvent event)
 * 功 能：触屏监听
 * 参 数：View v         -- 控件对象 
 *       MotionEvent event -- 事件
 * 返 回：false
 */
final class TouchListener implements View.OnTouchListener
{
    // 主控件
    private final CSlistView listView;
    
    /**
     * 类初始化
     * @param CSlistView -- 主控件对象
     */
    TouchListener(CSlistView listview)
    {
        this.listView = listview;
    }
    
    /**
     * 方法名：onTouch(View v, MotionEvent event)
     * 功 能：监听控件触屏事件
     * 参 数：View v         -- 触屏控件
     *       MotionEvent event -- 触屏事件
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Feeds each touch to the horizontal scroll view too. Returning false leaves the event
        // unconsumed, so the touched view still handles it.
        listView.horizontalScrollView.onTouchEvent(event);
        return false;
    }
}
