/*
 * Declares a single no-argument callback that implementers run through execute.
 */
package cn.galvizo.trade.action;

public interface ActionCallback
{
  void execute();
}
