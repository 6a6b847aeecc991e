/*
 * The request length is 1 + 2×2 = 5 bytes for parameters 12 and 6.
 */
package cn.galvizo.ui;

/** Indicator 24: momentum. */
final class Indicator24 extends Indicator {
	Indicator24(CBlockPicHis pic) {
		super(pic, "MTM", new String[] { "MTM", "MTMMA" }, new short[] { 12,6 }, 1);
	}
}
