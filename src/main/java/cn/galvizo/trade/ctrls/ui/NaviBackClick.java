/*
 * Back button listener for the navigation menu that tears down any open detail page and shows the
 * page list again.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class NaviBackClick implements View.OnClickListener {

    final EmClassNaviMenu menu;

    NaviBackClick(EmClassNaviMenu menu) {
        this.menu = menu;
    }

    public final void onClick(View v) {
        // With no detail layout open, the list is only brought forward and the frame redrawn.
        if (this.menu.detailLayout != null) {
            this.menu.detailLayout.removeAllViews();
            this.menu.detailLayout.removeAllViewsInLayout();
            this.menu.contentFrame.removeView(this.menu.detailLayout);
            // Nulling the field lets later clicks see that no detail page is open.
            this.menu.detailLayout = null;
        }
        this.menu.contentFrame.bringChildToFront(this.menu.listView);
        this.menu.contentFrame.invalidate();
    }
}
