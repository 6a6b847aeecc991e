package cn.galvizo.level2;

/** Sends the start request again after a failure; CStock stops after four tries. */
final class RetryRunnable implements Runnable {
	private final CStock stock;

	RetryRunnable(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void run() {
		stock.settime++;
		stock.requestOpenProgram();
	}
}
