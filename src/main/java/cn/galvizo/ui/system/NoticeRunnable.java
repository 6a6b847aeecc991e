package cn.galvizo.ui.system;

/** Posted once the account reply is read: shows the expiry text it brought. */
final class NoticeRunnable implements Runnable {
	final CBlockSystemAccount account;

	NoticeRunnable(CBlockSystemAccount account) {
		this.account = account;
	}

	public final void run() {
		account.initPopup();
	}
}
