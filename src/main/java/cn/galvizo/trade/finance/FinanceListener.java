/*
 * Callback interface through which finance page results reach the caller.
 */
package cn.galvizo.trade.finance;

/**
 * 理财页面的结果回调
 */
public interface FinanceListener {
	
	void onFinanceResult(boolean isLoaded, String title, String message);
}
