// Stand-in for the quote server's encoder of compressed replies, which cannot be had (stubs/server).
package stub.server;

import java.io.ByteArrayOutputStream;

/**
 * Encoder of the compressed replies of the quote server's replacement (stubs/server): the mirror of
 * the app's bit-stream reader. Bits go most significant first; a coded number is a 2-bit size class
 * and the number in 4/8/16/32 bits (ints) or 8/16/32/64 bits (longs), two's complement when signed,
 * the difference to a previous value when the reader has one.
 */
final class BitWriter {
	private static final int[] INT_BITS = { 4, 8, 16, 32 };
	private static final int[] LONG_BITS = { 8, 16, 32, 64 };
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int current, used;

	BitWriter bits(int n, long v) {
		for (int i = n - 1; i >= 0; i--) {
			current = (current << 1) | (int) ((v >>> i) & 1);
			if (++used == 8) {
				out.write(current);
				current = 0;
				used = 0;
			}
		}
		return this;
	}

	/** A coded int read with readValue(type, prev, signed). */
	BitWriter value(long v, boolean signed) {
		return coded(v, signed, INT_BITS);
	}

	/** A coded long read with readValue(type, prevSeries). */
	BitWriter longValue(long v, boolean signed) {
		return coded(v, signed, LONG_BITS);
	}

	private BitWriter coded(long v, boolean signed, int[] widths) {
		for (int c = 0; c < 4; c++) {
			int w = widths[c];
			boolean fits = w == 64 || (signed ? v >= -(1L << (w - 1)) && v < (1L << (w - 1)) : v >= 0 && v < (1L << w));
			if (fits) {
				bits(2, c);
				return bits(w, v);
			}
		}
		throw new IllegalArgumentException("value " + v + " does not fit");
	}

	/** The bytes written, the last one padded with zero bits. */
	byte[] toBytes() {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		byte[] b = out.toByteArray();
		copy.write(b, 0, b.length);
		if (used > 0) {
			copy.write(current << (8 - used));
		}
		return copy.toByteArray();
	}
}
