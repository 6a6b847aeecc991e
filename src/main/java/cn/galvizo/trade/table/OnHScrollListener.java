/*
 * Receives the new horizontal offset of an ObservableHorizontalScrollView.
 */
package cn.galvizo.trade.table;

public abstract interface OnHScrollListener
{
  public abstract void onScrolled(ObservableHorizontalScrollView scrollView, int left);
}
