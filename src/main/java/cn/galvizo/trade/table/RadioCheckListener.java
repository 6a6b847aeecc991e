package cn.galvizo.trade.table;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * 通知在选中状态下的条目集合发生了改变
 * 方法名：onCheckedChanged(CompoundButton buttonView, boolean isChecked)
 * 功 能：选中条目改变监听
 * 参 数：CompoundButton buttonView -- 当前选择控件
 *        boolean isChecked         -- 是否被选中  
 * 返 回：null
 */
final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    private final int position;
    final TableAdapter adapter;
    
    /**
     * 类初始化
     * 参 数：TableAdapter adapter -- 控件数据
     *       int position      -- 选中条目 
     */
    RadioCheckListener(TableAdapter tableAdapter,int pos)
    {
        this.adapter = tableAdapter;
        this.position = pos;
    }
   
    /**
     * 方法名：onCheckedChanged(CompoundButton buttonView, boolean isChecked)
     * 功 能：选中条目改变监听
     * 参 数：CompoundButton buttonView -- 当前选择控件
     *        boolean isChecked         -- 是否被选中  
     * 返 回：null
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
        // 选中
        if (isChecked) 
        {
            // 已经有项被选中了
            if (adapter.listView.selectedRow != -1 && 
                adapter.listView.selectedRow != buttonView
                .getId()) 
            {
                // 取消上一个的选中
                int position = adapter.listView.selectedRow;
                // Footer children are excluded. Each row radio's id is compared with the previous
                // selection below.
                for (int index = 0; index < (adapter.listView.listView.getChildCount() - 
                    adapter.listView.listView.getFooterViewsCount()); index++) 
                {
                    adapter.listView.listView.getChildAt(index);
                    // The casts assume each attached row is a RelativeLayout whose first child is
                    // a LinearLayout starting with the RadioButton.
                    RelativeLayout radioview = (RelativeLayout) adapter.listView.listView.getChildAt(index);
                    if (radioview != null && radioview.getChildCount() > 0) 
                    {
                        RadioButton radiobtn_child = 
                            (RadioButton)((LinearLayout)radioview.getChildAt(0)).getChildAt(0);
                        // Unchecking calls this listener again with isChecked false, which does
                        // nothing.
                        if (radiobtn_child != null && position == radiobtn_child.getId()) 
                        {
                            // 直接设置false，保证选中的时候
                            radiobtn_child.setChecked(false);
                        }
                    } 
                }
                // 刷新
                adapter.listView.adapter
                    .notifyDataSetChanged();
            }
            
            // 通知选中项改变
            if(adapter.listView.checkListener != null)
            {
                adapter.listView.checkListener.onSelectionChanged();
            }
            // Updated last, so the check above still sees the previous selection. getView then
            // checks only this row's radio. Unchecking never clears it.
            adapter.listView.selectedRow = buttonView.getId();
        }
    }
}
