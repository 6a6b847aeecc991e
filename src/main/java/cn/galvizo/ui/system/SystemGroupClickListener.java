/*
 * Click handler for one system group item: its position becomes the static current page, then item
 * 1 on a non-blacklisted device shows its own tab, and every other case selects a tab, highlights
 * the view in its parent bar and passes the click on.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;

final class SystemGroupClickListener implements View.OnClickListener {
   final CBlockSystemGroup group;
   private final int position;

   SystemGroupClickListener(CBlockSystemGroup group, int position) {
      this.group = group;
      this.position = position;
   }

   public final void onClick(View view) {
      CBlockSystemGroup.currentPage = this.position;
      int pageIndex;
      // On devices that are not blacklisted, item 1 shows its own page and tab.
      if(this.position == 1 && !StockUtils.isBlacklistedDevice()) {
         this.group.showTab(this.position);
      } else {
         pageIndex = this.position;
         // E.g. on a blacklisted device item 2 selects tab 3, while item 0 stays 0.
         if(StockUtils.isBlacklistedDevice() && this.position != 0) {
            pageIndex = this.position + 1;
         }

         this.group.selectTab(pageIndex, false);
         ((CSubTitleBar) view.getParent()).selectItem(view);
         if(this.group.itemListener != null) {
            this.group.itemListener.onClick(view);
         }
      }

   }
}
