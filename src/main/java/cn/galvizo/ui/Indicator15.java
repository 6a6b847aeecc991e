/*
 * The request carries 12 and 9 in five bytes: a count byte and two shorts.
 */
package cn.galvizo.ui;

/** Indicator 15: triple exponential average. */
final class Indicator15 extends Indicator {
	Indicator15(CBlockPicHis pic) {
		super(pic, "TRIX", new String[] { "TRIX", "MATRIX" }, new short[] { 12,9 }, 1);
	}
}
