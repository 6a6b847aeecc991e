package cn.galvizo.net.request;

/**
 * A block's state as kept by the cache after a reply. maxValue is the refresh mark the block
 * passed with it (a time HHMMSS: 100000 while trading, 190500 once the server said stop).
 */
public abstract class BaseRequest implements Cloneable {
	public int maxValue;

	/** A copy the cache can keep while the block goes on changing its own. */
	public BaseRequest copy() {
		try {
			return (BaseRequest) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
