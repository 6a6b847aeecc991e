/*
 * Receives an ObservableScrollView's vertical offsets, plus a call each time it is scrolled to the
 * bottom.
 */
package cn.galvizo.trade.table;

import android.widget.ScrollView;

public abstract interface ScrollViewListener
{
  public abstract void onReachBottom(ScrollView scrollView);
  
  public abstract void onScrolled(ObservableScrollView scrollView, int top);
}
