/*
 * Runs tasks taken from its ThreadPool one at a time, stopping once take returns null after an
 * interrupt.
 */
package cn.galvizo.trade.access;

/**
 * Pool worker
 * 
 *
 */
public final class PoolWorker extends Thread {
	public ThreadPool pool;
	protected boolean busy = false;
	protected Runnable task = null;

	/**
	 * PoolWorker
	 */
	protected PoolWorker(ThreadPool pool) {
		this.pool = pool;
	}

	/**
	 * @return the task
	 */
	public final Runnable getTask() {
		return task;
	}

	/**
	 * run
	 */
	@Override
	public final void run() {
		while (true) {
			task = (Runnable) pool.take();
			if (task != null) {
				busy = true;
				try {
					task.run();
				} catch (RuntimeException e) {
					// A RuntimeException goes to the thread's uncaught-exception handler instead
					// of ending the loop, and finally always clears busy and decrements the pool
					// monitor.
					getUncaughtExceptionHandler().uncaughtException(this, e);
				} finally {
					busy = false;
					pool.monitor.decrement();
				}
			}
			if (task == null) {
				break;
			}
		}
	}
}
