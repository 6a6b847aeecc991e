/*
 * Keeps a first-in, first-out queue of Runnables served by the single PoolWorker started in the
 * constructor. A ReferenceCounter goes up in submit and down when each task ends. take blocks
 * until a task exists and returns the oldest one; an interrupt makes it return null, which ends
 * the worker loop. shutdown closes the worker's current task and interrupts the worker.
 */
package cn.galvizo.trade.access;

import java.util.Vector;

/**
 * Simple Thread Pool implemention
 *
 */
public final class ThreadPool {
	protected Thread[] workers = null;
	protected Vector tasks = new Vector();
	protected ReferenceCounter monitor = new ReferenceCounter();

	/**
	 * ThreadPool
	 */
	public ThreadPool() {
		workers = new PoolWorker[1];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new PoolWorker(this);
			workers[i].start();
		}
	}

	/**
	 * take
	 */
	public final synchronized Runnable take() {
		Runnable ret = null;
		try {
			// wait releases the pool lock so submit can add a task and notify, and the loop
			// re-checks the queue after every wake-up.
			while (tasks == null || tasks.size() <= 0) {
				wait();
			}
			ret = (Runnable) tasks.elementAt(0);
			tasks.removeElement(ret);
		} catch (InterruptedException e) {
			// An interrupted wait decrements the monitor once and returns null.
			monitor.decrement();
			ret = null;
		}
		return ret;
	}

	/**
	 * submit
	 */
	public final synchronized void submit(Runnable task) {
		monitor.increment();
		tasks.addElement(task);
		notify();

	}

	/**
	 * shutdown
	 */
	public final void  shutdown() {
		for (int i = 0; i < workers.length; i++) {
			PoolWorker worker= (PoolWorker) workers[i];
			// getTask keeps returning the last task after it has finished, until take hands out
			// the next one; each task found here is cast to HttpSender, so a task of another type
			// throws ClassCastException.
			if (worker.getTask() != null) {
				((HttpSender) worker.getTask()).close();
			}
			worker.interrupt();
		}
	}
}
