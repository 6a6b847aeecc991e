/*
 * Tab listener that highlights the clicked tab and loads the page named by the item's page action
 * into the tab bar. The clicked view must be a TextView, since it is cast.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.trade.access.AccessItem;

final class TabClick implements View.OnClickListener {

    final EmClassTabbar tabbar;
    private final AccessItem item;

    TabClick(EmClassTabbar tabbar, AccessItem item) {
        this.tabbar = tabbar;
        this.item = item;
    }

    public final void onClick(View v) {
        EmClassTabbar.highlightTab(this.tabbar, (TextView) v);
        this.tabbar.onDataSourceSet(CtrlFactory.getInstance().findItem(this.item.getPageAction()));
    }
}
