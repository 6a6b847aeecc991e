package cn.galvizo.ui;

import android.view.View;

/**
 * 微博Tab标签点击响应类
 * 
 */
final class WeiboTabClickListener implements View.OnClickListener {
    final CTencentBlockWeibo weibo;
    /**
     * Fixed tab index; a click loads that tab first, then marks the clicked view as selected.
     */
    private final int index;

    /**
     * 构造函数
     * 
     * @param blockWeibo
     *            : input, 股票软件微博块
     * @param value
     *            : input, 选项索引号
     */
    WeiboTabClickListener(CTencentBlockWeibo blockWeibo, int value) {
        this.weibo = blockWeibo;
        this.index = value;
    }

    @Override
    public final void onClick(View v) {
        // 点击栏目进行切换
        weibo.loadTab(index);

        // 设置子菜单活动项
        weibo.subTitleBar.selectItem(v);
    }
}
