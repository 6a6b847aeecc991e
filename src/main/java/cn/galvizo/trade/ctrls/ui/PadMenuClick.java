/*
 * Click listener shared by the pad menu's buttons. It compares the clicked view by identity with
 * each button field, then opens the stock page code assigned to that button, asks to exit, or
 * builds a test bundle.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

import cn.galvizo.trade.main.CTrade;

final class PadMenuClick implements View.OnClickListener {

    final EmClassPadMenu menu;

    PadMenuClick(EmClassPadMenu menu) {
        this.menu = menu;
    }

    public final void onClick(View v) {
        // Only the first matching branch runs, and a view that matches no field is ignored.
        if (v == this.menu.logoView) {
            EmClassPadMenu.openStockPage("98");
        } else if (v == this.menu.homeButton) {
            EmClassPadMenu.openStockPage("90");
        } else if (v == this.menu.favButton) {
            EmClassPadMenu.openStockPage("9901");
        } else if (v == this.menu.marketButton) {
            EmClassPadMenu.openStockPage("91");
        } else if (v == this.menu.tradeButton) {
            // the trade button does nothing here
        } else {
            if (v == this.menu.infoButton) {
                EmClassPadMenu.openStockPage("95");
            } else if (v == this.menu.smartButton) {
                EmClassPadMenu.openStockPage("97");
            } else if (v == this.menu.systemButton) {
                EmClassPadMenu.openStockPage("9905");
            } else if (v == this.menu.exitButton) {
                // The exit path goes through the static CTrade instance, which must be set when
                // this runs.
                CTrade.instance.confirmExit();
            } else if (v == this.menu.cxgpButton) {
                EmClassPadMenu.buildTestBundle();
            }
        }
    }
}
