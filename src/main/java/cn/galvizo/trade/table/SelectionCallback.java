/*
 * Called with no arguments when a table radio button becomes checked.
 */
package cn.galvizo.trade.table;

public abstract interface SelectionCallback
{
  public abstract void onRadioChanged();
}
