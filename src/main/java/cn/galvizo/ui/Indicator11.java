/*
 * Sends no parameters, so the request is a single count byte.
 */
package cn.galvizo.ui;

/** Indicator 11: level-2 chip concentration. */
final class Indicator11 extends Indicator {
	Indicator11(CBlockPicHis pic) {
		super(pic, "筹码聚散", new String[] { "筹码", "均线" }, new short[] {  }, 1);
	}
}
