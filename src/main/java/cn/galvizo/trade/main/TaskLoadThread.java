package cn.galvizo.trade.main;

import cn.galvizo.trade.access.ValueMap;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Probes one trade site ("host:port", port 80 when missing) at trade start: times a TCP connect
 * (6 s at most) and stores the time in ms, or -1 when the site did not answer, under key 2 of
 * the site's entry in CTrade.taskList.
 */
final class TaskLoadThread extends Thread {
	final CTrade owner;
	private final String address;
	private final int index;

	TaskLoadThread(CTrade owner, String address, int index) {
		this.owner = owner;
		this.address = address;
		this.index = index;
	}

	@Override
	public final void run() {
		if (address == null)
			return;
		int colon = address.lastIndexOf(':');
		String host = colon < 0 ? address : address.substring(0, colon);
		int port = 80;
		try {
			if (colon >= 0)
				port = Integer.parseInt(address.substring(colon + 1).trim());
		} catch (NumberFormatException e) {
			port = 80;
		}
		long elapsed;
		Socket socket = new Socket();
		try {
			long start = System.currentTimeMillis();
			socket.connect(new InetSocketAddress(host.trim(), port), 6000);
			elapsed = System.currentTimeMillis() - start;
		} catch (Exception e) {
			elapsed = -1;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
		synchronized (owner.taskList) {
			if (index < owner.taskList.size())
				((ValueMap) owner.taskList.get(index)).put(2, Long.valueOf(elapsed));
		}
	}
}
