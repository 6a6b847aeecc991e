package cn.galvizo.trade.table;

/**
 * 选中条目的监听
 * 方法名：onItemSelected(int index)
 * 功 能：设置选中索引
 * 参 数：int index -- 选中返回
 * 返 回：null
 */
public interface OnItemSelectListener{
    /**
     * Receives the clicked adapter position before row backgrounds are repainted.
     */
    void onItemSelected(int index);
}
