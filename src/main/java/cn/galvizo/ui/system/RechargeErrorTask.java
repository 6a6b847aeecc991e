package cn.galvizo.ui.system;

import android.widget.TextView;

import com.zygj.stock.R;

final class RechargeErrorTask implements Runnable {
   final CBlockSystemRecharge recharge;
   private final String message;
   private final boolean success;

   RechargeErrorTask(CBlockSystemRecharge recharge, boolean success, String message) {
      this.recharge = recharge;
      this.success = success;
      this.message = message;
   }

   /**
    * This touches views, so it must run on the UI thread. The dialog is dismissed first. The
    * message then goes to showResult on success, or into the error text view otherwise.
    */
   public final void run() {
      if(this.recharge.progressDialog != null) {
         this.recharge.progressDialog.dismiss();
      }

      if(this.success) {
         this.recharge.showResult(this.message);
      } else {
         ((TextView)this.recharge.findView(R.id.system_recharge_error)).setText(this.message);
      }

   }
}
