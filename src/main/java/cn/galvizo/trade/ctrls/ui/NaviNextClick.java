/*
 * Next button on a detail page that advances the menu's selected index with wrap-around and shows
 * the detail page for the entry it lands on.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.galvizo.trade.ids.FieldCodes;

final class NaviNextClick implements View.OnClickListener {

    final EmClassNaviMenu menu;
    private final List pages;

    NaviNextClick(EmClassNaviMenu menu, List pagesList) {
        this.menu = menu;
        this.pages = pagesList;
    }

    public final void onClick(View v) {
        int numPages = this.pages.size();
        EmClassNaviMenu emClassNaviMenu = this.menu;
        emClassNaviMenu.selectedIndex++;
        // Wraps past the end: with 3 pages and index 2, the increment gives 3, which exceeds 2, so
        // the index resets to 0.
        if (this.menu.selectedIndex > numPages - 1) {
            this.menu.selectedIndex = 0;
        }
        this.menu.selectedItem = (BasicNameValuePair) this.pages.get(this.menu.selectedIndex);
        this.menu.showDetailPage(this.menu.selectedItem.getName(), CtrlFactory.getInstance().findItem(FieldCodes.toInt(this.menu.selectedItem.getValue())), this.pages);
    }
}
