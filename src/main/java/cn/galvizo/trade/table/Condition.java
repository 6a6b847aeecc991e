/*
 * One matching rule for ConditionMatcher: operator, comparison value, result.
 */
package cn.galvizo.trade.table;

public final class Condition
{
    String operator;
    String value;
    int result;
}
