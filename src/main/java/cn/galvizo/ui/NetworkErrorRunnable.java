/*
 * Cancels the block's progress dialog. Then, when a stock activity exists and reports no error
 * already shown, it displays a fixed network-problem message through that activity.
 */
package cn.galvizo.ui;

final class NetworkErrorRunnable implements Runnable {
	final CBlock block;
	
	NetworkErrorRunnable(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void run() {
		if (block.progressDialog != null)
			block.progressDialog.cancel();				
				
		// show connection error message
		if (block.getStock() != null &&
			!block.getStock().isErrorShown()){
			block.getStock().showMessageDialog("\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u7545\u901a\uff0c" +
					"\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u8fde\u63a5\u6216\u5c1d\u8bd5\u5176\u5b83\u8fde\u63a5\u65b9\u5f0f\u3002");
		}
	}
}
