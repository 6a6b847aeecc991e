package cn.galvizo.level2;

/** Drops the messengers of the push service once it is released. */
final class ServiceCallbackListener {
	private final CStock stock;

	ServiceCallbackListener(CStock stock) {
		this.stock = stock;
	}

	void onServiceStopped() {
		stock.serviceMessenger = null;
		stock.replyMessenger = null;
	}
}
