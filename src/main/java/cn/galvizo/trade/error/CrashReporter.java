/*
 * Acts as a Thread.UncaughtExceptionHandler: on a crash it gathers app, device, user and network
 * details, formats them and the stack trace with CrashReportXml, writes them to one log file in
 * the cache directory and kills the process. setContext must be called first, since every path and
 * package lookup uses the stored context. uploadLog hands the same file to UploadLogTask on a new
 * thread, which deletes it after a successful upload.
 */
package cn.galvizo.trade.error;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;
import cn.galvizo.trade.network.NetworkUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.GZIPOutputStream;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	
	private static CrashReporter instance = null;
	
	Context context;
	String appName,packageName,osVersion,deviceModel,logVersion,appVersion,userId,deviceId, description,platformId,network;
	
	private CrashReporter() {
	}
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public final static synchronized CrashReporter getInstance() {
		if (instance != null) 
			return instance;
		else 
		{
			instance=new CrashReporter();
			return instance;
		}
	}

	/**
	 * Compresses the whole array into one in-memory gzip stream; returns null if any step throws.
	 */
	static byte[] gzip(byte[] data)
	{
		byte[] compressed = null;
		ByteArrayOutputStream baos = null;
		GZIPOutputStream gos = null;
		try {
			baos = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(baos);
			gos.write(data);
			gos.finish();
			gos.close();
			compressed = baos.toByteArray();
			baos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return compressed;
	}

	/**
	 * True only when Wi-Fi info exists and reports connected; mobile data alone gives false.
	 */
	static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private String getLogFilePath(){
		// A fixed file name, so each crash replaces the previous report.
		return this.context.getCacheDir() + "/bugErroor.txt";
	}

	public final void setContext(Context ct)
	{
		this.context = ct;
	}

	public final void uploadLog() {
		new Thread(new UploadLogTask(this)).start();
	}

	public final String readLog(){
		InputStreamReader isr = null;
		BufferedReader br = null;
		String log = "";
		try {
			File logFile = new File(this.getLogFilePath());
			if(logFile.isFile() && logFile.exists() ){//是文件，且存在
				isr = new InputStreamReader(new FileInputStream(logFile), "UTF-8");
				br = new BufferedReader(isr);
				do {
					String temp = br.readLine();
					// At end of file the stream is closed before leaving the loop; if reading
					// throws, an empty string is returned.
					if (temp == null) {
						isr.close();
						isr = null;
						br = null;
						break;
					}
					log += temp;
				} while(true);
			}
		}
		catch(Exception e) {
			log = "";
			e.printStackTrace();
		}
		
		return log;
	}
	public final boolean deleteLog()
	{
		File logFile = new File(this.getLogFilePath());
		// Returns true when the file existed before the delete call.
		if(logFile.isFile() && logFile.exists() ){//是文件，且存在
			logFile.delete();
			return true;
		}
		return false;
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		// 获取当前包名
		try{
			PackageManager pm = this.context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(),0); 
			ApplicationInfo applicationInfo = pm.getApplicationInfo(this.context.getPackageName(),0); 
			this.appName = this.context.getPackageManager().getApplicationLabel(applicationInfo).toString(); 
			this.packageName = packageInfo.packageName;
			this.osVersion = android.os.Build.VERSION.RELEASE;
			this.deviceModel = android.os.Build.MODEL;
			this.logVersion = "1.0.0";
			this.appVersion = packageInfo.versionName;
			
			// A zero code is reported as the literal unknow.
			this.userId = StockUtils.defaultCodeX == 0 ? "unknow" : String.valueOf(StockUtils.defaultCodeX);
			this.deviceId = CStock.getDeviceUniqueId();
			this.description = "android crash error";//异常信息
			this.platformId = String.valueOf(10);//平台号：10
			String network = "WIFI";
			// Off Wi-Fi the network label comes from NetworkUtil's networkType.
			if(!isWifiConnected(this.context))
			{
				NetworkUtil nu = new NetworkUtil(this.context);
				network = nu.networkType;
			}
			System.out.println("打印网络:"+network);
			this.network = network;
		}catch(Exception e){
			e.printStackTrace();
		}

		// Built outside the metadata try block, so the stack trace still reaches the report when
		// those lookups fail.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String errorMessage = stringWriter.toString();
		Log.e("CrashHandler","程序挂掉了 " + errorMessage);

		//组装xml数据流
		String xml = null;
		try{
			CrashReportXml cp = new CrashReportXml();
			xml = CrashReportXml.buildXml(this.appName,this.packageName,this.osVersion,this.deviceModel,this.logVersion,this.appVersion,
					this.userId,this.deviceId,this.description,errorMessage,this.platformId, this.network);
		}catch(Exception e){
			e.printStackTrace();
			// If building the XML throws, the process is killed without writing the file.
			android.os.Process.killProcess(android.os.Process.myPid());
			return;	
		}
		
		//把错误保存
		try {
			// Opening the stream truncates any earlier report; a write error is dropped so the
			// kill below still runs.
			FileOutputStream fos = new FileOutputStream(this.getLogFilePath());
			OutputStreamWriter output = new OutputStreamWriter(fos, "UTF-8");
			output.write(xml);
			output.flush();
			output.close();
			fos.close();
		}catch(Exception e){
		}
		
		//执行系统自动关闭
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
