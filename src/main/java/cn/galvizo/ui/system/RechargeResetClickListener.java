/*
 * Click handler that resets the recharge block's layout, then clears the clicked view's pressed
 * state.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeResetClickListener implements View.OnClickListener {
   final CBlockSystemRecharge recharge;

   RechargeResetClickListener(CBlockSystemRecharge recharge) {
      this.recharge = recharge;
   }

   public final void onClick(View view) {
      this.recharge.onLayoutReset();
      view.setPressed(false);
   }
}
