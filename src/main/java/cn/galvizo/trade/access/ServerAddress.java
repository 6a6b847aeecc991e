package cn.galvizo.trade.access;

/** A trade site: host name or address and port. */
public final class ServerAddress {
	public final String host;
	public final String port;

	public ServerAddress(String host, String port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public final String toString() {
		return host + ":" + port;
	}
}
