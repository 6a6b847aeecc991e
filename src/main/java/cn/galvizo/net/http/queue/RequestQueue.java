/*
 * Runs each added request's perform() on a single worker thread in the order added, and posts its
 * start and end callbacks to the main thread. The pending list is shared by add, the worker task,
 * the end step and cancelAll, always under its own lock. A request stays listed from add until its
 * end step runs on the main thread, so cancelAll reaches it at any point before then.
 */
package cn.galvizo.net.http.queue;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import cn.galvizo.net.http.NetRequest;

/** Runs requests one after the other on a background thread; callbacks go to the main thread. */
public final class RequestQueue {
	private static RequestQueue instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ArrayList<NetRequest> pending = new ArrayList<NetRequest>();

	public static synchronized RequestQueue getInstance() {
		if (instance == null)
			instance = new RequestQueue();
		return instance;
	}

	public void add(final NetRequest request) {
		if (request == null)
			return;
		request.clearCancel();
		synchronized (pending) {
			pending.add(request);
		}
		worker.execute(new Runnable() {
			public void run() {
				synchronized (pending) {
					// Requests that cancelAll dropped before their turn are skipped here, so they
					// never run.
					if (!pending.contains(request))
						return;
				}
				main.post(new Runnable() {
					public void run() {
						request.notifyStart();
					}
				});
				final boolean ok = request.perform();
				main.post(new Runnable() {
					public void run() {
						synchronized (pending) {
							pending.remove(request);
						}
						request.notifyEnd(ok);
					}
				});
			}
		});
	}

	/** Cancels every request added and not finished; none of their callbacks runs. */
	public void cancelAll() {
		synchronized (pending) {
			for (NetRequest r : pending)
				r.cancel();
			pending.clear();
		}
	}
}
