package cn.galvizo.ui.system;

import android.view.View;

final class RechargeToggleClickListener implements View.OnClickListener {
   final CBlockSystemRecharge recharge;
   private final boolean checked;

   RechargeToggleClickListener(CBlockSystemRecharge recharge, boolean checked) {
      this.recharge = recharge;
      this.checked = checked;
   }

   /**
    * Each instance carries one fixed value. The flag is set before the buyer visibility update;
    * then the scroll layout slides from the choice to the card form.
    */
   public final void onClick(View view) {
      this.recharge.isPhoneVersion = this.checked;
      this.recharge.updateBuyerVisibility();
      this.recharge.scrollLayout.showNextScreen();
   }
}
