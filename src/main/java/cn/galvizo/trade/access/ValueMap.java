package cn.galvizo.trade.access;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Field values of one record or packet header, keyed by the numeric field code (8105 code, 8107
 * price ...). Values are kept as they were put (String, Integer, Long, Short, Byte, ByteValue) and
 * converted on read; an absent field reads as 0 or "".
 */
public final class ValueMap {
	private final TreeMap map = new TreeMap();

	public final void put(int key, Object value) {
		map.put(Integer.valueOf(key), value);
	}

	public final Object get(int key) {
		return map.get(Integer.valueOf(key));
	}

	public final boolean containsKey(int key) {
		return map.containsKey(Integer.valueOf(key));
	}

	public final void remove(int key) {
		map.remove(Integer.valueOf(key));
	}

	public final void clear() {
		map.clear();
	}

	public final int size() {
		return map.size();
	}

	/** The backing map (Integer field code to value), in field-code order. */
	public final Map getMap() {
		return map;
	}

	public final ValueMap copy() {
		ValueMap vm = new ValueMap();
		vm.map.putAll(map);
		return vm;
	}

	public final void putAll(ValueMap other) {
		if (other != null)
			map.putAll(other.map);
	}

	public final void putEntry(KeyValue entry) {
		if (entry != null)
			put(entry.key, entry.value);
	}

	/** The field as a KeyValue, or null when absent. */
	public final KeyValue getEntry(int key) {
		if (!containsKey(key))
			return null;
		KeyValue kv = new KeyValue();
		kv.key = key;
		kv.value = get(key);
		return kv;
	}

	public final String getString(int key) {
		Object v = get(key);
		if (v == null)
			return "";
		if (v instanceof ByteValue)
			return String.valueOf((char) ((ByteValue) v).value);
		return v.toString();
	}

	private BigDecimal getDecimal(int key) {
		String s = getString(key).trim();
		if (s.length() == 0)
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public final int getInt(int key) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).intValue();
		return getDecimal(key).intValue();
	}

	public final long getLong(int key) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		return getDecimal(key).longValue();
	}

	public final short getShort(int key) {
		return (short) getInt(key);
	}

	public final double getDouble(int key) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		return getDecimal(key).doubleValue();
	}

	/** The value times 10^digits, e.g. "10.25" with 3 digits gives 10250 (for Int fields with declen). */
	public final int getScaled(int key, int digits) {
		return getDecimal(key).movePointRight(digits).intValue();
	}

	public final long getScaledLong(int key, int digits) {
		return getDecimal(key).movePointRight(digits).longValue();
	}

	/** A Char field: the character itself ("B" gives 'B'). */
	public final byte getByte(int key) {
		Object v = get(key);
		if (v instanceof ByteValue)
			return ((ByteValue) v).value;
		if (v instanceof Number)
			return ((Number) v).byteValue();
		String s = getString(key);
		return s.length() == 0 ? 0 : (byte) s.charAt(0);
	}

	/** A Byte field: the number it holds ("1" gives 1); a received byte is returned as it is. */
	public final byte parseByte(int key) {
		Object v = get(key);
		if (v instanceof String) {
			try {
				return Byte.parseByte(((String) v).trim());
			} catch (NumberFormatException e) {
				return getByte(key);
			}
		}
		return getByte(key);
	}

	/** The text of the field in GBK, as the trade server expects. */
	public final byte[] getBytes2(int key) {
		try {
			return getString(key).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return getString(key).getBytes();
		}
	}

	/** The values of all fields, in field-code order, separated by spaces. */
	public final String toText() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(getString(((Integer) it.next()).intValue()));
		}
		return sb.toString();
	}

	@Override
	public final String toString() {
		return map.toString();
	}
}
