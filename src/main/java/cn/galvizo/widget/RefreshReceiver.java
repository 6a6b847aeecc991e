/*
 * Reacts to refresh broadcasts for the service it was built with: it makes sure that service has a
 * block grid, then has it reload data and redraw the widget.
 */
package cn.galvizo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver
{
	final UpdateService service;

	RefreshReceiver( UpdateService service ){
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		new StringBuilder("BroadCastReceiver onReceive() ")
				.append(action)
				.toString();
		if (UpdateService.isRefreshAction(action)) {
			if(service.blockGrid == null ){
				UpdateService.createBlockGridFor(service, service);
			}
			service.refreshData();
		}
	}
}
