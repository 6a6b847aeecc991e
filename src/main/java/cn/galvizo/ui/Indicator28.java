/*
 * Sends 24 and 6 in five bytes; the title is WVAD(24,6), followed by both line values.
 */
package cn.galvizo.ui;

/** Indicator 28: William's variable accumulation/distribution. */
final class Indicator28 extends Indicator {
	Indicator28(CBlockPicHis pic) {
		super(pic, "WVAD", new String[] { "WVAD", "MAWVAD" }, new short[] { 24,6 }, 1);
	}
}
