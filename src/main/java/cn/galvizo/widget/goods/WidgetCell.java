/*
 * Holds one widget text cell: the view id it is drawn into, its text and its colour. The
 * no-argument form gives view id 0, empty text and StockUtils.whiteColor.
 */
package cn.galvizo.widget.goods;

import cn.galvizo.StockUtils;

public final class WidgetCell {
    private int viewId;
    protected int textColor;
    protected String text;

    public WidgetCell() {
        viewId = 0;
        textColor = StockUtils.whiteColor;
        text = "";
    }

    public WidgetCell(int i, String s, int j) {
        viewId = 0;
        textColor = StockUtils.whiteColor;
        text = "";
        viewId = i;
        text = s;
        textColor = j;
    }

    public final int getViewId() {
        return viewId;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final String getText() {
        return text;
    }
}
