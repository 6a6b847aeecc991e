/*
 * Callback with no arguments for when a set of items changes.
 */
package cn.galvizo.trade.table;

public abstract interface ItemsChangedListener
{
  public abstract void onItemsChanged();
}
