/*
 * Sends the saved crash report to the server's dumplog page as a gzip-compressed multipart POST on
 * the thread CrashReporter.uploadLog starts, deleting the local file when the server answers 200.
 * Nothing is sent when readLog returns an empty string. The body is built in one byte array
 * through byteMerger and written in a single call.
 */
package cn.galvizo.trade.error;

import android.net.Proxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

final class UploadLogTask implements Runnable {

	final CrashReporter crashReporter;
	
	UploadLogTask(CrashReporter crashReporter) {
		this.crashReporter = crashReporter;
	}

	public final void run() {
		String log = this.crashReporter.readLog();
		if( log.length() > 0 )
		{
			OutputStream outputStream = null;
			HttpURLConnection conn = null;
			try {
				String urlPath = cn.galvizo.StockUtils.serverUrl + "/info/dumplog.aspx";
				
				String host = Proxy.getDefaultHost();
				// Off Wi-Fi with a system proxy set, the connection goes to the proxy and the real
				// host and path travel in the X-Online-Host header.
				if(host != null && !CrashReporter.isWifiConnected(this.crashReporter.context)){
					conn = (HttpURLConnection) new URL("http://"+ host + ":" + Proxy.getDefaultPort()).openConnection();
					conn.setRequestProperty("X-Online-Host", urlPath.replace("http://", ""));
				}else{
					conn = (HttpURLConnection) new URL(urlPath).openConnection();
				}
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setReadTimeout(60000);
				conn.setConnectTimeout(60000);
				conn.setRequestMethod("POST");
				conn.addRequestProperty("Accept-Encoding", "gzip");
				conn.setRequestProperty("Charsert", "UTF-8");
				
				String boundary = "--FOO";
				conn.setRequestProperty("Content-Type","multipart/form-data; boundary="+ boundary);
				StringBuffer sb = new StringBuffer();
				byte[] mb = new byte[2048];
				// startIndex counts the bytes filled; each part is merged at that offset, which
				// then moves past it.
				int startIndex = 0;
				String objfileds = new String(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"bugErroor.txt\"\r\n\r\n").getBytes(),"UTF-8");
				mb = byteMerger(mb,objfileds.getBytes(),startIndex);
				startIndex += objfileds.getBytes().length;

				// 发送日志数据
				byte[] result = log.getBytes();
				result = (new String(result,"UTF-8")).getBytes();
				result = CrashReporter.gzip(result);
				mb = byteMerger(mb,result,startIndex);
				startIndex += result.length;

				// The closing delimiter is "--", the boundary and "--", giving "\r\n----FOO--\r\n".
				String endDate = "\r\n--" + boundary + "--\r\n";
				result = new String(endDate.getBytes(),"UTF-8").getBytes();
				mb = byteMerger(mb,result,startIndex);
				startIndex += result.length;
				outputStream = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputStream);
				// Only the first startIndex bytes are sent, so spare buffer capacity is not part
				// of the body.
				dos.write(mb,0,startIndex);
				dos.close();

				// Any other status or exception leaves the file in place.
				if (conn.getResponseCode() == 200)
				{
					System.out.println("上传成功！");
					this.crashReporter.deleteLog();
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				try{
					if(outputStream != null) {
						outputStream.close();
					}
					if(conn != null) {
						conn.disconnect();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies bt2 into bt1 from startIndex, enlarging bt1 to exactly the needed length when it
	 * would overflow, so callers must keep the returned array. Example: a 2048-byte buffer with
	 * 2000 bytes used and a 100-byte part comes back 2100 bytes long.
	 */
	byte[] byteMerger(byte[] bt1,byte[] bt2,int startIndex){
		if (startIndex + bt2.length > bt1.length) {
			// grow the buffer so that larger logs still fit
			bt1 = Arrays.copyOf(bt1, startIndex + bt2.length);
		}
		for(int i=startIndex,j=0;i<startIndex+bt2.length;i++,j++){
			bt1[i]=bt2[j];
		}
		return bt1;
	}
}
