/*
 * Bundles a button's label and click listener, and every instance gets the fixed drawable
 * R.drawable.ctrade_btn_redstyle as its background resource.
 */
package cn.galvizo.trade.table;

import android.view.View;

import com.zygj.stock.R;

public final class ButtonConfig
{
  public String text = null;
  public int backgroundRes = 0;
  public View.OnClickListener clickListener = null;
  
  public ButtonConfig(String buttonText, View.OnClickListener listener)
  {
    text = buttonText;
    backgroundRes = R.drawable.ctrade_btn_redstyle;
    clickListener = listener;
  }
}
