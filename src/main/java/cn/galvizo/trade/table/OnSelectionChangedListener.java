package cn.galvizo.trade.table;

/**
 * OnSelectionChangedListener, 条目选中状态改变的监听
 * 成员： void onSelectionChanged()
 *     方法名：onSelectionChanged()
 *     功 能：listView条目选中状态改变
 *     参 数：null
 *     返 回：null
 */
public interface OnSelectionChangedListener {
    /**
     * Fired when a radio becomes checked, before pendingIndex is updated.
     */
    void onSelectionChanged();
}
