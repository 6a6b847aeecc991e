/*
 * Runnable that dismisses the recharge block's progress dialog when one is set, and does nothing
 * otherwise.
 */
package cn.galvizo.ui.system;

final class RechargeDismissTask implements Runnable {
   final CBlockSystemRecharge recharge;

   RechargeDismissTask(CBlockSystemRecharge recharge) {
      this.recharge = recharge;
   }

   public final void run() {
      if(this.recharge.progressDialog != null) {
         this.recharge.progressDialog.dismiss();
      }

   }
}
