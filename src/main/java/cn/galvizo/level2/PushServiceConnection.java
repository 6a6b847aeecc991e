package cn.galvizo.level2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/** Connection to the push service: once bound, the activity registers its reply messenger. */
final class PushServiceConnection implements ServiceConnection {
	private final CStock stock;

	PushServiceConnection(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// a bind that found no service has nothing to register with
		if (service == null) {
			return;
		}
		stock.serviceMessenger = new Messenger(service);
		stock.replyMessenger = new Messenger(stock.handler);
		CStock.registerWithService(stock);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		stock.serviceMessenger = null;
		stock.serviceBound = false;
	}
}
