package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

final class RechargeKeyListener implements View.OnKeyListener {
   final CBlockSystemRecharge recharge;

   RechargeKeyListener(CBlockSystemRecharge recharge) {
      this.recharge = recharge;
   }

   /**
    * Every key event, both down and up, goes to handleKeyInput and is consumed, so the view's default
    * key handling never runs.
    */
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      CBlockSystemRecharge block = this.recharge;
      CBlockSystemRecharge.handleKeyInput(this.recharge.inputBox, keyCode, event);
      return true;
   }
}
