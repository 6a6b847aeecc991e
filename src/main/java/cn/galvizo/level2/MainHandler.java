package cn.galvizo.level2;

import android.os.Handler;
import android.os.Looper;

/** Runs the start-up work posted by CStock on the main thread. */
final class MainHandler extends Handler {
	final CStock stock;

	MainHandler(CStock stock) {
		super(Looper.getMainLooper());
		this.stock = stock;
	}
}
