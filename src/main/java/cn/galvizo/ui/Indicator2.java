/*
 * Volume with two averages, sent as parameters 5 and 10.
 */
package cn.galvizo.ui;

/** Indicator 2: volume with two averages. */
final class Indicator2 extends Indicator {
	Indicator2(CBlockPicHis pic) {
		super(pic, "VOL", new String[] { "VOL", "MA5", "MA10" }, new short[] { 5,10 }, 2);
	}

	@Override
	public boolean isBar(int line) {
		// Because VOL is a bar line, computeRange pins a positive minimum to zero.
		return line == 0;
	}
}
