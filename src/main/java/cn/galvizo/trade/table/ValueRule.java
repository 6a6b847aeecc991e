/*
 * One comparison rule for ValueRuleMatcher: an operator name, the string value to compare against,
 * and the int returned on a match.
 */
package cn.galvizo.trade.table;

public final class ValueRule
{
  final ValueRuleMatcher matcher;
  String value = null;
  String operator = null;
  int result = -1;
  
  public ValueRule(ValueRuleMatcher ruleMatcher, String ruleOperator, String ruleValue, int ruleResult)
  {
    matcher = ruleMatcher;
    operator = ruleOperator;
    value = ruleValue;
    result = ruleResult;
  }
}
