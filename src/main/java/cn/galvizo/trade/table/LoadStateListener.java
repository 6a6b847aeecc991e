/*
 * Callback taking two boolean flags that describe a change in load state.
 */
package cn.galvizo.trade.table;

public abstract interface LoadStateListener
{
  public abstract void onStateChanged(boolean first, boolean second);
}
