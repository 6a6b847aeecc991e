package cn.galvizo.ui;

/** Indicator 10: level-2 large order ratio. */
final class Indicator10 extends Indicator {
	Indicator10(CBlockPicHis pic) {
		super(pic, "大单比率", new String[] { "大单比率", "均线" }, new short[] {  }, 1);
	}
}
