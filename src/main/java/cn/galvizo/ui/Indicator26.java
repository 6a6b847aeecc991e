/*
 * Range type 0 puts ticks on the plain range without widening the axis.
 */
package cn.galvizo.ui;

/** Indicator 26: psychological line. */
final class Indicator26 extends Indicator {
	Indicator26(CBlockPicHis pic) {
		super(pic, "PSY", new String[] { "PSY", "PSYMA" }, new short[] { 12,6 }, 0);
	}
}
