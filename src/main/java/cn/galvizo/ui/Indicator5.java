/*
 * Range type 0 leaves the axis unwidened; three parameters make a seven-byte request.
 */
package cn.galvizo.ui;

/** Indicator 5: relative strength. */
final class Indicator5 extends Indicator {
	Indicator5(CBlockPicHis pic) {
		super(pic, "RSI", new String[] { "RSI1", "RSI2", "RSI3" }, new short[] { 6,12,24 }, 0);
	}
}
