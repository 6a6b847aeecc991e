package cn.galvizo.trade.access;

/** Counts the tasks of a ThreadPool that are queued or running. */
public final class ReferenceCounter {
	private int count = 0;

	public final synchronized void increment() {
		count++;
	}

	public final synchronized void decrement() {
		if (count > 0)
			count--;
	}
}
