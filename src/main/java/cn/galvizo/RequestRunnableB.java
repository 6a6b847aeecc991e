package cn.galvizo;

final class RequestRunnableB implements Runnable {
	final MainController owner;
	private final String host;
	private final String path;
	private final int port;
	private final String body;

	RequestRunnableB(MainController owner, String host, String path, int port, String body) {
		this.owner = owner;
		this.host = host;
		this.path = path;
		this.port = port;
		this.body = body;
	}

	@Override
	public final void run() {
		// Uses the shared MainController.instance, not the owner field, so the block current at
		// run time receives the request.
		final MainController owner = MainController.instance;
		owner.currentBlock.getRequestHandler().sendRequest(owner.currentBlock,
				this.host, this.path, this.port,
				this.body);
	}
}
