package cn.galvizo.ui.system;

final class RechargeRefreshTask implements Runnable {
   final CBlockSystemRecharge recharge;
   private final boolean success;

   RechargeRefreshTask(CBlockSystemRecharge recharge, boolean success) {
      this.recharge = recharge;
      this.success = success;
   }

   /**
    * buildRegisterUrl runs only on success. addResultPanel runs in both cases, after it.
    */
   public final void run() {
      if(this.success) {
         this.recharge.buildRegisterUrl();
      }

      this.recharge.addResultPanel();
   }
}
