package cn.galvizo.trade;

import android.content.Context;
import java.io.File;

/** Files the trade module writes: the trade request log (LogFileWriter), in the app's files directory. */
public final class TradeFiles {
	public static final TradeFiles store = new TradeFiles();

	/** The trade log, "trade.log" in the app's private files directory. */
	public final File getLogFile(Context context) {
		return new File(context.getFilesDir(), "trade.log");
	}
}
