/*
 * Takes one parameter, 20; the MID, UPPER and LOWER lines share one range.
 */
package cn.galvizo.ui;

/** Indicator 25: Bollinger bands. */
final class Indicator25 extends Indicator {
	Indicator25(CBlockPicHis pic) {
		super(pic, "BOLL", new String[] { "MID", "UPPER", "LOWER" }, new short[] { 20 }, 1);
	}
}
