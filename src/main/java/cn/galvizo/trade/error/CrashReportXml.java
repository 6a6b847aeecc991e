/*
 * Serializes one crash report into an XML string: a crashes root holding a single crash element
 * whose twelve text children carry the app, device, user and log data. CrashReporter calls it on
 * an uncaught exception and writes the result to its cache log file.
 */
package cn.galvizo.trade.error;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class CrashReportXml {
	
	/**
	 * Element order differs from parameter order: platformid and network, the last two parameters,
	 * are written right after platform, and log, the stack trace, comes last before the closing
	 * tags. Example: the output starts with the XML declaration, then crashes, crash and
	 * applicationname.
	 */
	public static String buildXml(String appName,String packageName,String osVersion,
							String deviceModel,String logVersion,String appVersion,
							String userId,String deviceId,String description,
							String log,String platformId, String network){
		StringWriter writer = new StringWriter();
		try {
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8",true);

			// crashes
			xmlSerializer.startTag("","crashes");
			// crash
			xmlSerializer.startTag("","crash");
			// applicationname node
			xmlSerializer.startTag("","applicationname");
			xmlSerializer.text(appName);
			xmlSerializer.endTag("","applicationname");
			// bundleidentifier node
			xmlSerializer.startTag("","bundleidentifier");
			xmlSerializer.text(packageName);
			xmlSerializer.endTag("","bundleidentifier");
			// systemversion node
			xmlSerializer.startTag("","systemversion");
			xmlSerializer.text(osVersion);
			xmlSerializer.endTag("","systemversion");
			// platform node
			xmlSerializer.startTag("","platform");
			xmlSerializer.text(deviceModel);
			xmlSerializer.endTag("","platform");
			// platformid node
			xmlSerializer.startTag("","platformid");
			xmlSerializer.text(platformId);
			xmlSerializer.endTag("","platformid");
			// network node
			xmlSerializer.startTag("","network");
			xmlSerializer.text(network);
			xmlSerializer.endTag("","network");
			// logversion node
			xmlSerializer.startTag("","logversion");
			xmlSerializer.text(logVersion);
			xmlSerializer.endTag("","logversion");
			// appversion node
			xmlSerializer.startTag("","appversion");
			xmlSerializer.text(appVersion);
			xmlSerializer.endTag("","appversion");
			// userid node
			xmlSerializer.startTag("","userid");
			xmlSerializer.text(userId);
			xmlSerializer.endTag("","userid");
			// deviceid node
			xmlSerializer.startTag("","deviceid");
			xmlSerializer.text(deviceId);
			xmlSerializer.endTag("","deviceid");
			// description node
			xmlSerializer.startTag("","description");
			xmlSerializer.text(description);
			xmlSerializer.endTag("","description");
			// log node
			xmlSerializer.startTag("","log");
			xmlSerializer.text(log);
			xmlSerializer.endTag("","log");
			//(crash)
			xmlSerializer.endTag("","crash");
			//(crashes)
			xmlSerializer.endTag("","crashes");
			xmlSerializer.endDocument();
		}catch(Exception e){
			// Any exception is only printed, and whatever the writer holds so far is still
			// returned, so the caller may get a truncated document or an empty string.
			e.printStackTrace();
		}
		String xml = writer.toString();
		return xml;
	}

}
