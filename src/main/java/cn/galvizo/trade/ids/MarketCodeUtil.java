/*
 * Classifies an integer security code by numeric ranges and string prefixes: getPriceUnit picks a
 * price unit of 10, 1 or 100, and getMarketCode picks market 2 or 3. Both are static functions
 * with no shared state.
 */
package cn.galvizo.trade.ids;

public final class MarketCodeUtil {

	/**
	 * 根据代码获取价格单位（1、10或100）
	 */
	public static int getPriceUnit(int stockCode) {
		// The first group wins over the second: 1011234/10000 = 101 gives 10, 150000 lies in
		// 9000..200000 and gives 1, and 600000 matches neither group and gives 100.
		int result = 1;
		boolean flag = false;
		if (stockCode / 10000 == 101 || stockCode / 1000 == 1101
				|| stockCode / 1000 == 1100 || stockCode / 10000 == 111
				|| stockCode / 1000 == 1125 || stockCode / 1000 == 1126
				|| stockCode / 100 == 11318 || stockCode / 100 == 11319) {
			flag = true;
			result = 10;
		} else if ((stockCode > 9000 && stockCode < 200000)
				|| stockCode / 10000 == 12 || stockCode / 10000 == 11
				|| stockCode / 10000 == 111 || stockCode / 10000 == 112
				|| stockCode / 10000 == 110 || stockCode / 10000 == 108
				|| stockCode / 10000 == 113 || stockCode / 1000 == 1360
				|| stockCode / 1000 == 1362 || stockCode / 1000 == 1365
				|| stockCode / 1000 == 1395) {
			flag = true;
		}

		if (!flag) {
			result = 100;
		}
		return result;
	}
	/**
	 * 根据代码的后6位前缀确定所属市场，返回2或3
	 */
	public static int getMarketCode(int stockCode){
		int result = 3;
		String strKey = String.valueOf(stockCode);
		// Only codes above 1000000 are cut to their last six digits: 1600519 becomes "600519" and
		// gives 2, while 1000000 itself stays seven digits and gives 3. Prefixes beginning with 0
		// can match only after this cut, because String.valueOf of a positive int has no leading
		// zero.
		if(stockCode > 1000000){
			strKey = strKey.substring(strKey.length() - 6);
		}
		if(strKey.startsWith("600") || strKey.startsWith("601")
				|| strKey.startsWith("00") || strKey.startsWith("300")
				|| strKey.startsWith("200") || strKey.startsWith("01")
				|| strKey.startsWith("12") || strKey.startsWith("1300")
				|| strKey.startsWith("1260") || strKey.startsWith("110")
				|| strKey.startsWith("113")
				|| strKey.startsWith("4000")
				|| strKey.startsWith("4300")
				|| strKey.startsWith("938946")
				|| strKey.startsWith("939988")
				|| strKey.startsWith("732")
				|| strKey.startsWith("40")
				|| strKey.startsWith("43")
				|| strKey.startsWith("83")
				|| strKey.startsWith("42")){
			result = 2;
		}
		// Checked after the list, so it overrides the "12" match: 125000 gives 3.
		if(strKey.startsWith("125")){
			result = 3;
		}
		return result;
	}

}
