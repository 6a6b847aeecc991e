package cn.galvizo.trade.table;

import android.widget.CompoundButton;

/**
 * 通过按钮条目的监听
 * 方法名：onCheckedChanged(CompoundButton buttonView, boolean isChecked)
 * 功 能：条目选中状态被改变时的通知
 * 参 数：CompoundButton buttonView -- 所有监听的按钮
 *       boolean isChecked         -- 是否被选中
 * 返 回：null
 */
final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    
    /**
     * Fixed at creation. getView builds a new listener on each bind, so it matches the row being
     * shown.
     */
    private final int position;
    final TableAdapter adapter;
    
    /**
     * 类初始化
     * @param TableAdapter adapter -- 控件数据
     *       int position -- 选中条目
     */
    CheckBoxListener(TableAdapter tableAdapter,int pos)
    {
        this.adapter = tableAdapter;
        position = pos;
    }
   
    /**
     * 方法名：onCheckedChanged(CompoundButton buttonView, boolean isChecked)
     * 功 能：条目选中状态被改变时的通知
     * 参 数：CompoundButton buttonView -- 所有监听的按钮
     *       boolean isChecked         -- 是否被选中
     * 返 回：null
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
        // 通知在选中状态下的条目集合发生了改变
        if(adapter.listView.loadListener != null)
        {
            // The listener is notified before this row's new state is stored below.
            adapter.listView.loadListener.onStateChanged(
                adapter.listView.isAllChecked(), 
                adapter.listView.hasUncheckedRows()
            );
        }
        // 记录数据
        adapter.setItemChecked(position, isChecked);
    }
}
