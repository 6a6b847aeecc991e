/*
 * Sends parameters 14 and 6; the axis is widened 15 %, with ticks on the range.
 */
package cn.galvizo.ui;

/** Indicator 13: directional movement. */
final class Indicator13 extends Indicator {
	Indicator13(CBlockPicHis pic) {
		super(pic, "DMI", new String[] { "PDI", "MDI", "ADX", "ADXR" }, new short[] { 14,6 }, 1);
	}
}
