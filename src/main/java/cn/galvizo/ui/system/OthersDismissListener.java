/*
 * When a dialog closes, opens the sales network page if StockUtils.title holds a non-empty value,
 * and otherwise shows a short failure toast on the block's context.
 */
package cn.galvizo.ui.system;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.galvizo.StockUtils;

final class OthersDismissListener implements DialogInterface.OnDismissListener {
   final CBlockSystemOthers others;

   OthersDismissListener(CBlockSystemOthers others) {
      this.others = others;
   }

   public final void onDismiss(DialogInterface dialog) {
      if(StockUtils.title != null && StockUtils.title.length() != 0) {
         CBlockSystemOthers.openSalesNetworkPage();
      } else {
         Toast.makeText(this.others.getContext(), "定位失败", 0).show();
      }

   }
}
