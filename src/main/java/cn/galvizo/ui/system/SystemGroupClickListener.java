package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.StockUtils;

final class SystemGroupClickListener implements View.OnClickListener {
   final CBlockSystemGroup group;
   private final int position;

   SystemGroupClickListener(CBlockSystemGroup group, int position) {
      this.group = group;
      this.position = position;
   }

   public final void onClick(View view) {
      // This is stored before branching, so currentPage holds the tapped position even when item 1
      // is diverted.
      CBlockSystemGroup.currentPage = this.position;
      int pageIndex;
      // On devices that are not blacklisted, item 1 goes through handleRestrictedItem instead of
      // normal selection.
      if(this.position == 1 && !StockUtils.isBlacklistedDevice()) {
         this.group.handleRestrictedItem(this.position);
      } else {
         pageIndex = this.position;
         // Blacklisted devices shift every item except the first by one page. For example,
         // position 2 selects page 3.
         if(StockUtils.isBlacklistedDevice() && this.position != 0) {
            pageIndex = this.position + 1;
         }

         this.group.selectItem(pageIndex);
         this.group.selectItem(this.position);
         if(this.group.itemListener != null) {
            this.group.itemListener.onItemClick(view);
         }
      }

   }
}
