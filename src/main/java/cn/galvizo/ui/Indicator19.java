/*
 * The request carries 26 and 10; the axis is widened 15 % over the range.
 */
package cn.galvizo.ui;

/** Indicator 19: accumulation swing index. */
final class Indicator19 extends Indicator {
	Indicator19(CBlockPicHis pic) {
		super(pic, "ASI", new String[] { "ASI", "ASIT" }, new short[] { 26,10 }, 1);
	}
}
