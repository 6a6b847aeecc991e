package cn.galvizo.ui.system;

/**
 * Posted from readData. It rebinds to show message, then closes the progress dialog if it is
 * showing.
 */
final class SearchPwdRefreshTask implements Runnable {
	final CBlockSystemSearchPWD owner;
	SearchPwdRefreshTask (CBlockSystemSearchPWD block) {
		owner = block;
	}

	@Override
	public final void run() {
		owner.bindViews();
		if ((owner.progressDialog != null) && owner.progressDialog.isShowing())
		{
			owner.progressDialog.dismiss();
		}
	}
}
