/*
 * Holds the scroll callbacks that MyHScrollView notifies, in insertion order.
 */
package cn.galvizo.trade.table;

import java.util.ArrayList;
import java.util.List;

public final class ScrollListenerList
{
  List callbacks = new ArrayList();
}
