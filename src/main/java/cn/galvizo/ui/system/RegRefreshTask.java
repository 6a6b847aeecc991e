package cn.galvizo.ui.system;

/**
 * Posted from readData. It shows the new message, then closes the progress dialog if it is
 * open.
 */
final class RegRefreshTask implements Runnable {
	final CBlockSystemReg owner;
	RegRefreshTask (CBlockSystemReg block) {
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
