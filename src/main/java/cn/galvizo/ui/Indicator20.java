/*
 * Parameters 14 and 9 also show in the title as EMV(14,9).
 */
package cn.galvizo.ui;

/** Indicator 20: ease of movement. */
final class Indicator20 extends Indicator {
	Indicator20(CBlockPicHis pic) {
		super(pic, "EMV", new String[] { "EMV", "MAEMV" }, new short[] { 14,9 }, 1);
	}
}
