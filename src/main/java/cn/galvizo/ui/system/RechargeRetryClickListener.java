/*
 * Click handler that retries a recharge through the owning block; the clicked view itself is not
 * used.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeRetryClickListener implements View.OnClickListener {
   final CBlockSystemRecharge recharge;

   RechargeRetryClickListener(CBlockSystemRecharge recharge) {
      this.recharge = recharge;
   }

   public final void onClick(View view) {
      // The layout is reset before submitRecharge is called.
      this.recharge.onLayoutReset();
      this.recharge.submitRecharge();
   }
}
