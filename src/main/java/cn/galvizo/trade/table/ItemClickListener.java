package cn.galvizo.trade.table;

import android.view.View;
import android.widget.AdapterView;

/**
 * 方法名：onItemClick(AdapterView<?> parent, View view, int position, long id)
 * 功 能：表格点击事件
 * 参 数：AdapterView<?> parent -- 父View
 *       View view             -- 当前子item
 *       int position          -- 选中的子item的位置
 *       long id               -- 选中的子item的id
 */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
    // 主控件
    private final CSlistView listView;
    
    /**
     * 类初始化
     * @param CSlistView -- 主控件对象
     */
    ItemClickListener(CSlistView listview)
    {
        this.listView = listview;
    }
    
    /**
     * 方法名：onItemClick(AdapterView<?> parent, View view, int position, long id)
     * 功 能：表格点击事件
     * 参 数：AdapterView<?> parent -- 父View
     *       View view             -- 当前子item
     *       int position          -- 选中的子item的位置
     *       long id               -- 选中的子item的id
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 单选监听
        if(listView.itemSelectListener != null)
        {
            // Nothing here runs without headerListener, so clicks then neither highlight a row nor
            // set lastPosition.
            listView.selectedRow = position;
            // 单行选中
            listView.itemSelectListener.onItemSelected(position);
            // Loops over the adapter count, but getChildAt only returns attached children. Indices
            // past them give null, hence the check below.
            for(int index = 0; index < parent.getCount(); index++)
            {
                if(position != parent.getFirstVisiblePosition() + index)
                {
                    // 其余条目恢复默认背景色
                    View childView = parent.getChildAt(index);
                    if(childView != null)
                    {
                        // Recycled rows are repainted from lastPosition in getView, not here.
                        childView.setBackgroundColor(listView.normalColor);
                    }
                }
            }
            // 记录哪一条被点击过了
            listView.lastClickedRow = position;
            // 为选中的条目设置背景色
            view.setBackgroundColor(listView.selectedColor);
        }
    }
}
