/*
 * Maps a text value to an int by testing it against rules kept in the order addRules added them.
 * The first rule that holds wins, and the caller's default applies when none does.
 */
package cn.galvizo.trade.table;

import java.util.Vector;

public final class ValueRuleMatcher
{
  private Vector rules = new Vector();
  
  // Returns the result of the first rule the value satisfies, else the given default.
  public final int match(String text, int defaultValue)
  {
    for (int i = 0; i < rules.size(); i++)
    {
      ValueRule rule = (ValueRule)rules.get(i);
      String operator = rule.operator;
      // "equals" compares numerically when both strings parse, so "1.0" matches "1", and falls
      // back to exact string equality when either does not parse.
      if ("equals".equals(operator))
      {
        try
        {
          if (Double.parseDouble(rule.value) == Double.parseDouble(text)) {
            return rule.result;
          }
        }
        catch (Exception e)
        {
          if (rule.value.equals(text)) {
            return rule.result;
          }
        }
      }
      else if ("less_than".equals(operator))
      {
        try
        {
          // Reads as text less than the rule value, so rule "0" matches "-1.5"; text that does not
          // parse skips the rule.
          if (Double.parseDouble(rule.value) > Double.parseDouble(text)) {
            return rule.result;
          }
        }
        catch (Exception e) {}
      }
      else if ("greater_than".equals(operator))
      {
        try
        {
          if (Double.parseDouble(rule.value) < Double.parseDouble(text)) {
            return rule.result;
          }
        }
        catch (Exception e) {}
      }
      if (i == rules.size() - 1) {
        break;
      }
    }
    return defaultValue;
  }
  
  /**
   * Adds one rule per value, all sharing the same operator and result; a null or empty array adds
   * nothing.
   */
  public final void addRules(String operator, String[] values, int result)
  {
    if ((values != null) && (values.length != 0))
    {
      int i = 0;
      while (i < values.length)
      {
        rules.add(new ValueRule(this, operator, values[i], result));
        i += 1;
      }
    }
  }
}
