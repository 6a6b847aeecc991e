package cn.galvizo.ui;

/** Indicator 21: stop and reverse. */
final class Indicator21 extends Indicator {
	Indicator21(CBlockPicHis pic) {
		super(pic, "SAR", new String[] { "SAR" }, new short[] { 10,2,20 }, 1);
	}
}
