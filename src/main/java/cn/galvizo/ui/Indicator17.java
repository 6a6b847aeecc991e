/*
 * Four parameters give a nine-byte request, and the title reads CR(26,5,10,20).
 */
package cn.galvizo.ui;

/** Indicator 17: energy index. */
final class Indicator17 extends Indicator {
	Indicator17(CBlockPicHis pic) {
		super(pic, "CR", new String[] { "CR", "MA1", "MA2", "MA3" }, new short[] { 26,5,10,20 }, 1);
	}
}
