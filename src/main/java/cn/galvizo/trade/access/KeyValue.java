package cn.galvizo.trade.access;

/** One field: its code and its value. */
public final class KeyValue {
	public int key = 0;
	public Object value = null;

	public KeyValue() {
	}

	public KeyValue(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/** Same code and same value text. */
	public final boolean matches(KeyValue other) {
		return other != null && other.key == key && String.valueOf(other.value).equals(String.valueOf(value));
	}
}
