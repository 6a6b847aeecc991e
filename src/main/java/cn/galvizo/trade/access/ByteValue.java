package cn.galvizo.trade.access;

/** The value of a Char field: one byte, shown as the character it codes. */
public final class ByteValue {
	public final byte value;

	public ByteValue(byte value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return String.valueOf((char) value);
	}
}
