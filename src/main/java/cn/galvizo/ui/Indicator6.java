/*
 * Sets up the WR sub indicator: lines WR1 and WR2, parameters 10 and 6.
 */
package cn.galvizo.ui;

/** Indicator 6: Williams %R. */
final class Indicator6 extends Indicator {
	Indicator6(CBlockPicHis pic) {
		super(pic, "WR", new String[] { "WR1", "WR2" }, new short[] { 10,6 }, 0);
	}
}
