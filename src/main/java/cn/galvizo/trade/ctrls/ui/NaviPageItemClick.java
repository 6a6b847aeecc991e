/*
 * Item listener for the navigation menu's page list. It records the tapped row as the selected
 * index, opens the detail page for that row's PageAction, and stores the matching entry as the
 * selected item.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.access.AccessBase;

final class NaviPageItemClick implements AdapterView.OnItemClickListener {

    final EmClassNaviMenu menu;
    private final List pages;
    private final List entries;

    NaviPageItemClick(EmClassNaviMenu menu, List pagesList, List entriesList) {
        this.menu = menu;
        this.pages = pagesList;
        this.entries = entriesList;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.menu.selectedIndex = position;
        HashMap<String, Object> page = (HashMap) this.pages.get(position);
        // PageAction must hold a decimal integer string, or parseInt throws NumberFormatException;
        // a missing key throws on toString.
        int pageId = Integer.parseInt(page.get("PageAction").toString());
        AccessBase item = CtrlFactory.getInstance().findItem(pageId);
        this.menu.showDetailPage(page.get("PageName").toString(), item, this.entries);
        this.menu.selectedItem = (BasicNameValuePair) this.entries.get(position);
    }
}
