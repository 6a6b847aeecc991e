/*
 * Runnable that dismisses the block's progress dialog, doing nothing when no dialog has been set.
 */
package cn.galvizo.ui.system;

final class OthersDismissTask implements Runnable {
   final CBlockSystemOthers others;

   OthersDismissTask(CBlockSystemOthers others) {
      this.others = others;
   }

   public final void run() {
      if(this.others.progressDialog != null) {
         this.others.progressDialog.dismiss();
      }

   }
}
