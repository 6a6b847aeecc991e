/*
 * One parameter, 26, makes a three-byte request: a count byte plus a short.
 */
package cn.galvizo.ui;

/** Indicator 16: popularity and willingness. */
final class Indicator16 extends Indicator {
	Indicator16(CBlockPicHis pic) {
		super(pic, "BRAR", new String[] { "BR", "AR" }, new short[] { 26 }, 1);
	}
}
