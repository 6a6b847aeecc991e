/*
 * Times a TCP connection to one address and port with a 6000 ms limit. The result goes into the
 * time entry of ActionExecutor.itemList at this thread's index. It then posts a NotifyAdapterTask
 * to ActionExecutor.handler so the list adapter shows the new value. Each server in the list gets
 * its own thread and index.
 */
package cn.galvizo.trade.action;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

final class SpeedTestThread extends Thread {
	int index = 0;
	int port;
	String address;
	final ActionExecutor page;
	
	public SpeedTestThread(ActionExecutor executor, String address,
			String port, int index) {
		super();
		this.page = executor;
		this.index = index;
		this.address = address;
		// A non-numeric port throws NumberFormatException here, before the thread is ever started.
		this.port = Integer.valueOf(port);
	}

	@Override
	public final void run() {
		super.run();
		Socket socket = null;
		try {
			long t = System.currentTimeMillis();
			socket = new Socket();
			InetAddress add = InetAddress.getByName(address);
			socket.connect(new InetSocketAddress(add, port), 6000);
			
			if (socket.isConnected()) {
				// The elapsed time is stored with an ms suffix: a connect that takes 42 ms stores
				// 42ms.
				long xTime = System.currentTimeMillis() - t;
				Log.e("SpeedThread", "qa>>>>测时间index: - " +index + "     " +xTime + " " + address);
				((Map) ActionExecutor.itemList.get(index)).put("time", xTime + "ms");
			} else {
				((Map) ActionExecutor.itemList.get(index)).put("time", "超时" );
				Log.e("SpeedThread", "qa>>>>测时间index: - " +index + "     " +"超时" + " " + address);
			}
		} catch (Exception e) {
			e.printStackTrace();
			((Map) ActionExecutor.itemList.get(index)).put("time", "超时" );
			Log.e("SpeedThread", "qa>>>>测时间index: - " +index + "     " +"超时" + " " + address);
		} finally {
			try {
				// If close throws IOException, the adapter notification after it is skipped.
				if (socket != null)socket.close();
				ActionExecutor.handler.post(new NotifyAdapterTask(this));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
