/*
 * Receives whether all rows are checked and whether any row is unchecked.
 */
package cn.galvizo.trade.table;

public abstract interface OnCheckStateListener
{
  public abstract void onCheckStateChanged(boolean allChecked, boolean hasUnchecked);
}
