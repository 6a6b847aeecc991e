package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Hook pairing layout setup for a given width and height with per-view binding from an int array
 * and a parameter map.
 */
public interface LayoutCallback {
    /**
     * 装载布局参数
     * 
     * @param layout
     *            : input, 父布局框架
     * @param width
     *            : input, 视图宽
     * @param height
     *            : input, 视图高
     */
    void setupLayout(ViewGroup layout, int width, int height);

    /**
     * 绑定属性值
     * 
     * @param view
     *            : input, 视图实体
     * @param s
     *            : input, 属性值
     * @param m
     *            : input, 调用参数
     */
    void bindView(
            View view,
            int[] s,
            HashMap m);
}
