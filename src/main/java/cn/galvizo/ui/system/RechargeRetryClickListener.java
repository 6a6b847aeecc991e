package cn.galvizo.ui.system;

import android.view.View;

final class RechargeRetryClickListener implements View.OnClickListener {
   final CBlockSystemRecharge recharge;

   RechargeRetryClickListener(CBlockSystemRecharge recharge) {
      this.recharge = recharge;
   }

   public final void onClick(View view) {
      // The layout is reset before access$1100 is called.
      this.recharge.resetLayout();
      CBlockSystemRecharge.access$1100(this.recharge);
   }
}
