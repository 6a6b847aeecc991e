/*
 * Receives the new left and top scroll offsets from MyHScrollView.
 */
package cn.galvizo.trade.table;

public abstract interface ScrollPositionListener
{
  public abstract void onPositionChanged(int left, int top);
}
