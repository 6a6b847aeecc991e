/*
 * Builds a click log entry at construction and appends it to the log file when run, so the text is
 * fixed at click time even if the write happens later. The entry is a header with the current
 * time, formatted by the owner's dateFormat, and the click id, followed by one CRLF-terminated
 * line per name/value pair.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.TextUtils;

import cn.galvizo.LogFileWriter;

import java.util.Date;

final class ClickLogRunnable implements Runnable {

	public ClickLogRunnable(EmClassCtrl ctrl, String as[], String as1[], int i) {
		owner = ctrl;
		clickLog = "";
		String s = clickLog;
		clickLog = (new StringBuilder(String.valueOf(s))).append("Click    Time:").append(ctrl.dateFormat.format(new Date())).append("ClickId  =")
				.append(i).append("\r\n").toString();
		String s1 = clickLog;
		clickLog = (new StringBuilder(String.valueOf(s1))).append(joinPairs(as, as1)).toString();
		clickId = i;
	}

	/**
	 * Returns "" when either array is null or empty, and also when their lengths differ, because
	 * the loop is then skipped. Example: {"a=","b="} with {"1","2"} gives "a=1\r\nb=2\r\n".
	 */
	private static String joinPairs(String as[], String as1[]) {
		String s = "";
		boolean flag;
		boolean flag1;
		if (as == null || as1 == null)
			flag = false;
		else
			flag = true;
		flag1 = false;
		if (flag) {
			flag1 = false;
			if (as1.length > 0) {
				flag1 = false;
				if (as.length > 0)
					flag1 = true;
			}
		}
		if (flag1) {
			StringBuffer stringbuffer = new StringBuffer();
			if (as.length == as1.length) {
				for (int i = 0; i < as1.length; i++) {
					stringbuffer.append((new StringBuilder(String.valueOf(as[i]))).append(as1[i]).toString());
					stringbuffer.append("\r\n");
				}
			}
			s = stringbuffer.toString();
		}
		return s;
	}

	public final void run() {
		// Empty entries are not written; clickId goes to LogFileWriter with the text.
		if (clickLog != null && !TextUtils.isEmpty(clickLog))
			LogFileWriter.appendLog(clickLog, clickId);
	}

	final EmClassCtrl owner;
	private String clickLog;
	private int clickId;
}
