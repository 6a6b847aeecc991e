package cn.galvizo.level2;

/** Keeps the binding to the push service; stop() releases it and tells the listener. */
final class ServiceHelper {
	private final CStock stock;
	private ServiceCallbackListener listener;

	ServiceHelper(CStock stock) {
		this.stock = stock;
	}

	void setListener(ServiceCallbackListener listener) {
		this.listener = listener;
	}

	void stop() {
		if (stock.serviceBound) {
			try {
				stock.unbindService(stock.serviceConnection);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			stock.serviceBound = false;
		}
		if (listener != null) {
			listener.onServiceStopped();
		}
	}
}
