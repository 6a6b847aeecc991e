/*
 * Touch handler for a recharge amount field that focuses the view, opens the block's input box
 * with the values 1 and 12, and resizes the card filler layout when present.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

final class RechargeAmountTouchListenerAlt implements View.OnTouchListener {
   final CBlockSystemRecharge recharge;
   private final EditText amountField;
   private final int presetAmount;

   RechargeAmountTouchListenerAlt(CBlockSystemRecharge recharge, EditText amountField) {
      this.recharge = recharge;
      this.amountField = amountField;
      this.presetAmount = 12;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      view.requestFocus();
      this.recharge.showInputBox(this.amountField, 1, this.presetAmount);
      if(this.recharge.cardFillerLayout != null) {
         // The filler gets twice the display height not taken by the block; e.g. a 1280-pixel
         // display and a 900-pixel block give 380, so the height becomes 760.
         int freeHeight = ((Activity)this.recharge.getContext()).getWindowManager().getDefaultDisplay().getHeight() - this.recharge.getHeight();
         ViewGroup.LayoutParams params = this.recharge.cardFillerLayout.getLayoutParams();
         params.height = freeHeight * 2;
         this.recharge.cardFillerLayout.requestLayout();
      }

      return true;
   }
}
