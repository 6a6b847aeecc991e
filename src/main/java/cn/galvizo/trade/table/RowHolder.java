/*
 * Caches one row's views so TableAdapter.getView can refill a recycled row view, which carries
 * this holder as its tag, without rebuilding it.
 */
package cn.galvizo.trade.table;

import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Vector;

/**
 * {@link RowHolder}在行中保存一些ui组件相关联
 */
final class RowHolder {
    LinearLayout contentLayout;
    RadioButton radioButton;
    CheckBox checkBox;
    HorizontalScrollView scrollView;
    Vector cells;
    final TableAdapter adapter;
    
    RowHolder(TableAdapter tableAdapter) 
    {
        this.adapter = tableAdapter;
        this.cells = new Vector();
        // 只要实例化components就可以了，不用设置属性，在adapter中只需要进行设置
        radioButton = null;
        checkBox = null;
        // Built from the table control's context; getView fills it with title text views only when
        // header titles are on, and hides it otherwise.
        contentLayout = new LinearLayout(adapter.listView.getContext());
    }
}
