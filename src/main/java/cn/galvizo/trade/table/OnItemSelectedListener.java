/*
 * Receives the index of the item the user selected.
 */
package cn.galvizo.trade.table;

public abstract interface OnItemSelectedListener
{
  public abstract void onItemSelected(int index);
}
