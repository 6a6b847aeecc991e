/*
 * Maps a text value to an int result by testing an ordered list of Condition rules; the first rule
 * that matches decides the result, and no match yields the caller's default.
 */
package cn.galvizo.trade.table;

import java.util.Vector;

/**
 * 方法名：findMatch(String text, int defaultResult)
 * 功 能：匹配查找
 * 参 数：String text     -- 参数
 *       int defaultResult -- 默认结果
 * 返 回：匹配找到的结果
 */
public final class ConditionMatcher
{
    /**
     * Holds Condition objects, tested in index order.
     */
    private Vector conditions;
    
    /**
     * 方法名：findMatch(String text, int defaultResult)
     * 功 能：匹配查找
     * 参 数：String text     -- 参数
     *       int defaultResult -- 默认结果
     * 返 回：匹配找到的结果
     */
    public final int findMatch(String text, int defaultResult)
    {
        int result = defaultResult;

        for(int i=0; i<conditions.size(); i++) 
        {
            
        	Condition c = (Condition) conditions.get(i);

            if("equals".equals(c.operator))
            {
                try
                {
                    // Compares numerically first, so "1.0" equals "1"; if either side fails to
                    // parse, the catch falls back to exact string equality.
                    if(Double.parseDouble(c.value) == Double.parseDouble(text))
                    {
                        result = c.result;
                        break;
                    }
                }
                catch(Exception e)
                {
                    if(c.value.equals(text))
                    {
                        result = c.result;
                        break;
                    }
                }
            }
            else if("less_than".equals(c.operator))
            {
                try
                {
                    // less_than matches when the text is below the rule value: value "10", text
                    // "3" gives 10 > 3, a match; unparsable text never matches.
                    if(Double.parseDouble(c.value) > Double.parseDouble(text))
                    {
                        result = c.result;
                        break;
                    }
                }
                catch(Exception e){}
            }
            else if("greater_than".equals(c.operator))
            {
                try
                {
                    // greater_than is the mirror case: value "10" matches text "12".
                    if(Double.parseDouble(c.value) < Double.parseDouble(text))
                    {
                        result = c.result;
                        break;
                    }
                }
                catch(Exception e){}
            }
            
            
            // Reached on the last rule only when it did not match, since a match breaks out first.
            if(i == conditions.size() - 1)
            {
                result = defaultResult;
            }
        }
        return result;
    }
}
