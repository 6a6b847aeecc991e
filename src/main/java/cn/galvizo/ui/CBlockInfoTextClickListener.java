/*
 * Opens a news detail page for the headline currently shown in a scrolling text view. On click it
 * reads the shared title list from the main controller's roll-info map and checks the shared title
 * index. It then builds an info-text block and hands it a copy of the selected entry, the full
 * list and the parent block. Finally it loads the content, attaches the block and selects its news
 * tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.MainController;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.NewsEntry;

import com.zygj.stock.R;

import java.util.Vector;

final class CBlockInfoTextClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockInfoTextClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        Vector items = (Vector) MainController.instance.rollInfoMap.get("title");
        // Goes ahead only for a non-empty list, an index inside it and an enabled scroll view; for
        // a CBlockAddZXG owner it also needs processUpdate to return false, which gets a runnable
        // that replays this click.
        if (items != null && items.size() != 0 && CBlock.titleIndex < items.size() && CBlock.titleIndex >= 0 && ((CScrollTextView) v).clickEnabled && (!(owner instanceof CBlockAddZXG) || !owner.processUpdate(new CBlockInfoTextPerformClickRunnable(this)))) {
            ((CScrollTextView) v).stopScroll();
            NewsEntry info = ((NewsEntry) items.elementAt(CBlock.titleIndex)).copy();

            CBlockInfoText infoText = (CBlockInfoText) CBlock.inflateLayout(R.layout.cstock_infotext_net);
            infoText.setNewsEntry(info);
            infoText.setInfoItem(MainController.instance.dataCache);
            infoText.parentBlock = MainController.instance.currentBlock;
            if (owner instanceof CBlockInfoText) {
                // An owner that is itself an info-text page passes its parent block instead of
                // itself.
                infoText.setTitleList(owner.parentBlock, items, CBlock.titleIndex);
            } else {
                infoText.setTitleList(owner, items, CBlock.titleIndex);
            }
            infoText.loadContent();
            CBlock.attachView((ViewGroup) infoText);
            infoText.selectMenuItem((View) infoText.newsTab);
        }
    }
}
