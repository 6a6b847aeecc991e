/*
 * Touch handler for a recharge amount field that focuses the view, opens the block's input box
 * with the values 2 and 20, and stretches the card filler layout when it exists.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

final class RechargeAmountTouchListener implements View.OnTouchListener {
   final CBlockSystemRecharge recharge;
   private final EditText amountField;
   private final int maxAmount;
   private final int minAmount;

   RechargeAmountTouchListener(CBlockSystemRecharge recharge, EditText amountField) {
      this.recharge = recharge;
      this.amountField = amountField;
      this.minAmount = 2;
      this.maxAmount = 20;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      view.requestFocus();
      this.recharge.showInputBox(this.amountField, this.minAmount, this.maxAmount);
      if(this.recharge.cardFillerLayout != null) {
         // Free height is the display height minus the block's height, doubled for the filler;
         // e.g. an 800-pixel display and a 500-pixel block give 300, so the filler is set to 600.
         int freeHeight = ((Activity)this.recharge.getContext()).getWindowManager().getDefaultDisplay().getHeight() - this.recharge.getHeight();
         ViewGroup.LayoutParams params = this.recharge.cardFillerLayout.getLayoutParams();
         params.height = freeHeight * 2;
         this.recharge.cardFillerLayout.requestLayout();
      }

      // Every touch is consumed, so the field's own touch handling never runs.
      return true;
   }
}
