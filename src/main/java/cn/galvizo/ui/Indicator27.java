/*
 * With no parameters, the title shows just FSL, with no parenthesised list.
 */
package cn.galvizo.ui;

/** Indicator 27: watershed lines. */
final class Indicator27 extends Indicator {
	Indicator27(CBlockPicHis pic) {
		super(pic, "FSL", new String[] { "SWL", "SWS" }, new short[] {  }, 1);
	}
}
