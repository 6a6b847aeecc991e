package cn.galvizo;

final class RequestRunnableA implements Runnable {
	final MainController owner;
	private final String host;
	private final String path;
	private final int port;
	private final String body;

	RequestRunnableA(MainController owner, String host, String path, int port, String body) {
		this.owner = owner;
		this.host = host;
		this.path = path;
		this.port = port;
		this.body = body;
	}

	@Override
	public final void run() {
		// Reads MainController.instance rather than the owner field, so the request goes to
		// whichever block is current when this runs.
		final MainController owner = MainController.instance;
		owner.currentBlock.getRequestHandler().sendRequest(owner.currentBlock,
				this.host, this.path, this.port,
				this.body);
	}
}
