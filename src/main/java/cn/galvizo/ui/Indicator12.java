package cn.galvizo.ui;

/** Indicator 12: level-2 super money. */
final class Indicator12 extends Indicator {
	Indicator12(CBlockPicHis pic) {
		super(pic, "超级资金", new String[] { "超级资金", "均线" }, new short[] {  }, 1);
	}
}
