/*
 * Group tab listener for the navigation menu that highlights the tab at its position and then
 * fills the content frame for that group. A group with pages gets a freshly built page list, which
 * replaces every child of the frame. An empty group loads the page found by pageId instead. The
 * entry at the same position then becomes the selected item, and an itemClick event is applied.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviGroupClick implements View.OnClickListener {

    final EmClassNaviMenu menu;
    private final int position;
    private final int pageId;

    NaviGroupClick(EmClassNaviMenu menu, int position, int pageId) {
        this.menu = menu;
        this.position = position;
        this.pageId = pageId;
    }

    public final void onClick(View v) {
        this.menu.galleryBar.selectIndex(this.position);
        List<HashMap<String, Object>> groupPages = (List) this.menu.pageGroups.get(this.position);
        if (groupPages.size() > 0) {
            this.menu.contentFrame.removeAllViews();
            this.menu.contentFrame.removeAllViewsInLayout();
            this.menu.detailLayout = null;
            this.menu.listView = this.menu.createPageList(groupPages);
            this.menu.contentFrame.addView(this.menu.listView);
        } else {
            this.menu.onDataSourceSet(CtrlFactory.getInstance().findItem(this.pageId));
        }
        this.menu.selectedItem = (BasicNameValuePair) this.menu.pageItems.get(this.position);
        this.menu.applyItemValue(this.menu, "itemClick");
    }
}
