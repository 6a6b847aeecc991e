package cn.galvizo.ui;

/** Indicator 30: 龙腾四海 strength with its 20/50/80 levels. */
final class Indicator30 extends Indicator {
	Indicator30(CBlockPicHis pic) {
		super(pic, "龙腾四海", new String[] { "强弱", "20", "50", "80" }, new short[] {  }, 1);
	}
}
