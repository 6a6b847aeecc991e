/*
 * Without parameters, the request is a single count byte of zero.
 */
package cn.galvizo.ui;

/** Indicator 32: level-2 retail money. */
final class Indicator32 extends Indicator {
	Indicator32(CBlockPicHis pic) {
		super(pic, "散户资金", new String[] { "散户资金", "均线" }, new short[] {  }, 1);
	}
}
