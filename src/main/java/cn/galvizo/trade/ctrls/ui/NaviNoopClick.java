/*
 * Click listener that takes clicks on navigation menu views and does nothing with them.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class NaviNoopClick implements View.OnClickListener {

    final EmClassNaviMenu menu;

    NaviNoopClick(EmClassNaviMenu menu) {
        this.menu = menu;
    }

    public final void onClick(View v) {
    }
}
