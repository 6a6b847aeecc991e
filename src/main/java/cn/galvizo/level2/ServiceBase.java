package cn.galvizo.level2;

import android.app.Service;
import android.content.Context;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DbHelper;

/**
 * Base of the background services (widget feed, price alerts). A service may run while CStock has
 * not loaded its settings; initialize then reads the saved server hosts so requests go to the
 * chosen quote server.
 */
public abstract class ServiceBase extends Service {
	/** Database of the settings and lists ("emstock.db"), opened by the subclass when it reads. */
	protected DbHelper dbHelper;

	/**
	 * Does nothing once CStock has loaded the settings. Otherwise takes the hosts saved under
	 * prefs "urls" (tab-separated) and selects the current server from them.
	 */
	protected void initialize(Context context) {
		if (CStock.initialized || context == null) {
			return;
		}
		String hosts = context.getSharedPreferences("urls", Context.MODE_PRIVATE).getString("urls", null);
		if (hosts != null && hosts.contains("\t")) {
			StockUtils.serverHosts = hosts.split("\t");
		}
		if (StockUtils.serverIndex < 0 || StockUtils.serverIndex >= StockUtils.serverHosts.length) {
			StockUtils.serverIndex = 0;
		}
		StockUtils.selectServer(StockUtils.serverIndex);
	}
}
