package cn.galvizo.ui;

/** Indicator 22: commodity channel index with its ±100 levels. */
final class Indicator22 extends Indicator {
	Indicator22(CBlockPicHis pic) {
		super(pic, "CCI", new String[] { "CCI", "+100", "-100" }, new short[] { 14 }, 1);
	}
}
