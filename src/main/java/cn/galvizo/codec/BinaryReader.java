package cn.galvizo.codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the bit stream of compressed replies, most significant bit first.
 * <p>
 * A coded number is a 2-bit size class followed by the number in 4, 8, 16 or 32 bits (ints) or
 * 8, 16, 32 or 64 bits (longs, read into SeriesData). Counts, lengths, indexes, dates and times
 * are unsigned; every other type is signed two's complement. With a previous value the number is
 * the signed difference to it.
 */
public final class BinaryReader {
	// K-line (21215) reply
	public static final int SEQUENCE_A = 1, SEQUENCE_B = 2, COUNT = 3, DAY_DATE = 4, MINUTE_DATE = 5,
			MINUTE_STEP = 6, ABSOLUTE = 7, DELTA = 8, RELATIVE = 9, VOLUME = 10, MACD_VALUE = 11,
			VR_FIRST = 12, VR_NEXT = 13, FUND_FIRST = 14, FUND_NEXT = 15, IND_FIRST = 16, IND_NEXT = 17;
	// tick list reply
	public static final int INDEX_CODE = 20, COUNT_CODE = 21, PRICE_CODE = 22, TIME_DELTA_CODE = 23,
			PRICE_DELTA_CODE = 24, TRADES_CODE = 25, VOLUME_CODE = 26, FUTURES_VOLUME_CODE = 27,
			OPEN_INTEREST_CODE = 28;
	// quote list reply
	public static final int TYPE_COUNT = 30, TYPE_LENGTH = 31, TYPE_LONG = 32, TYPE_PRICE = 33,
			TYPE_VOLUME = 34, TYPE_VOLUME_DIFF = 35, TYPE_AMOUNT = 36, TYPE_TOTAL = 37, TYPE_VALUE = 38,
			TYPE_RATE = 39, TYPE_RATIO = 40, TYPE_ORDER_COUNT = 41, TYPE_NET_BUY = 42,
			TYPE_NET_BUY_LONG = 43;

	private static final int[] INT_BITS = { 4, 8, 16, 32 };
	private static final int[] LONG_BITS = { 8, 16, 32, 64 };

	private final DataInputStream in;
	private int current;
	private int left;

	public BinaryReader(DataInputStream in) {
		this.in = in;
	}

	/** The next n bits (n up to 32) as an unsigned number; consume false only peeks at them. */
	public int readBits(int n, boolean consume) throws IOException {
		if (!consume) {
			in.mark(8);
			int savedCurrent = current, savedLeft = left;
			int v = (int) bits(n);
			in.reset();
			current = savedCurrent;
			left = savedLeft;
			return v;
		}
		return (int) bits(n);
	}

	/** A coded int; with prev the difference to it. signed reads it signed, else the type decides. */
	public int readValue(int type, Integer prev, boolean signed) throws IOException {
		int w = INT_BITS[(int) bits(2)];
		long raw = bits(w);
		boolean neg = prev != null || signed || !isUnsigned(type);
		long v = neg && w < 64 && (raw & (1L << (w - 1))) != 0 ? raw - (1L << w) : raw;
		return prev == null ? (int) v : prev.intValue() + (int) v;
	}

	/** A coded long; with prev the difference to prev's value, which becomes the reference. */
	public SeriesData readValue(int type, SeriesData prev) throws IOException {
		int w = LONG_BITS[(int) bits(2)];
		long raw = bits(w);
		long v = !isUnsigned(type) || prev != null ? signExtend(raw, w) : raw;
		SeriesData d = new SeriesData(prev == null ? 0 : prev.getValue());
		d.setValue(prev == null ? v : prev.getValue() + v);
		return d;
	}

	private static boolean isUnsigned(int type) {
		switch (type) {
		case COUNT: case DAY_DATE: case MINUTE_DATE: case MINUTE_STEP: case SEQUENCE_A: case SEQUENCE_B:
		case INDEX_CODE: case COUNT_CODE: case TIME_DELTA_CODE: case TRADES_CODE:
		case TYPE_COUNT: case TYPE_LENGTH: case TYPE_ORDER_COUNT:
			return true;
		default:
			return false;
		}
	}

	private static long signExtend(long raw, int w) {
		return w < 64 && (raw & (1L << (w - 1))) != 0 ? raw - (1L << w) : raw;
	}

	private long bits(int n) throws IOException {
		long v = 0;
		while (n > 0) {
			if (left == 0) {
				current = in.readUnsignedByte();
				left = 8;
			}
			int take = Math.min(n, left);
			int shift = left - take;
			v = (v << take) | ((current >> shift) & ((1 << take) - 1));
			left -= take;
			n -= take;
		}
		return v;
	}
}
