/*
 * Sends one Packet2's bytes as an HTTP POST and reads back a framed binary reply, handing each
 * complete frame to an EventListener. The packet constructor captures the packet and allocates the
 * receive buffer. setAddress, setBuffer and setCallback should run before run, because run reads
 * url, host and port, decodes each reply header into the shared Packet buffer and reports through
 * callback. run holds the object's monitor while it copies the request, picks the target, connects
 * directly or through the system proxy, writes the body and splits the reply into 100-byte-header
 * frames. Failures are reported through onMessage with codes 100, 103 or 104, and a close() call
 * before the end of run suppresses the final 103/104 reports.
 */
package cn.galvizo.trade.access;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.galvizo.LogFileWriter;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.main.CTrade;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * HTTP发送器
 * 
 */
public final class HttpSender implements Runnable {
	/**
	 * Header decoder set by setBuffer: run decodes every reply header into it and takes each
	 * frame's body length from it.
	 */
	private Packet buffer;

	/** url地址 */
	private String url = null;
	/** 当前状态 */
	private int state = 0;
	/** 事件通知对象 */
	protected EventListener callback = null;

	/** 连接地址 */
	protected String host = null;
	/** 连接端口 */
	protected String port = null;

	private Vector requestQueue = new Vector();
	private Vector responseQueue = new Vector();

	protected int retryCount = 0;

	protected long startTime = 0;
	protected int packetSize = 0;

	private byte[] requestData = null;
	private byte[] receiveBuffer = null;
	private int receivedLength = 0;

	/**
	 * Cleared by the packet constructor; run sends the 103 receive-error message only while this
	 * is false.
	 */
	private boolean stopped = true;

	protected Packet2 packet = null;

	protected HttpURLConnection connection = null;
	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;
	/**
	 * Set by close(); run checks it after leaving the synchronized block and then skips its error
	 * reports and resetState.
	 */
	protected boolean closed = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 构造函数，初始化相应参数
	 */
	public HttpSender(Packet2 pk) {
		packet = pk;
		// 8192 + 48 = 8240 bytes. run enlarges it when a reply header gives a longer body.
		receiveBuffer = new byte[8192 + 48]; // 增加48byte
		stopped = false;
	}

	public HttpSender() {
	}

	/**
	 * Puts the sender back to state 0 and asks for a garbage collection; run calls it only when it
	 * ends without being closed.
	 */
	private synchronized void resetState() {
		int cur = state;
		state = 0;

		System.gc();
		if (cur == 2 && callback != null) {
			EventListener callback = this.callback;
			int state = this.state;
		}

	}

	/**
	 * Every exception is swallowed, and closed is set only if none of the three release calls
	 * throws.
	 */
	public final void close() {
		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (connection != null)
				connection.disconnect();

			closed = true;
		} catch (Exception e) {
		}
	}

	/**
	 * 设置缺省接收缓冲区
	 * 
	 * @param _buffer
	 */
	public final synchronized void setBuffer(Packet _buffer) {
		buffer = _buffer;
	}

	/**
	 * 设置 回调对象
	 * 
	 * @param notif
	 */
	public final synchronized void setCallback(EventListener notif) {
		callback = notif;
	}

	/** 设置连接地址 */
	public final boolean setAddress(String host, String port) {
		this.host = new String(host);
		this.port = new String(port);
		resetState();
		url = new String("http://");
		url += host;
		url += ":";
		url += port;

		return true;
	}

	/** 线程运行接口 */
	@Override
	public final void run() {
		// sendError stays true unless the whole exchange completes without an exception; recvError
		// is set only when nothing was read and the last read returned a negative count.
		boolean sendError = true;
		HttpURLConnection newConnection = null;
		boolean recvError = false;
		synchronized (this) {
			
			String str = "===========================" + packet.getId();
			// 取要发送的数据
			if (packet != null) {
				byte[] data = packet.getData();
				if (data != null && data.length > 0) {
					// A private copy is taken; a null or empty packet body leaves requestData as
					// it was, and since it is nulled after each write, run then returns without
					// sending.
					requestData = null;
					requestData = new byte[data.length];
					ByteUtil.copyBytes(requestData, 0, data, 0, data.length);

					// packetSize is taken from the session serial, not from the byte length of the
					// request.
					packetSize = packet.session.getSerial();
				}
			}
			if (requestData == null)
				return;

			// 连接网络
			String realUrl;
			// Mode 0 sends to CTrade.serverUrl, mode 2 to a fixed address, and any other mode to
			// the url built by setAddress.
			if (CTrade.appMode == 0) {
				realUrl = CTrade.serverUrl;
			} else if (CTrade.appMode == 2) {
				realUrl = "http://10.0.0.200:80";
			} else {
				realUrl = url;
			}

			try {
				// 判断是否使用proxy
				String hostStr = Proxy.getDefaultHost();
				Context context;
				if (CTrade.instance != null)
					context = CTrade.instance.getContext();
				else
					context = null;

				if (context != null) {
					// 非wifi且存在代理时，通过代理连接
					NetworkInfo wifiInfo = ((ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (hostStr != null
							&& !(wifiInfo != null && wifiInfo.isConnected())) {
						String portStr = Proxy.getDefaultPort() + "";

						URL proxyUrl = new URL("http://" + hostStr + ":"
								+ portStr);
						newConnection = (HttpURLConnection) proxyUrl
								.openConnection();
						newConnection.setRequestProperty("X-Online-Host",
								realUrl.replace("http://", ""));// 指定服务器地址代理转发
					} else
						newConnection = (HttpURLConnection) new URL(realUrl)
								.openConnection();
				}
				connection = newConnection;

				connection.setDoInput(true);
				connection.setDoOutput(true);
				// Both the connect and the read waits are limited to 60 seconds.
				connection.setReadTimeout(60000);
				connection.setConnectTimeout(60000);
				connection.setRequestMethod("POST");

				String s = "url:" + connection.getURL();
			} catch (Exception e) {
				e.printStackTrace();
				LogFileWriter.appendLog("ResponseTime:" + sdf.format(new Date())
						+ "ResponseId =" + (packet.getId())
						+ "请求失败 ，原因网络连接失败", packet.getId());
				if (callback != null) {
					callback.onMessage(100,
							"对不起，网络连接失败!!");
					connection = null;

					String s = "-----------2--------------" + packet.getId();
					return;
				}
			}

			try {
				// 设置连接参数
				if (CTrade.appMode == 0
						|| CTrade.appMode == 2) {
					connection.setRequestProperty("X-Online-Host", this.host
							+ ":" + this.port);// 指定服务器地址代理转发
				}
				connection
						.setRequestProperty("Content-Type",
								"application/octet-stream");

				// 写入数据
				outputStream = connection.getOutputStream();
				LogFileWriter.appendLog(
						"RequestTime:" + sdf.format(new Date()) + "RequestId ="
								+ (packet.getId()) + "创建请求成功",
						packet.getId());
				// Closing the DataOutputStream closes the connection's output stream, which
				// completes the request body.
				DataOutputStream dos = new DataOutputStream(outputStream);
				dos.write(requestData, 0, requestData.length);
				requestData = null;
				dos.close();


				int id = packet != null ? packet.getId() : 0;
				String msg = "xyz>>>>收包前pageId: " + id;


				// This call waits for the server's reply status.
				int rc = connection.getResponseCode();
				String rcStr = "xyz>>>>收包后rc: " + rc + "::pageId: " + id;

				// A 504 gets the timeout message, other codes above 200 get the message with the
				// code appended, and anything else gets the plain message, all with code 100. The
				// return still runs the finally block, but it skips the field cleanup, the 103/104
				// reports and resetState.
				if (rc != 200) {
					System.out.println("xyz>>>>回包不是200_rc: " + rc);
					LogFileWriter.appendLog("ResponseTime:"
							+ sdf.format(new Date()) + "ResponseId ="
							+ (packet.getId()) + "请求失败 ，原因 ResponseCode="
							+ rc, packet.getId());
					if (callback != null) {
						if (rc == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
							callback.onMessage(
									100,
									"网络连接超时, 请检查您的网络设置, 或稍候重试!");
						else if (rc > HttpURLConnection.HTTP_OK)
							callback.onMessage(
									100,
									"网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: "
											+ Integer.toString(rc));
						else
							callback.onMessage(
									100,
									"网络连接失败, 请检查您的网络设置, 或稍候重试!");

						connection = null;
					}

					String s = "-----------3--------------" + packet.getId();
					return;
				}
				inputStream = connection.getInputStream();

				receivedLength = 0;



				int nRecv = 0;
				boolean headerParsed = false;
				// A reply is a fixed 100-byte header followed by a body whose length the header
				// gives. The header is read until all 100 bytes have arrived.
				while (true) {
					// 判断消息头部是否在包中
					if (!headerParsed) {
						// Only the bytes still missing from the 100-byte header are requested, so
						// no body bytes are read before the header is decoded; end of stream here
						// ends the loop.
						nRecv = inputStream.read(receiveBuffer, receivedLength,
								100 - receivedLength);
						if (nRecv <= 0)
							break;

						receivedLength += nRecv;
						if (receivedLength < 100)
							continue;

						// 解析消息头部
						buffer.decode(receiveBuffer);
						headerParsed = true;
						// The buffer grows when a frame will not fit, e.g. a body length of 10000
						// needs 10100 bytes, more than 8240, so a 10100-byte array takes over the
						// bytes already read.
						if (receiveBuffer.length < 100 + buffer.getBodyLength()) {
							byte[] larger = new byte[100 + buffer.getBodyLength()];
							System.arraycopy(receiveBuffer, 0, larger, 0,
									receivedLength);
							receiveBuffer = larger;
						}
					}

					// 判断消息体是否在包中
					try {
						// The read asks for all free space in the buffer, so it can also take in
						// bytes of a following frame; a read exception ends the loop with whatever
						// has arrived.
						nRecv = inputStream.read(receiveBuffer, receivedLength,
								(receiveBuffer.length - receivedLength));
					} catch (Exception bug) {
						break;
					}

					if (nRecv <= 0) {
						break;
					}

					receivedLength += nRecv;

					// The loop stops once one whole frame is present, e.g. at 600 bytes when the
					// header gives a body length of 500.
					if (receivedLength >= 100 + buffer.getBodyLength())
						break;

				}

				String rStr = "读取长度:" + receivedLength + " <> 100 + "
						+ buffer.getBodyLength() + "  nRecv:" + nRecv;

				// Each complete frame goes to onPacket, then its 100 + body bytes are dropped by
				// shifting the rest to the front. Example: 700 bytes read with a 500-byte body
				// leaves 100 bytes, which are decoded as the next header. Without a callback the
				// loop stops at once.
				if (receivedLength > 0) {
					while (receivedLength >= 100 + buffer.getBodyLength()) {
						if (callback != null) {
							callback.onPacket(packet, buffer,
									receiveBuffer, buffer.getBodyLength());
							int len = 100 + buffer
									.getBodyLength();

							receivedLength -= len;

							// 转移包，拆半包
							if (receivedLength > 0) {
								String s1 = "长度:" + len + " = 100 + "
										+ buffer.getBodyLength();
								ByteUtil.copyBytes(receiveBuffer, 0,
										receiveBuffer, len, receivedLength);
								// the next frame has its own header
								if (receivedLength < 100)
									break;
								buffer.decode(receiveBuffer);
								continue;
							} else if (receivedLength < 0) {
								receivedLength = 0;
							}
						} else {
							break;
						}
					}

					LogFileWriter.appendLog("Response Time:"
							+ sdf.format(new Date()) + "ResponseId ="
							+ (packet.getId()) + "请求成功",
							packet.getId());
				} else if (nRecv < 0) {
					recvError = true;
					LogFileWriter.appendLog("Response Time:"
							+ sdf.format(new Date()) + "ResponseId ="
							+ (packet.getId()) + "回包异常 回包长度  < 0 ",
							packet.getId());
				}
				// Reached only when no step above threw, so the 104 send-error message is not
				// sent.
				sendError = false;

			} catch (Exception e) {
				String errMsg = "xyz>>>>异常e: " + e.getMessage();

				e.printStackTrace();
			} finally {
				// The streams and connection are released here even on the early return after a
				// non-200 status.
				try {
					if (inputStream != null)
						inputStream.close();
					if (outputStream != null)
						outputStream.close();
					if (connection != null)
						connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 清理资源、状态
			connection = null;
			inputStream = null;
			outputStream = null;
		}

		// Runs outside the lock: unless close() was called, it reports 104 for an exchange that
		// did not finish and 103 for a receive error while not stopped, then resets the state.
		if (!closed) {
			if (sendError && callback != null) {
				callback.onMessage(104,
						"网络出现故障，发送数据失败，请检查网络是否正常连接！");
			}

			String s4 = "bRecvError:" + recvError + "   m_bStopped: " + stopped
					+ "   m_Notifyee: " + callback;

			if (recvError && !stopped && callback != null) {
				callback.onMessage(103,
						"网络出现故障，接收数据失败，请检查网络是否正常连接！");
			}

			String s5 = "-----------5--------------" + packet.getId();
			resetState();
		} else {

			String s = "-----------4--------------" + packet.getId();
		}

	}

}
