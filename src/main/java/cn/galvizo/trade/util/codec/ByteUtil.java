package cn.galvizo.trade.util.codec;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Byte-array helpers of the trade protocol. Numbers are big-endian (network order); text is GBK,
 * zero-padded in fixed-width fields.
 */
public final class ByteUtil {
	public static final String CHARSET = "GBK";

	public static void copyBytes(byte[] dst, int dOff, byte[] src, int sOff, int len) {
		System.arraycopy(src, sOff, dst, dOff, len);
	}

	/** Copies as much of src as fits into dst, from the start of both. */
	public static void copyBytes(byte[] dst, byte[] src) {
		if (dst != null && src != null)
			System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
	}

	public static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static short readShort(byte[] b, int off) {
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	public static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	public static void writeShort(byte[] b, int off, short v) {
		b[off] = (byte) (v >>> 8);
		b[off + 1] = (byte) v;
	}

	/** Writes the GBK bytes of s at off (no length, no terminator); returns the byte count. */
	public static int writeString(byte[] b, int off, String s) {
		byte[] bytes = getBytes(s);
		System.arraycopy(bytes, 0, b, off, Math.min(bytes.length, b.length - off));
		return bytes.length;
	}

	public static byte[] getBytes(String s) {
		if (s == null)
			return new byte[0];
		try {
			return s.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/** The GBK text of a field, up to its first zero byte, trimmed. */
	public static String bytesToString(byte[] b) {
		if (b == null)
			return "";
		int n = 0;
		while (n < b.length && b[n] != 0)
			n++;
		try {
			return new String(b, 0, n, CHARSET).trim();
		} catch (UnsupportedEncodingException e) {
			return new String(b, 0, n).trim();
		}
	}

	/** An integer scaled by 10^digits as decimal text: 12345 with 2 digits gives "123.45". */
	public static String formatDecimal(int value, int digits) {
		return formatDecimal((long) value, digits);
	}

	public static String formatDecimal(long value, int digits) {
		return BigDecimal.valueOf(value, Math.max(digits, 0)).toPlainString();
	}

	/** An amount for display, with two decimals ("1234.5" shows as "1234.50"). */
	public static String format(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
