/*
 * Holder that pairs a stack page with the layout and history vector of one stacked level;
 * container and history stay mutable.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.LinearLayout;

import java.util.Vector;

public final class PageStackEntry {

    final EmClassStackPage page;
    LinearLayout container;
    Vector history;

    public PageStackEntry(EmClassStackPage mPage, LinearLayout lay, Vector mHistory) {
        this.page = mPage;
        this.container = null;
        this.history = null;
        this.container = lay;
        this.history = mHistory;
    }
}
