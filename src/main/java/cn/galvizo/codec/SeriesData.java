package cn.galvizo.codec;

/** A decoded number and the reference it was decoded against (the previous value). */
public final class SeriesData {
	private long value;
	private long reference;

	public SeriesData() {
	}

	public SeriesData(long value) {
		this.value = value;
	}

	public long getValue() { return value; }
	public long longValue() { return value; }
	public int intValue() { return (int) value; }
	public long getReference() { return reference; }

	/** The old value becomes the reference. */
	public void setValue(long v) {
		reference = value;
		value = v;
	}
}
